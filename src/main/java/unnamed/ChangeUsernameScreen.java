/*
 * A panel that asks for the current username and a new username typed twice, validates the entries
 * and passes the change to MainUIController.changeUsername. With isChangingUser set it becomes a
 * forced-change screen. In that mode an info line is shown, the Back button and the back command
 * are left out, and the exit command calls showForceChange instead of confirmExit. create builds
 * the screen, stores an optional Vector and clears the fields. On a valid OK this screen is
 * removed from that Vector before the Vector is handed on.
 */
package unnamed;

import java.util.Vector;

public class ChangeUsernameScreen extends DockPanel implements CommandListener, DialogListener {

    private MainUIController owner;
    private ConstrainedTextField currentUsernameField;
    private ConstrainedTextField newUserField;
    private ConstrainedTextField confirmUsernameField;
    private ImageItem okCommand;
    private ImageItem backCommand;
    private ImageItem helpCommand;
    private boolean isChangingUser;
    /**
     * Optional list supplied through create; when it is null, null is passed on to changeUsername.
     */
    private Vector removedElements;

    private ChangeUsernameScreen(MainUIController owner, boolean isChangingUser) {
        super(Messages.getMessage("forms.ChangeUsername"));
        this.owner = owner;
        this.isChangingUser = isChangingUser;
        ActionBinding selectCommand = owner.getSelectCommand();
        // Each username field accepts at most 32 characters.
        currentUsernameField = new ConstrainedTextField(Messages.getMessage("labels.currentUsername"), "", 32, 0, StyleRegistry.textFieldStyle);
        newUserField = new ConstrainedTextField(Messages.getMessage("labels.NewUser"), "", 32, 0, StyleRegistry.textFieldStyle);
        confirmUsernameField = new ConstrainedTextField(Messages.getMessage("labels.NewUserConfirm"), "", 32, 0, StyleRegistry.textFieldStyle);
        if (isChangingUser) {
            setPanel(-1, new TextElement(null, Messages.getMessage("changeUserName.newUser"), StyleRegistry.infoStyle));
        }
        setPanel(-1, currentUsernameField);
        setPanel(-1, newUserField);
        setPanel(-1, confirmUsernameField);
        okCommand = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
        okCommand.setDefaultCommand(selectCommand);
        okCommand.setItemCommandListener((CommandListener) this);
        backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backCommand.setDefaultCommand(selectCommand);
        backCommand.setItemCommandListener((CommandListener) this);
        helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpCommand.setDefaultCommand(selectCommand);
        helpCommand.setItemCommandListener((CommandListener) this);
        // A two-button bar is used when the Back button is left out, so the bar matches the number
        // of children.
        SelectionContainer cont = isChangingUser ? new SelectionContainer(false, StyleRegistry.twoButtonBarStyle) : new SelectionContainer(false, StyleRegistry.threeButtonBarStyle);
        cont.addChild(helpCommand);
        if (!isChangingUser) {
            cont.addChild(backCommand);
        }
        cont.addChild(okCommand);
        // The button bar is docked at position 32, while the fields are added with -1.
        setPanel(32, cont);
        if (!isChangingUser) {
            addCommand(owner.getBackCommand());
        }
        addCommand(owner.getExitCommand());
        setParent(this);
    }

    private boolean validateInputs() {
        boolean valid = false;
        // Each field is trimmed, run through CurrencyUtil.normalizeDigits and written back into
        // the field, so the later checks and changeUsername see the normalized text.
        currentUsernameField.setText(CurrencyUtil.normalizeDigits(currentUsernameField.getText2().trim()));
        newUserField.setText(CurrencyUtil.normalizeDigits(newUserField.getText2().trim()));
        confirmUsernameField.setText(CurrencyUtil.normalizeDigits(confirmUsernameField.getText2().trim()));
        // A true result from checkNotEmpty counts as a failure here; an empty current or new
        // username stops validation with the EmptyField message.
        if (Validator.checkNotEmpty(currentUsernameField.getText2(), Messages.getMessage("validation.EmptyField"))
                || Validator.checkNotEmpty(newUserField.getText2(),
                Messages.getMessage("validation.EmptyField"))) {
            return false;
        }
        if (Validator.checkNotEmpty(confirmUsernameField.getText2(),
                Messages.getMessage("validation.EmptyField"))) {
            return false;
        }
        // Checks run in this order: length over 32, then uppercase letters, then whether the new
        // and confirm entries are equal; only the equality check can set valid.
        if (newUserField.getText2().length() > 32) {
            MainMidlet.getDisplay().show(ValidationErrors.userNameLengthError());
        } else if (!hasNoUppercase(newUserField.getText2())) {
            owner.showError(Messages.getMessage("validation.userNameValidChars"), this);
        } else if (Validator.checkEquals(newUserField.getText2(),
                confirmUsernameField.getText2(),
                Messages.getMessage("validation.UsernameNotSame"))) {
            valid = true;
        }
        return valid;
    }

    public static ChangeUsernameScreen create(MainUIController owner, boolean isChangingUser) {
        // Builds the screen without a removal list.
        return create(owner, isChangingUser, null);
    }

    public static ChangeUsernameScreen create(MainUIController owner, boolean isChangingUser, Vector removedElements) {
        ChangeUsernameScreen screen = new ChangeUsernameScreen(owner, isChangingUser);
        screen.removedElements = removedElements;
        screen.clearFields();
        return screen;
    }

    private void clearFields() {
        currentUsernameField.setText("");
        newUserField.setText("");
        confirmUsernameField.setText("");
        MainMidlet.resetTimer();
    }

    /**
     * Scans from the last character down and returns false at the first letter A to Z; every other
     * character, including non-ASCII letters, passes. For example "abc_1" gives true, "aBc" gives
     * false, and an empty string gives true.
     */
    private boolean hasNoUppercase(String s) {
        boolean valid = true;
        String allowedLowerCases = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = s.length() - 1; i >= 0; i--) {
            final char ch = s.charAt(i);
            if (allowedLowerCases.indexOf(ch) >= 0) {
                return false;
            }
        }
        return valid;
    }

    @Override
    public void onEvent(ActionBinding id, ProgressListener component) {
        if (id == owner.getBackCommand()) {
            // Only reachable when the back command was added, which is when isChangingUser is
            // false.
            owner.goBack();
        } else if (id == owner.getExitCommand()) {
            if (isChangingUser) {
                owner.showForceChange(this);
            } else {
                owner.confirmExit(this);
            }
        }
    }

    @Override
    public void commandAction(ActionBinding id, Item component) {
        if (component == okCommand) {
            if (validateInputs()) {
                if (removedElements != null) {
                    // This screen is taken out of the shared list before the list goes to
                    // changeUsername.
                    removedElements.removeElement(this);
                }
                owner.changeUsername(currentUsernameField.getText2(),
                        newUserField.getText2(), removedElements);
                // The fields are emptied after the request is handed on, so the entered usernames
                // do not stay on screen.
                clearFields();
            }
        } else if (component == backCommand) {
            owner.goBack();
        } else if (component == helpCommand) {
            owner.showHelp(this, "help.ChangeUsernameUI");
        }
    }
}
