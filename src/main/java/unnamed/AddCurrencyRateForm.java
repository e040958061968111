/*
 * Builds a form for entering a currency code, with Help, Back and Ok image buttons in one row plus
 * form-level Back and Exit commands, and hands every outcome to the MainUIController. Button
 * presses arrive through commandAction and are told apart by item identity, while form commands
 * arrive through onEvent. A code is submitted only when Validator accepts it after trimming and
 * uppercasing.
 */
package unnamed;

public class AddCurrencyRateForm
        extends Form
        implements CommandListener, DialogListener {

    private MainUIController owner;

    private ConstrainedTextField currencyCodeField;
    private ImageItem okButton;
    private ImageItem backButton;
    private ImageItem helpButton;

    private AddCurrencyRateForm(MainUIController owner) {
        super(Messages.getMessage("forms.AddCurrencyRate"), StyleRegistry.formStyle);

        this.owner = owner;

        this.currencyCodeField = new ConstrainedTextField(Messages.getMessage("labels.CurrencyCode"), "", 3,
                0,
                StyleRegistry.fieldStyle);
        // All three buttons share the controller's select command, so commandAction distinguishes
        // them by the item rather than the command.
        ActionBinding select = owner.getSelectCommand();
        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
        okButton.addCommand(select);
        okButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.addCommand(select);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.addCommand(select);
        helpButton.setItemCommandListener(this);

        append2(currencyCodeField);

        SelectionContainer buttonRow = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
        buttonRow.addChild(helpButton);
        buttonRow.addChild(backButton);
        buttonRow.addChild(okButton);

        append2(buttonRow);

        addCommand(owner.getBackCommand());
        addCommand(owner.getExitCommand());

        // Sets the form, which implements DialogListener, as its own parent.
        setParent(this);
    }

    /**
     * Normalizes before validating, so " usd " becomes "USD". The same normalization is applied
     * again at submission, so the code sent is the one that was checked.
     */
    private boolean isValidCode() {
        String code = this.currencyCodeField.getText2().trim().toUpperCase();
        return Validator.checkCurrencyCode(code);
    }

    public static AddCurrencyRateForm create(MainUIController mainUI) {
        return new AddCurrencyRateForm(mainUI);
    }

    /**
     * Empties the field and restarts the shared midlet timer.
     */
    public void clearInput() {
        currencyCodeField.setText("");
        MainMidlet.resetTimer();
    }

    // ************************** UI method invocations ********************************
    public void onEvent(ActionBinding selectCommand, ProgressListener progressListener) {
        // Commands other than the controller's Back and Exit commands are ignored.
        if (selectCommand == owner.getBackCommand()) {
            owner.showCurrencyList();
        } else if (selectCommand == owner.getExitCommand()) {
            owner.confirmExit(this);
        }
    }

    /**
     * An invalid code leaves the form as it is, and this method shows no message.
     */
    public void commandAction(ActionBinding c, Item displayable) {
        if (displayable == okButton) {
            if (isValidCode()) {
                owner.updateCurrencyRates(this.currencyCodeField.getText2().trim().toUpperCase());
            }
        } else if (displayable == backButton) {
            owner.showCurrencyList();
        } else if (displayable == helpButton) {
            owner.showHelp(this, "help.AddCurrencyRateUI");

        }
    }
}
