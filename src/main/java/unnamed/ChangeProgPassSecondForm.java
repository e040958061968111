/*
 * Screen for changing the second program password, with Help, Back and OK buttons plus Back and
 * Exit commands. On OK, commandAction runs validateForm, which rewrites the three fields trimmed
 * and digit-normalized and checks them. The old and new passwords then go to the owner's
 * changeSecondPassword. Back and Exit go through onEvent to goBack and confirmExit. create builds
 * a form without clearing it, and resetFields is public so the owner can clear the fields and
 * reset the MainMidlet timer.
 */
package unnamed;

public class ChangeProgPassSecondForm extends DockPanel implements CommandListener, DialogListener {
  private MainUIController owner;
  private ConstrainedTextField oldPassField;
  private ConstrainedTextField newPassField;
  private ConstrainedTextField confirmPassField;
  private ImageItem okButton;
  private ImageItem backButton;
  private ImageItem helpButton;

  /**
   * Every button uses the owner's select command as its default and this form as item listener, so
   * commandAction distinguishes them by identity.
   */
  private ChangeProgPassSecondForm(final MainUIController parent) {
    super(Messages.getMessage("forms.ChangeProgPassSecond"));

    owner = parent;
    final ActionBinding cmd = parent.getSelectCommand();
    // password fields, at most 30 characters
    oldPassField = new ConstrainedTextField(Messages.getMessage("labels.ProgPass"), "", 30, 65536, StyleRegistry.passwordStyle);
    newPassField = new ConstrainedTextField(Messages.getMessage("labels.newProgPass"), "", 30, 65536, StyleRegistry.passwordStyle);
    confirmPassField = new ConstrainedTextField(Messages.getMessage("labels.newProgPassConfirm"), "", 30, 65536, StyleRegistry.passwordStyle);

    setPanel(-1, oldPassField);
    setPanel(-1, newPassField);
    setPanel(-1, confirmPassField);

    okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
    okButton.setDefaultCommand(cmd);
    okButton.setItemCommandListener((CommandListener) this);

    backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
    backButton.setDefaultCommand(cmd);
    backButton.setItemCommandListener((CommandListener) this);

    helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
    helpButton.setDefaultCommand(cmd);
    helpButton.setItemCommandListener((CommandListener) this);

    final SelectionContainer container = new SelectionContainer(false, StyleRegistry.commandBarStyle);

    container.addChild(helpButton);
    container.addChild(backButton);
    container.addChild(okButton);
    setPanel(32, container);

    addCommand(parent.getBackCommand());
    addCommand(parent.getExitCommand());

    setParent(this);
  }

  /**
   * Checks stop at the first failure: old present, new present, new length 8 to 20 inclusive,
   * confirmation present, new equals confirmation, new differs from old. A 21-character new
   * password shows secPassLengthError directly and returns false. The other checks pass their
   * message keys to Validator, and the presence checks continue only when checkNotEmpty returns
   * false.
   */
  private boolean validateForm() {
    boolean ret = false;
    // Writing the normalized text back means the values commandAction passes on are the ones that
    // were validated.
    oldPassField.setText(CurrencyUtil.normalizeDigits(oldPassField.getText2().trim()));
    newPassField.setText(CurrencyUtil.normalizeDigits(newPassField.getText2().trim()));
    confirmPassField.setText(CurrencyUtil.normalizeDigits(confirmPassField.getText2().trim()));

    if (!Validator.checkNotEmpty(oldPassField.getText2(), Messages.getMessage("validation.ProgPassSecRequiredField"))) {
      if (!Validator.checkNotEmpty(newPassField.getText2(), Messages.getMessage("validation.NewProgPassSecRequiredField"))) {
        if (newPassField.getText2().length()<8 || newPassField.getText2().length() > 20 ) {
          MainMidlet.getDisplay().show(ValidationErrors.secPassLengthError());
        } else {
          if (!Validator.checkNotEmpty(confirmPassField.getText2(), Messages.getMessage("validation.NewProgPassSecConfirmRequiredField"))) {
            if (Validator.checkEquals(newPassField.getText2(), confirmPassField.getText2(), Messages.getMessage("validation.secPasswordsNotSame"))) {
              if (Validator.checkNotEqual(oldPassField.getText2(), newPassField.getText2(), Messages.getMessage("validation.newAndOldSecPassAreSame"))) {
                ret = true;
              }
            }
          }
        }
      }
    }
    return ret;
  }

  /**
   * Fields start empty from their constructor text, so no reset is done here.
   */
  public static ChangeProgPassSecondForm create(MainUIController parent) {
    return new ChangeProgPassSecondForm(parent);
  }

  public void resetFields() {
    oldPassField.setText("");
    newPassField.setText("");
    confirmPassField.setText("");
    MainMidlet.resetTimer();
  }

  public void onEvent(ActionBinding cmd, ProgressListener l) {
    if (cmd == owner.getBackCommand()) {
      owner.goBack();
    } else if (cmd == owner.getExitCommand()) {
      owner.confirmExit(this);
    }
  }

  public void commandAction(ActionBinding c, Item item) {
    if (item == okButton) {
      // Fields keep their text after submitting; clearing them needs resetFields.
      if (validateForm()) {
        owner.changeSecondPassword(oldPassField.getText2(), newPassField.getText2());
      }
    } else if (item == helpButton) {
      owner.showHelp(this, "help.ChangeProgPassSecond");
    } else if (item == backButton) {
      owner.goBack();
    }
  }  
}
