/*
 * Transfer step that asks for the destination. It shows the source number, a destination field
 * supplied by the caller, and a filtered suggestion list that follows the field's changes. create
 * builds the buttons, then stores the transfer, field and help key before calling buildForm, which
 * reads them. Continue validates the destination, copies it into the transfer, fills in account
 * details for IBAN fields and opens the transfer page. Choosing a suggestion fills the field and
 * runs the same Continue path.
 */
package unnamed;

public class TransferForm extends DockPanel implements CommandListener, ClickHandler, DialogListener {
    protected FilteredList choiceList;
    private Recipient transfer;
    private RequestSender destinationField;
    private String helpKey;
    private TransferController controller;
    private ImageItem continueButton, backButton, cancelButton, helpButton;

    private TransferForm(TransferController controller) {
        super("");
        this.controller = controller;
        expandable = true;
        ActionBinding selectCommand = controller.getNavigator().getSelectCommand();

        continueButton = new ImageItem(Messages.getMessage("labels.Continue"), IconCache.getNextTrIcon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        continueButton.addCommand(selectCommand);
        continueButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBackTrIcon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        backButton.addCommand(selectCommand);
        backButton.setItemCommandListener(this);

        cancelButton = new ImageItem(Messages.getMessage("labels.Cancel"), IconCache.getCancelTrIcon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        cancelButton.addCommand(selectCommand);
        cancelButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        helpButton.addCommand(selectCommand);
        helpButton.setItemCommandListener(this);

        SelectionContainer buttonPanel = new SelectionContainer(false, StyleRegistry.BUTTON_PANEL_4);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(cancelButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(continueButton);

        setPanel(32, buttonPanel);
        setClickListener(this);

        addCommand(controller.getNavigator().getBackCommand());
        addCommand(controller.getNavigator().getExitCommand());
        setParent(this);
    }

    private boolean validate() {
        String destination;
        // Deposit and loan fields are compared in normalized form; other fields are compared by
        // their raw value.
        if (this.destinationField instanceof DepositLoanTextField) {
            destination = ((DepositLoanTextField) this.destinationField).getNormalizedValue();
        } else {
            destination = this.destinationField.getValue();
        }
        // A destination equal to the source is rejected with the sameCards message for type 0 and
        // SameDeposits for type 2. For other types it passes on to the field's own isValid.
        if (destination.equals(transfer.getSourceNumber())) {
            if (transfer.getType() == 0) {
                controller.getNavigator().showError(Messages.getMessage("validation.sameCards"), this);
                return false;
            } else if (transfer.getType() == 2) {
                controller.getNavigator().showError(Messages.getMessage("validation.SameDeposits"), this);
                return false;
            }
        } else {
            // For a different destination, the required-field check uses the deposit prompt for
            // types 1 and 2 and the card prompt for every other type. A true result from
            // checkNotEmpty stops validation with false.
            String field = this.destinationField.getValue().trim();
            String prompt = Messages.getMessage((transfer.getType() == 2 || transfer.getType() == 1) ?
                    "validation.DestinationDepositRequiredField" : "validation.DestinationCardRequiredField");
            if (Validator.checkNotEmpty(field, prompt)) {
                return false;
            }
        }
        return destinationField.isValid();
    }

    public static TransferForm create(TransferController controller, Recipient amountTransfer, RequestSender destinationField,
                                      String[] choices, String title, String helpKey) {
        // transfer, destinationField and helpKey must be set before buildForm, because buildForm
        // dereferences them.
        TransferForm form = new TransferForm(controller);
        form.transfer = amountTransfer;
        form.destinationField = destinationField;
        form.helpKey = helpKey;
        form.setTitle(title);
        form.buildForm(choices);
        return form;
    }

    private void loadAccountDetails() {
        // Only IBAN destinations are looked up. A matching popular choice supplies the transfer's
        // description and title, and any exception is swallowed so Continue still proceeds.
        if (this.destinationField instanceof IbanField) {
            try {
                String iban = this.destinationField.getValue();
                PopularChoiceItem item = HomeScreen.create().find(iban);
                if (item != null) {
                    transfer.setDescription(item.getDescription());
                    transfer.setTitle(item.getForeignTitle());
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void buildForm(String[] choices) {
        choiceList = new FilteredList(choices, this, StyleRegistry.CHOICE_LIST);
        // The suggestion list listens to field changes, and the field starts with the transfer's
        // current title.
        destinationField.setChangeListener(choiceList);
        destinationField.setValue(transfer.getTitle());
        TextElement text = new TextElement(null,
                Messages.formatMessage("transfer.FromDesc", new String[]{transfer.getSourceNumber()}), 0);
        setPanel(16, text, StyleRegistry.DESCRIPTION_TEXT);
        setPanel(16, (Item) destinationField);
        setPanel(-1, choiceList);
        scrollIntoView((Item) destinationField, true);
        MainMidlet.resetTimer();
    }

    private String firstLine(String description) {
        // Returns the text before the first newline, trimmed: "Main 123\nCity" gives "Main 123".
        // Text without a newline comes back untrimmed.
        int pos = description.indexOf('\n');
        return (pos >= 0) ? description.substring(0, pos).trim() : description;
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener l) {
        if (command == controller.getNavigator().getBackCommand()) {
            // The Back command reuses the Back button's handling.
            commandAction(command, backButton);
        } else if (command == controller.getNavigator().getExitCommand()) {
            controller.getNavigator().confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == continueButton) {
            if (validate()) {
                if (destinationField instanceof DepositLoanTextField) {
                    transfer.setDestination(((DepositLoanTextField) destinationField).getNormalizedValue());
                } else {
                    transfer.setDestination(destinationField.getValue());
                }
                loadAccountDetails();
                controller.showTransferPage(transfer);
            }
        } else if (item == helpButton) {
            setChildFocus(1, false);
            controller.getNavigator().showHelp(this, helpKey);
        } else if (item == backButton) {
            // Back stores the raw field value, not the normalized one, before reopening the
            // transfer form.
            transfer.setDestination(destinationField.getValue());
            controller.showTransferForm(transfer);
        } else if (item == cancelButton) {
            controller.getNavigator().showRestoreMenu();
        } else if (item instanceof TextElement) {
            // A clicked suggestion fills the field with its first line, narrows and hides the
            // list, then continues as if Continue were pressed, including validation.
            destinationField.setValue(firstLine(((TextElement) item).getText()));
            choiceList.setFilterText(destinationField.getValue());
            choiceList.setVisible(false);
            commandAction(command, continueButton);
        }
    }

    @Override
    public void handleClick(Item item) {
        if (item == destinationField) {
            destinationField.commitValue();
        }
    }
}
