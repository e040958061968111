/*
 * Lazily created singleton progress dialog with a message label and a Close link. showProgress or
 * showTitle sets the title, the message and the screen to return to. Pressing Close sets the last
 * request id in ResponseStore to -1 and then shows that stored screen. getInstance must have been
 * called before those methods, because the constructor is private.
 */
package unnamed;

public class ProgressScreen2 extends Form implements CommandListener {
    private static ProgressScreen2 instance;

    private static final AppLogger log = AppDebug.fromString("ProgressObserverUI");

    private ProgressListener nextScreen;
    /**
     * Close carries this command, and commandAction compares against it by identity.
     */
    private ActionBinding cancelCommand = new ActionBinding("", 6, 1);
    private String defaultMessage = Messages.getMessage("messages.ReceivePartMessage");
    private TextElement messageLabel;

    private ProgressScreen2(MainUIController controller) {
        super("", StyleRegistry.dialogStyle);
        messageLabel = new TextElement("", defaultMessage, StyleRegistry.messageStyle);
        TextElement closeLabel = new TextElement(null, Messages.getMessage("labels.Close"), 2, StyleRegistry.closeStyle);
        closeLabel.setDefaultCommand(cancelCommand);
        closeLabel.setItemCommandListener(this);
        append2(messageLabel);
        append2(closeLabel);
    }

    /**
     * The controller only matters on the first call, and the constructor does not use it.
     */
    public static ProgressScreen2 getInstance(MainUIController controller) {
        if (instance == null) {
            System.out.println("ProgressObserverUI is null");
            instance = new ProgressScreen2(controller);
        }
        System.out.println("ProgressObserverUI.getInstance");
        return instance;
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        System.out.println("Progress -> itemListener");
        if (command == cancelCommand) {
            log.debug("Progress -> btnCancel");
            // Records -1 as the last request id in ResponseStore before leaving the dialog.
            ResponseStore.getInstance().setLastRequestId((byte) -1);
            MainMidlet.getDisplay().show(nextScreen);
        }

    }

    public void showTitle(String title, ProgressListener nextScreen1) {
        log.debug("init progress without message");
        // Passing a null message makes showProgress fall back to the default text.
        showProgress(title, null, nextScreen1);
    }

    public void showProgress(String title, String message, ProgressListener nextScreen) {
        log.debug("title = '" + title + "', message = '" + message + "' nextScreen = '" + (nextScreen == null ? null : nextScreen.getClass().getName()) + "'");
        setTitle(title);
        // A null or blank message shows the default text.
        messageLabel.setText(message == null || message.trim().length() <= 0 ? defaultMessage : message, StyleRegistry.messageStyle);
        if (nextScreen == null) {
            // With no explicit target, Close returns to whatever is displayed now.
            this.nextScreen = MainMidlet.getDisplay().getCurrent();
        } else {
            this.nextScreen = nextScreen;
        }
        log.debug("this.title = '" + getLabel() + "', this.message = '" + messageLabel.getText() + "' this.nextScreen = '" + this.nextScreen.getClass().getName() + "'");
    }
}
