/*
 * Amount step of the transfer wizard: the constructor fills the amount field from the transfer and
 * builds a bar of help, cancel, back and OK buttons that all report to commandAction, while the
 * navigator's back and exit commands arrive through onEvent. OK validates and stores the amount
 * before moving on; back stores it unchecked and returns to the popular-destinations step.
 */
package unnamed;

/**
 * Initializes and maintains the amount field on wizard panels for the Transfer mode.
 *
 */
public abstract class TransferAmountForm extends DockPanel implements CommandListener, DialogListener {
    protected TransferController context;
    private String returnTarget;
    protected Recipient transfer;
    protected ConstrainedTextField amountField;
    protected ImageItem okButton;
    private ImageItem backButton;
    private ImageItem cancelButton;
    private ImageItem helpButton;


    public TransferAmountForm(String title, String returnTarget, TransferController context, Recipient transfer) {
        super(title);
        this.context = context;
        this.transfer = transfer;
        this.returnTarget = returnTarget;

        expandable = true;

        ActionBinding selectCmd = context.getNavigator().getSelectCommand();

        amountField = new ConstrainedTextField(Messages.getMessage("labels.Amount"), "", 15, 20, StyleRegistry.AMOUNT_FIELD_STYLE);
        ComponentUtils.setMode(amountField, getFractionDigits());
        amountField.setText(transfer.getAmount());

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.BUTTON_STYLE);
        okButton.setDefaultCommand(selectCmd);
        // Each button fires the navigator's select command and reports to this form, so
        // commandAction tells the buttons apart by item.
        okButton.setItemCommandListener((CommandListener) this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBackTrIcon(), 0, "", StyleRegistry.BUTTON_STYLE);
        backButton.setDefaultCommand(selectCmd);
        backButton.setItemCommandListener((CommandListener) this);

        cancelButton = new ImageItem(Messages.getMessage("labels.Cancel"), IconCache.getCancelTrIcon(), 0, "", StyleRegistry.BUTTON_STYLE);
        cancelButton.setDefaultCommand(selectCmd);
        cancelButton.setItemCommandListener((CommandListener) this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.BUTTON_STYLE);
        helpButton.setDefaultCommand(selectCmd);
        helpButton.setItemCommandListener((CommandListener) this);

        SelectionContainer buttonContainer = new SelectionContainer(false, StyleRegistry.BUTTON_BAR_STYLE);
        buttonContainer.addChild(helpButton);
        buttonContainer.addChild(cancelButton);
        buttonContainer.addChild(backButton);
        buttonContainer.addChild(okButton);

        // The description panel shows the destination owner and the destination from the transfer;
        // the amount field and the button bar follow.
        setPanel(-1, new TextElement(null, Messages.formatMessage("transfer.ToDesc", new String[]{transfer.getDestinationOwner(), transfer.getDestination()}), 0), StyleRegistry.DESCRIPTION_STYLE);
        setPanel(-1, amountField);
        setPanel(32, buttonContainer);

        addCommand(context.getNavigator().getBackCommand());
        addCommand(context.getNavigator().getExitCommand());

        setParent(this);
    }


    private int getFractionDigits() {
        // A missing currency or IRR allows no decimal places; any other currency allows two.
        return (transfer.getCurrency()==null||transfer.getCurrency().equals("IRR"))?0:2;
    }


    @Override
    public void onEvent(ActionBinding cmd, ProgressListener progressListener) {

        if (cmd == context.getNavigator().getBackCommand()) {
            // The back command behaves like the back button, so it also saves the typed amount.
            commandAction(cmd, backButton);
        } else if (cmd == context.getNavigator().getExitCommand()) {
            // Exit goes through the navigator's confirmation rather than leaving directly.
            context.getNavigator().confirmExit(this);
        }

    }


    @Override
    public void commandAction(ActionBinding c, Item item) {
        if (item == okButton) {
            if (isValidAmount()) {
            	// The amount is saved on the transfer only after validation succeeds.
            	transfer.setAmount(amountField.getNumericValue());
            	context.navigate(transfer);
            }
        } else if (item == helpButton) {
            // Focus is moved to child 1 before the help screen opens, and returnTarget is passed
            // on with the request.
            setChildFocus(1, false);
            context.getNavigator().showHelp(this, returnTarget);
        } else if (item == backButton) {
        	// Going back saves whatever was typed without validating it.
        	transfer.setAmount(amountField.getNumericValue());
        	context.showPopularDestinations(transfer);
        } else if (item == cancelButton) {
        	// Cancel leaves through the navigator's goBack without touching the transfer.
        	context.getNavigator().goBack();
        }
    }


    protected boolean isValidAmount() {
        String amount = amountField.getNumericValue();
        // The three Validator checks run in order (required, digits with '.', positive), each
        // given its localized message; the method returns false at the first one whose result
        // rejects the amount.
        if (Validator.checkNotEmpty(amount, Messages.getMessage("validation.AmountRequiredField")))
            return false;
        if (!Validator.checkDigitsOnly(amount, ".", Messages.getMessage("validation.EnglishNumber")))
            return false;
        if (!Validator.checkPositiveAmount(amount, Messages.getMessage("validation.PositiveAmount")))
            return false;
        return true;
    }

}
