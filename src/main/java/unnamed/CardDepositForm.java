/*
 * Asks for a source card or deposit number and checks it against known values before moving on to
 * choosing a destination. create builds the form and stores the recipient, input field and known
 * values, and only then calls buildForm, which links the input field to a filtering list and
 * prefills it. Pressing continue or picking a list entry validates the text, writes the trimmed
 * number and a resolved currency into the recipient, and hands the recipient to the transfer
 * controller. Back and cancel both return to the restore menu.
 */
package unnamed;

public class CardDepositForm extends DockPanel implements CommandListener, ClickHandler, DialogListener {

    protected FilteredList choiceGroup;
    private Recipient account;
    private RequestSender inputField;
    private String helpScreen;
    private String[] existingValues;
    private TransferController transferController;

    private ImageItem continueCommand;
    private ImageItem backCommand;
    private ImageItem cancelCommand;
    private ImageItem helpCommand;

    /**
     * Builds the button bar in the order help, cancel, back, continue, each firing the navigator's
     * select command into commandAction, and adds the back and exit soft commands.
     */
    private CardDepositForm(TransferController transferController) {
        super((String) "");
        this.transferController = transferController;

        expandable = true;

        ActionBinding selectCommand = this.transferController.getNavigator().getSelectCommand();

        continueCommand = new ImageItem(Messages.getMessage("labels.Continue"), IconCache.getNextTrIcon(), 0, "", StyleRegistry.BUTTON_STYLE);
        continueCommand.addCommand(selectCommand);
        continueCommand.setItemCommandListener(this);

        backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBackTrIcon(), 0, "", StyleRegistry.BUTTON_STYLE);
        backCommand.addCommand(selectCommand);
        backCommand.setItemCommandListener(this);

        cancelCommand = new ImageItem(Messages.getMessage("labels.Cancel"), IconCache.getCancelTrIcon(), 0, "", StyleRegistry.BUTTON_STYLE);
        cancelCommand.addCommand(selectCommand);
        cancelCommand.setItemCommandListener(this);

        helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.BUTTON_STYLE);
        helpCommand.addCommand(selectCommand);
        helpCommand.setItemCommandListener(this);

        SelectionContainer contentContainer = new SelectionContainer(false, StyleRegistry.buttoncontainerfourStyle);
        contentContainer.addChild(helpCommand);
        contentContainer.addChild(cancelCommand);
        contentContainer.addChild(backCommand);
        contentContainer.addChild(continueCommand);

        setPanel(32, contentContainer);

        setClickListener(this);

        addCommand(this.transferController.getNavigator().getBackCommand());
        addCommand(this.transferController.getNavigator().getExitCommand());

        setParent(this);
    }

    /**
     * Keeps the recipient's own currency when it is non-empty. Otherwise account types 2, 3 and 4
     * take the currency of the cached deposit found by the source number, as an alpha code, and
     * every other type gets IRR.
     */
    private String resolveDisplayValue() {
        String currency;

        if (account.getCurrency() != null && account.getCurrency().length() > 0) {
            currency = account.getCurrency();
        } else {
            switch (account.getType()) {
                case 2:
                case 3:
                case 4:
                    currency = CurrencyCodes.getAlphaCode(DepositCache.getInstance()
                            .findDeposit(account.getSourceNumber()).getAccount().getCurrency().byteValue());
                    break;
                default:
                    currency = "IRR";
            }
        }


        return currency;

    }

    public static CardDepositForm create(TransferController transferController, Recipient source, RequestSender field, String[] values, String title, String helpScreen) {

        CardDepositForm card = new CardDepositForm(transferController);
        card.account = source;
        card.inputField = field;
        card.helpScreen = helpScreen;

        card.existingValues = values;

        card.setTitle(title);
        // Must follow the field assignments above, since buildForm reads inputField and account.
        card.buildForm(values);
        return card;
    }


    private void buildForm(String[] values) {

        choiceGroup = new FilteredList(values, this, StyleRegistry.itemslistStyle);
        // Registering the list as the change listener lets edits in the input field reach the
        // list.
        inputField.setChangeListener(choiceGroup);
        inputField.setValue(account.getSourceNumber());

        setPanel(16, (Item) inputField);
        setPanel(-1, choiceGroup);

        scrollIntoView((Item) inputField, true);

        MainMidlet.resetTimer();
    }

    /**
     * Returns true only when the trimmed text equals one of the known values. The list is searched
     * only when checkNotEmpty returns false, and a miss there shows an error alert worded for a
     * card or a deposit depending on the field's type.
     */
    private boolean isValidInput() {

        String userInputText;

        userInputText = inputField.getValue().trim();

        if (!Validator.checkNotEmpty(userInputText, Messages.getMessage((inputField instanceof CardRequestSender)
                ? "validation.CardRequiredField" : "validation.DepositRequiredField"))) {
            //Is the user input text in the list of known values?

            for (int i = existingValues.length - 1; i >= 0; --i) {
                if (userInputText.equals(existingValues[i])) {
                    return true;
                }
            }

            transferController.getNavigator().showErrorAlert(Messages.getMessage((inputField instanceof CardRequestSender)
                    ? "validation.userCard" : "validation.userDeposit"), this);
        }

        return false;
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener d) {
        if (c == transferController.getNavigator().getBackCommand()) {
            // The back soft command takes the same path as the back button.
            commandAction(c, backCommand);
        } else if (c == transferController.getNavigator().getExitCommand()) {
            transferController.getNavigator().confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding c, Item d) {
        if (d == continueCommand) {
            if (isValidInput()) {
                // The number is stored before the currency is resolved, so the deposit lookup uses
                // the value just entered.
                account.setSourceNumber(inputField.getValue().trim());
                account.setCurrency(resolveDisplayValue());
                transferController.showPopularDestinations(account);
            }
        } else if (d == helpCommand) {
            setChildFocus(1, false);
            transferController.getNavigator().showHelp(this, helpScreen);
        } else if (d == backCommand) {
            transferController.getNavigator().showRestoreMenu();
        } else if (d == cancelCommand) {
            transferController.getNavigator().showRestoreMenu();
        } else if (d instanceof TextElement) {
            inputField.setValue(((TextElement) d).getText());
            commandAction(c, continueCommand);
        }
    }

    @Override
    public void handleClick(Item item) {
        if (item == inputField) {
            inputField.commitValue();
        }
    }


}
