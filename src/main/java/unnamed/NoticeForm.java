/*
 * Builds a six-item settings list and turns its commands into navigator calls: exit asks for
 * confirmation, back returns, and select dispatches on the chosen item's text to one of the
 * navigator's settings screens or dialogs.
 */
package unnamed;

/**
 * Settings menu opened by the main menu's Setting entry: login password, username, second
 * password (security), payment services and restoring the settings.
 */
public class NoticeForm extends ChoiceList implements DialogListener {
    /**
     * onEvent routes by comparing the selected item's text with these strings, as CounterMenu
     * does.
     */
    private static final String changePasswordLabel = Messages.getMessage("forms.ChangeProgPass");
    private static final String changeUsernameLabel = Messages.getMessage("forms.ChangeUsername");
    private static final String securityLabel = Messages.getMessage("forms.ChangeProgPassSecond");
    private static final String servicesLabel = Messages.getMessage("labels.Payment");
    private static final String restoreLabel = Messages.getMessage("labels.RestoreSetting");
    private static final String backLabel = Messages.getMessage("labels.Back");
    private MainUIController navigator;

    /**
     * Private, so create is the only way to build the form, and each call to create builds a new
     * one.
     */
    private NoticeForm(MainUIController navigator) {
        super(Messages.getMessage("labels.Setting"), 3, StyleRegistry.listStyle);
        this.navigator = navigator;
        ActionBinding cmdSelect = navigator.getSelectCommand();

        // Item order here sets only what the user sees, since onEvent matches the selection by its
        // text, not by its index.
        addItem(changePasswordLabel, IconCache.getPass32Icon(), StyleRegistry.menuItem);
        addItem(changeUsernameLabel, IconCache.getSettingsIcon(), StyleRegistry.menuItem);
        addItem(securityLabel, IconCache.getPass32Icon(), StyleRegistry.menuItem);
        addItem(servicesLabel, IconCache.getPaymentServiceIcon(), StyleRegistry.menuItem);
        addItem(restoreLabel, IconCache.getRefresh32Icon(), StyleRegistry.menuItem);
        addItem(backLabel, IconCache.getBackMenuIcon(), StyleRegistry.menuItem);

        setSelectedItem(cmdSelect);
        setParent(this);
        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        MainMidlet.resetTimer();
    }

    public static NoticeForm create(MainUIController navigator) {
        return new NoticeForm(navigator);
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener pp) {
        // Exit, back and select are checked in that order, and any other command does nothing.
        if (c == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        } else if (c == navigator.getBackCommand()) {
            navigator.goBack();
        } else if (c == navigator.getSelectCommand()) {
            // Matching by text means that if two message keys resolve to the same string, the
            // earlier branch always wins, and a text that matches no label is ignored.
            String selectedOption = getItemName(getSelectedIndex());

            if (selectedOption.equals(changePasswordLabel)) {
                navigator.showChangeProgPass(false);
            } else if (selectedOption.equals(changeUsernameLabel)) {
                navigator.showChangeUsername(false);
            } else if (selectedOption.equals(securityLabel)) {
                navigator.showSecuritySettings();
            } else if (selectedOption.equals(servicesLabel)) {
                navigator.showServicesMenu();
            } else if (selectedOption.equals(restoreLabel)) {
                navigator.confirmRestoreSettings();
            } else if (selectedOption.equals(backLabel)) {
                // The Back item does the same as the back command.
                navigator.goBack();
            }
        }
    }
}
