/*
 * Builds a form for entering and confirming a new second PIN for a card, with Help, Back and Ok
 * buttons and Back and Exit commands. Ok runs validateInput and, when every check passes, hands
 * the card and the new PIN to the controller; Back, Exit and Help also go to the controller.
 * setPinInfo must run before the form is used, because validation and navigation read the card it
 * stores.
 */
package unnamed;

public class PinChangeDialog extends Form implements CommandListener, DialogListener{

    private ConstrainedTextField newPinField;
    private ConstrainedTextField confirmPinField;

    private ImageItem okButton;
    private ImageItem backButton;
    private ImageItem helpButton;

    /**
     * Because this field is static, the card from the latest setPinInfo call is shared by every
     * instance of this dialog.
     */
    private static Card pinInfo;

    private MainUIController context;

    private PinChangeDialog(MainUIController context) {
        super("", StyleRegistry.formStyle);

        this.context = context;

        ActionBinding command = context.getSelectCommand();

        String label = Messages.getMessage("labels.newPin2");
        newPinField = new ConstrainedTextField(label, "", 12, 65541, StyleRegistry.txtfieldframetopStyle);

        label = Messages.getMessage("labels.newPin2Confirm");
        confirmPinField = new ConstrainedTextField(label, "", 12, 65541, StyleRegistry.txtfieldframetopStyle);
        newPinField.setConstraints(65536);
        confirmPinField.setConstraints(65536);

        append2(newPinField);
        append2(confirmPinField);

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.itemimageStyle);
        // Each button uses the controller's select command and reports to this form's
        // commandAction, which tells the buttons apart by object identity.
        okButton.setDefaultCommand(command);
        okButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.itemimageStyle);
        backButton.setDefaultCommand(command);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.itemimageStyle);
        helpButton.setDefaultCommand(command);
        helpButton.setItemCommandListener(this);

        SelectionContainer commandsContainer = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
        // Children are added as Help, Back, Ok, which sets their order in the container.
        commandsContainer.addChild(helpButton);
        commandsContainer.addChild(backButton);
        commandsContainer.addChild(okButton);

        append2(commandsContainer);

        addCommand(context.getBackCommand());
        addCommand(context.getExitCommand());
        setParent(this);

    }

    public static PinChangeDialog create(MainUIController context) {
        return new PinChangeDialog(context);
    }

    private boolean validateInput() {
        // Both fields are trimmed and digit-normalised in place first, so every check and the
        // later changePin call see the cleaned text.
        newPinField.setText(CurrencyUtil.normalizeDigits(newPinField.getText2().trim()));
        confirmPinField.setText(CurrencyUtil.normalizeDigits(confirmPinField.getText2().trim()));
        // Checks run left to right and stop at the first failure, so only one message appears. The
        // checkNotEmpty results are negated, so those steps pass only when it returns false. The
        // final check reads the card's current PIN2, which needs pinInfo to be set.
        boolean isValid = Validator.checkNotBlankWithMessage(newPinField.getText2(), Messages.getMessage("validation.EnglishNumber")) &&
                            Validator.checkNotBlankWithMessage(confirmPinField.getText2(), Messages.getMessage("validation.EnglishNumber")) &&
                            !Validator.checkNotEmpty(newPinField.getText2(), Messages.getMessage("validation.NewPin2IsRequired")) &&
                            Validator.checkPinLength(newPinField.getText2()) &&
                            !Validator.checkNotEmpty(confirmPinField.getText2(), Messages.getMessage("validation.NewPin2ConfirmIsRequired")) &&
                            Validator.checkEquals(newPinField.getText2(), confirmPinField.getText2(), Messages.getMessage("validation.Pin2sNotSame")) &&
                            Validator.checkNotEqual(pinInfo.getPin2(), newPinField.getText2(), Messages.getMessage("validation.Pin2AndNewPin2AreSame"));
        return isValid;
    }

    @Override
    public void onEvent(ActionBinding evt, ProgressListener o) {
        // Back and Exit arrive here as form commands; the Back button arrives separately through
        // commandAction but leads to the same card options.
        if (evt == context.getBackCommand()) {
            context.showCardOptions(pinInfo);
        } else if (evt == context.getExitCommand()) {
            context.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding cmd, Item item) {
        if (item == okButton) {
            if (validateInput()) {
                System.out.println("pass");
                context.changePin(pinInfo, newPinField.getText2());
            }
        } else if (item == backButton) {
            context.showCardOptions(pinInfo);
        } else if (item == helpButton) {

            context.showHelp(this, "help.ChangePIN2");
        }
    }

    public void setPinInfo(Card account) {
        setTitle(account.getTitle());
        // Clearing both fields lets one dialog be reused for another card without leftover input.
        newPinField.setText("");
        confirmPinField.setText("");
        // This assigns the static field, so the card is replaced for every instance, not just this
        // one.
        this.pinInfo = account;
        MainMidlet.resetTimer();
    }

}
