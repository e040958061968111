/*
 * Abstract base for a screen that, while active, pushes its title and command list into the
 * ScreenManager singleton. enter() installs the commands, title and listener, marks the screen
 * active and then calls onStart(). detach() takes the commands back out, clears the flag and calls
 * onStop(); exitScreen() detaches and then calls onExit(). While the screen is active, addCommand,
 * removeCommand and setTitle also apply their change to the manager, so the manager's view stays
 * in step with the local list. Key and pointer handlers forward to empty hooks that subclasses
 * override.
 */
package unnamed;

public abstract class BaseScreen2 implements ProgressListener {

    private DialogListener parent;
    /**
     * Set to true in enter() and false in detach(). addCommand, removeCommand and setTitle read it
     * to decide whether a change must also reach the ScreenManager.
     */
    boolean active;
    /**
     * The list can hold the same command more than once, because addCommand appends even when the
     * command is already present. The manager still receives it only once.
     */
    public IdentityObjectList commands;
    String title;

    public final void hideCurrentView() {
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager != null) screenManager.refresh();
    }

    public final void hideAllViews() {
        ScreenManager.getInstance().closeAll();
    }

    protected void enter() {
        int ctr = 0;
        ScreenManager screenManager = ScreenManager.getInstance();
        // Full-screen mode is chosen only when the screen has neither commands nor a title.
        screenManager.setFullScreen(commands == null && title == null);
        if (commands != null) {
            Object commandsArray[] = commands.getArray();
            // A null element ends the loop, so any entries after it are not installed.
            for (; ctr < commandsArray.length; ctr++) {
                ActionBinding objCmd = (ActionBinding) commandsArray[ctr];
                if (objCmd == null)
                    break;
                screenManager.addCommand(objCmd);
            }
            // The parent listener is handed to the manager only when the screen has commands.
            screenManager.setListener(parent);
        }
        screenManager.setTitle(title);
        active = true;
        // onStart runs after active is set, so the hook already sees isActive() as true.
        onStart();
    }

    protected void detach() {
        if (commands != null) {
            Object commandsArray[] = commands.getArray();
            BaseScreen2 currentScreen = null;
            ScreenManager screenManager = ScreenManager.getInstance();
            // Each command is checked against the manager's current screen. A command that screen
            // also lists stays installed, and all others are removed.
            currentScreen = screenManager.currentScreen;
            for (int ctr = 0; ctr < commandsArray.length; ctr++) {
                ActionBinding objCmd = (ActionBinding) commandsArray[ctr];
                if (objCmd == null)
                    break;
                // Keep commands that the current screen still uses
                if (currentScreen == null || currentScreen.commands == null || !currentScreen.commands.contains(objCmd))
                    screenManager.removeCommand(objCmd);
            }

        }
        active = false;
        // onStop runs after active has been cleared.
        onStop();
    }

    protected void exitScreen() {
        detach();
        onExit();
    }

    protected void onExit() {
    }

    protected abstract void buildScreen(CanvasPainter canvasGraphics);

    public boolean isActive() {
        return active;
    }

    public Object[] getCommands() {
        return commands != null ? commands.getArray() : null;
    }

    public void setTitle(String lb) {
        title = lb;
        if (active) ScreenManager.getInstance().setTitle(lb);
    }

    public void showDialog(ClipRegion clipBounds) {
        ScreenManager canvas = ScreenManager.getInstance();
        if (canvas != null)
            canvas.repaintRegion(clipBounds.getX(), clipBounds.getY(), clipBounds.getWidth(), clipBounds.getHeight());
    }

    public void setParent(DialogListener listener) {
        parent = listener;
    }

    public int getDepth() {
        return ScreenManager.getWidth2();
    }

    public int getCurrentIndex() {
        return commands != null ? ScreenManager.getInstance().lineHeight : ScreenManager.getHeight2();
    }

    public void addCommand(ActionBinding cmd) {
        if (commands == null)
            commands = new IdentityObjectList();
        // The contains check happens before the append, so the manager is told only the first time
        // a command enters the list. Example: adding X twice stores X twice but installs it once.
        boolean add = !commands.contains(cmd);
        commands.add(cmd);
        if (add && active)
            ScreenManager.getInstance().addCommand(cmd);
    }

    public void removeCommand(ActionBinding cmd) {
        if (commands != null) {
            commands.removeObject(cmd);
            // The manager drops the command only when no copy remains in the list. Example: after
            // X is added twice and removed once, X stays on screen.
            if (active && !commands.contains(cmd))
                ScreenManager.getInstance().removeCommand(cmd);
        }
    }

    protected boolean handleKeyPress(int keyCode) {
        // Each of the handlers below calls its hook and then returns true, so every event counts
        // as consumed.
        onKeyPressed(keyCode);
        return true;
    }

    protected boolean handleKeyRelease(int keyCode) {
        onKeyReleased(keyCode);
        return true;
    }

    protected boolean handleKeyRepeat(int keyCode) {
        onKeyRepeated(keyCode);
        return true;
    }

    protected boolean handlePointerPressed(int x, int y) {
        onPointerPressedAt(x, y);
        return true;
    }

    protected boolean handlePointerReleased(int x, int y) {
        onPointerReleasedAt(x, y);
        return true;
    }

    protected boolean handlePointerDragged(int x, int y) {
        onPointerDraggedAt(x, y);
        return true;
    }

    protected void onKeyReleased(int keyCode) {
    }

    protected void onKeyPressed(int keyCode) {
    }

    protected void onKeyRepeated(int keyCode) {
    }

    protected void onPointerReleasedAt(int x, int y) {
    }

    protected void onPointerPressedAt(int x, int y) {
    }

    protected void onPointerDraggedAt(int x, int y) {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public void onProgress(int progress, int progressWidth) {
    }

    public int getGameAction(int keyCode) {
        int gameAction = 0;
        try {
            // Any exception from the manager, including a null instance, leaves the result at 0.
            gameAction = ScreenManager.getInstance().getGameAction(keyCode);
        } catch (Exception e) {

        }
        return gameAction;
    }

    public void setBusy(boolean busy) {
        try {
            // Exceptions from ScreenManager.setPaused are swallowed, so setBusy never fails.
            ScreenManager.setPaused(busy);
        } catch (Exception e) {

        }

    }

    protected BaseScreen2() {
    }

    public DialogListener getParent() {
        return parent;
    }
}
