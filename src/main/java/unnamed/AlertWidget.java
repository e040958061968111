/*
 * Shows a message in an IconItem panel, and any event it receives hands the display back to the
 * display that was current when it started. Each render tick forwards onUpdate to its panels and
 * fires closeCommand once more than timeoutMillis have passed since onStart, unless timeoutMillis
 * is -2. addCommand and removeCommand keep a count, so the close command gives way to the first
 * added command and comes back when the count returns to zero.
 */
package unnamed;

public class AlertWidget extends StyledWidget implements DialogListener {
    public static final ActionBinding
            closeCommand = StyleRegistry.actionPrimary;
    /**
     * Number of addCommand calls minus removeCommand calls since construction.
     */
    private int nestingCount;
    private FieldMap defaultStyle;
    protected ProgressListener focusOwner;
    /**
     * -2 turns the automatic close off; any other value is compared with the time elapsed since
     * onStart.
     */
    private int timeoutMillis;
    private long lastActivity;
    private IconItem alertPanel;
    private Gauge contentPanel;

    private void showAlert(String message, BitmapImage image, FieldMap style) {
        if (style == null) {
            alertPanel = new IconItem(message, image, StyleRegistry.styleP);
        } else {
            alertPanel = new IconItem(message, image, style);
        }
        alertPanel.padBottom = 0;
        this.content.addChild(alertPanel);
    }


    @Override
    public void onUpdate(long millis, ClipRegion clip) {
        super.onUpdate(millis, clip);
        if (alertPanel != null) {
            alertPanel.onUpdate(millis, clip);
        }
        if (contentPanel != null) {
            contentPanel.onUpdate(millis, clip);
        }
        // autoclose the alert if a timeout has occured
        if (
                timeoutMillis != -2 &&
                        (millis - lastActivity) > timeoutMillis
                ) {
            this.onEvent(closeCommand, this);
        }
    }


    @Override
    public void onEvent(ActionBinding action, ProgressListener source) {
        // Ignores action and source. Because focusOwner is cleared before show, later events do
        // nothing, including the close that onUpdate keeps firing after the timeout.
        if (focusOwner != null) {
            ProgressListener owner = focusOwner;
            focusOwner = null;
            StyleRegistry.windowManager.show(owner);
        }
    }

    @Override
    public void setStyle(FieldMap style) {
        super.setStyle(style);
    }

    @Override
    public void setParent(DialogListener parent) {
        // With no parent, the widget is made its own parent.
        if (parent == null) {
            super.setParent(this);
        } else {
            super.setParent(parent);
        }
    }


    @Override
    public void addCommand(ActionBinding action) {
        // The close command is removed before each added command. Once two or more are added
        // (count 2), auto-close is switched off for good, because timeoutMillis is never set back.
        super.removeCommand(closeCommand);
        super.addCommand(action);
        nestingCount++;
        if (nestingCount > 1) {
            timeoutMillis = -2;
        }
    }


    public void setMessage(String message) {
        setMessage(message, null);
    }

    /**
     * A null style falls back to defaultStyle. An existing panel is restyled only when the
     * resulting style is non-null, and the text is set either way.
     */
    public void setMessage(String message, FieldMap style) {
        if (style == null) {
            style = defaultStyle;
        }
        if (alertPanel == null) {
            showAlert(message, null, style);
        } else if (style != null) {
            alertPanel.setStyle(style);
        }
        alertPanel.setPlainText(message);
    }

    @Override
    public void removeCommand(ActionBinding action) {
        super.removeCommand(action);
        nestingCount--;
        if (nestingCount == 0) {
            super.addCommand(closeCommand);
        }
    }

    @Override
    public void onStart() {
        // Start time for the timeout check in onUpdate, taken from the System.currentTimeMillis
        // clock that the render loop also passes to onUpdate.
        lastActivity = System.currentTimeMillis();
        if (alertPanel == null && this.getLabel() != null) {
            setMessage(this.getLabel());
            this.setTitle(null);
        }
        // Records the display that is current before super.onStart runs, skipping this widget
        // itself, unless an owner is already kept.
        if (focusOwner == null) {
            ProgressListener currentDisplay = StyleRegistry.windowManager.getCurrent();
            if (currentDisplay != this && currentDisplay != null) {
                focusOwner = currentDisplay;
            }
        }
        super.onStart();
    }

    @Override
    protected String getStyleName() {
        return "alert";
    }


    protected AlertWidget() {
        super(null, null, false);
    }
}
