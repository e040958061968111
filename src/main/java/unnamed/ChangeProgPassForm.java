/*
 * Screen for changing the program password, used both as a forced setup step and as a normal form.
 * create builds the form, clears its fields and resets the MainMidlet timer. Button clicks arrive
 * in commandAction and soft commands in onEvent, and both hand navigation and the actual change to
 * the MainUIController owner. On OK, validateForm rewrites and checks the three fields, then the
 * old and new passwords go to the owner and the fields are cleared again.
 */
package unnamed;

public class ChangeProgPassForm extends DockPanel implements CommandListener, DialogListener {
  private MainUIController owner;
  private ConstrainedTextField oldPassField;
  private ConstrainedTextField newPassField;
  private ConstrainedTextField confirmPassField;
  private ImageItem okButton;
  private ImageItem backButton;
  private ImageItem helpButton;
  /**
   * True in setup mode. In that mode there is no Back button or Back command, and Exit goes to
   * showForceChange instead of confirmExit.
   */
  private boolean initialSetup;

  private ChangeProgPassForm(final MainUIController parent, boolean initial, String title) {
    super(Messages.getMessage("forms.ChangeProgPass"));

    owner = parent;
    initialSetup = initial;

    // Every button shares the owner's select command as its default, and commandAction tells them
    // apart by item identity.
    final ActionBinding cmd = parent.getSelectCommand();
    // password fields, at most 30 characters
    oldPassField = new ConstrainedTextField(Messages.getMessage("labels.ProgPass"), "", 30, 65536, StyleRegistry.passwordStyle);
    newPassField = new ConstrainedTextField(Messages.getMessage("labels.newProgPass"), "", 30, 65536, StyleRegistry.passwordStyle);
    confirmPassField = new ConstrainedTextField(Messages.getMessage("labels.newProgPassConfirm"), "", 30, 65536, StyleRegistry.passwordStyle);

    // The title is applied only in setup mode; create(parent, initial) passes a null title.
    if (initial) {
      setTitle(title);
    }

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

    SelectionContainer container;
    // Setup mode uses its own container style and leaves out the Back button, so only Help and OK
    // are shown.
    if (initial) {
      container = new SelectionContainer(false, StyleRegistry.buttoncontainertwoStyle);
    } else {
      container = new SelectionContainer(false, StyleRegistry.commandBarStyle);
    }

    container.addChild(helpButton);
    if (!initial) {
      container.addChild(backButton);
    }
    container.addChild(okButton);
    setPanel(32, container);

    if (!initial) {
      addCommand(parent.getBackCommand());
    }
    addCommand(parent.getExitCommand());
    setParent(this);
  }

  /**
   * Checks stop at the first failure, in this order: old password present, new password present,
   * new length 8 to 20 inclusive, confirmation present, new equals confirmation, new differs from
   * old. For example, a 7-character new password shows passLengthError and returns false without
   * looking at the confirmation. Only the length check shows its dialog here; the other checks
   * hand their message to Validator.
   */
  private boolean validateForm() {
    boolean ret = false;
    // Fields are rewritten with trimmed, digit-normalized text, so the checks and the later
    // changePassword call see the same values.
    oldPassField.setText(CurrencyUtil.normalizeDigits(oldPassField.getText2().trim()));
    newPassField.setText(CurrencyUtil.normalizeDigits(newPassField.getText2().trim()));
    confirmPassField.setText(CurrencyUtil.normalizeDigits(confirmPassField.getText2().trim()));

    // The presence checks continue only when checkNotEmpty returns false, while checkEquals and
    // checkNotEqual continue on true.
    if (!Validator.checkNotEmpty(oldPassField.getText2(), Messages.getMessage("validation.ProgPassRequiredField"))) {
      if (!Validator.checkNotEmpty(newPassField.getText2(), Messages.getMessage("validation.NewProgPassRequiredField"))) {
        if (newPassField.getText2().length()<8 || newPassField.getText2().length() > 20 ) {
          MainMidlet.getDisplay().show(ValidationErrors.passLengthError());
        } else {
          if (!Validator.checkNotEmpty(confirmPassField.getText2(), Messages.getMessage("validation.NewProgPassConfirmRequiredField"))) {
            if (Validator.checkEquals(newPassField.getText2(), confirmPassField.getText2(), Messages.getMessage("validation.passwordsNotSame"))) {
              if (Validator.checkNotEqual(oldPassField.getText2(), newPassField.getText2(), Messages.getMessage("validation.newAndOldPassAreSame"))) {
                ret = true;
              }
            }
          }
        }
      }
    }
    return ret;
  }

  public static ChangeProgPassForm create(MainUIController parent, boolean initial) {
    return create(parent, initial, null);
  }

  /**
   * Fields are cleared and the timer reset before the form is handed out.
   */
  public static ChangeProgPassForm create(MainUIController parent, boolean initial, final String title) {
    final ChangeProgPassForm F = new ChangeProgPassForm(parent, initial, title);
    F.resetFields();
    return F;
  }

  private void resetFields() {
    oldPassField.setText("");
    newPassField.setText("");
    confirmPassField.setText("");
    MainMidlet.resetTimer();
  }

  /**
   * In setup mode Exit asks the owner for showForceChange instead of an exit confirmation. The
   * Back command exists only outside setup mode, because the constructor adds it only then.
   */
  public void onEvent(ActionBinding cmd, ProgressListener l) {
    if (cmd == owner.getBackCommand()) {
      owner.goBack();
    } else if (cmd == owner.getExitCommand()) {
      if (initialSetup) {
        owner.showForceChange(this);
      } else {
        owner.confirmExit(this);
      }
    }
  }

  public void commandAction(ActionBinding c, Item item) {
    if (item == okButton) {
      if (validateForm()) {
        // Fields are cleared once changePassword returns.
        owner.changePassword(oldPassField.getText2(), newPassField.getText2(), this);
        resetFields();
      }
    } else if (item == backButton) {
      owner.goBack();
    } else if (item == helpButton) {
      owner.showHelp(this, "help.ChangeProgPass");
    }
  }  
}
