/*
 * Entry form for a transfer or payment described by a PaymentDetailDto: any fixed amount and
 * description, one text field per input parameter, a choice of paying from a card or a deposit
 * with a drop-down list for each, phone and email fields, and Back/OK buttons. create() runs the
 * constructor, which builds the items, and then initForms, which adds them to the panel and calls
 * panelFor(0) to preselect the first card. On OK the dynamic fields and contacts are validated,
 * contacts are saved to Settings, and the chosen card or deposit is looked up and passed with the
 * fields to controller.runTransferTask.
 */
package unnamed;

public class TransferForm2 extends DockPanel implements CommandListener, ClickHandler, DialogListener {

    /**
     * Kept from initForms so panelFor can detect an empty source and preselect its first entry.
     */
    String[] depositNumbers;
    String[] cardNumbers;
    /**
     * Selected card number
     */
    private String selectedCard;
    /**
     * List of cards to choose from
     */
    private FilteredList cardList;
    /**
     * Selected deposit
     */
    private String selectedDeposit;
    /**
     * List of deposits to choose from
     */
    private FilteredList depositList;
    /**
     * Dynamic field definitions
     */
    private ConstrainedTextField[] dynamicFields;
    /**
     * UI controller
     */
    private MainUIController controller;
    /**
     * Transaction basic information
     */
    private PaymentDetailDto transferData;
    /**
     * Tappable text showing the current card; its command toggles cardList. selectedDepositItem
     * does the same for deposits.
     */
    private TextElement selectedCardItem;
    private TextElement selectedDepositItem;
    /**
     * Source selection field
     */
    private ChoiceGroup sourceChoice;
    /**
     * Each section pairs a selected-item label with its list; a successful panelFor call shows one
     * section and hides the other.
     */
    private SelectionContainer cardSection;
    private SelectionContainer depositSection;

    /**
     * Holds the phone and email fields and is shown whatever the chosen source.
     */
    private SelectionContainer contactSection;

    /**
     * Submit button
     */
    private ImageItem okButton;
    /**
     * Cancel button
     */
    private ImageItem backButton;

    private ConstrainedTextField phoneField, emailField;

    private SelectionContainer buttonBar;

    /**
     * Initialize form
     *
     * @param controller controller
     * @param transferData transfer data
     */
    private TransferForm2(MainUIController controller, final PaymentDetailDto transferData) {
        super(transferData.getTitle());
        this.controller = controller;
        this.transferData = transferData;
        expandable = true;

        // Stored contacts prefill the fields; missing ones become empty strings.
        final String phoneNumber = (Settings.getPhoneNumber() != null) ? Settings.getPhoneNumber() : "";
        final String email = (Settings.getEmail() != null) ? Settings.getEmail() : "";
        final ActionBinding command = controller.getSelectCommand();

        selectedCardItem = new TextElement(null, "", 2, StyleRegistry.dg);
        selectedCardItem.setDefaultCommand(command);
        selectedCardItem.setItemCommandListener(this);
        selectedDepositItem = new TextElement(null, "", 2, StyleRegistry.dg);
        selectedDepositItem.setDefaultCommand(command);
        selectedDepositItem.setItemCommandListener(this);

        sourceChoice = new ChoiceGroup(Messages.getMessage("labels.paymentMethod"), 1, StyleRegistry.aj);
        // Clicks on the form's items reach handleClick, which reacts only to sourceChoice.
        setClickListener(this);
        // Index 0 is card and 1 is deposit; panelFor, commandAction and the submit branch all rely
        // on this order.
        sourceChoice.addItem(Messages.getMessage("transfer.FromCard"), null, StyleRegistry.cG);
        sourceChoice.addItem(Messages.getMessage("transfer.FromDeposit"), null, StyleRegistry.cG);
        sourceChoice.selectItem(0, true);

        cardSection = new SelectionContainer(false, StyleRegistry.Y);
        depositSection = new SelectionContainer(false, StyleRegistry.Y);
        contactSection = new SelectionContainer(false, StyleRegistry.Y);

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.cB);
        okButton.setDefaultCommand(command);
        okButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.cB);
        backButton.setDefaultCommand(command);
        backButton.setItemCommandListener(this);

        // Phone input is capped at 12 characters and email at 30.
        phoneField = new ConstrainedTextField(Messages.getMessage("labels.PhoneNum"), phoneNumber, 12, 5, StyleRegistry.co);
        emailField = new ConstrainedTextField(Messages.getMessage("labels.email"), email, 30, 0, StyleRegistry.co);

        buttonBar = new SelectionContainer(false, StyleRegistry.cC);
        buttonBar.addChild(backButton);
        buttonBar.addChild(okButton);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    /**
     * Submit card transfer
     */
    private void submitCardTransfer() {
        // selectedCard holds the PAN chosen from the list; dynamicFields is null when the payment
        // has no input parameters.
        final Card source = CardRepository.getInstance().findByPan(selectedCard);
        controller.runTransferTask(transferData, dynamicFields, source);
    }

    /**
     * Submit deposit transfer
     */
    private void submitDepositTransfer() {
        // selectedDeposit is the text picked from the deposit list and serves as the DepositCache
        // lookup key.
        final AccountDto source = DepositCache.getInstance().findDeposit(selectedDeposit);
        controller.runTransferTask(transferData, dynamicFields, source);
    }

    private boolean validateContacts() {
        // Empty phone and email are accepted and leave stored contacts untouched. A non-empty
        // phone is checked and saved before the email is examined, so an invalid email still
        // leaves a new phone number saved.
        if (phoneField.getText2() != null && phoneField.getText2().length() > 0) {
            if (!Validator.checkPhoneLength(phoneField.getText2())) {
                controller.showAlert("", Messages.getMessage("validation.phoneNumberIsNotValid"), this);
                return false;
            }
            // Appends when nothing is stored yet and updates when the value differs; the
            // comparison uses the untrimmed text while the trimmed value is what gets stored.
            if (Settings.getPhoneNumber() == null) {
                Settings.appendPhoneNumber(phoneField.getText2().trim());
            } else if (!Settings.getPhoneNumber().equals(phoneField.getText2())) {
                Settings.updatePhoneNumber(phoneField.getText2().trim());
            }
        }

        if (emailField.getText2() != null && emailField.getText2().length() > 0) {
            if (emailField.getText2() == null || emailField.getText2().length() <= 0 || !Validator.checkEmailFormat(emailField.getText2())) {
                controller.showAlert("", Messages.getMessage("validation.emailIsNotValid"), this);
                return false;
            }

            if (Settings.getEmail() == null) {
                Settings.appendEmail(emailField.getText2().trim());
            } else if (!Settings.getEmail().equals(emailField.getText2())) {
                Settings.updateEmail(emailField.getText2().trim());
            }
        }
        return true;
    }

    /**
     * Create form
     *
     * @param controller controller
     * @param transferData basic transaction data
     * @param cards list of available cards
     * @param deposits list of available deposits
     * @return form instance
     */
    public static TransferForm2 create(MainUIController controller,
                                      PaymentDetailDto transferData,
                                      String[] cards,
                                      String[] deposits) {
        // initForms must follow the constructor: it needs the items built there as well as the
        // card and deposit arrays.
        TransferForm2 form = new TransferForm2(controller, transferData);
        form.initForms(cards, deposits);
        return form;
    }

    /**
     * Prepare transaction data form
     *
     * @param cards available card list
     * @param deposits available deposit list
     */
    private void initForms(String[] cards, String[] deposits) {
        // Only a positive fixed amount is shown, formatted with the currency's alphabetic code;
        // for "IRR", 150000 reads "150,000" and the currency name, while other currencies get two
        // decimals.
        if (transferData.getFixAmount() != null && transferData.getFixAmount() > 0) {
            setPanel(-1, new TextElement(Messages.getMessage("labels.Amount"), CurrencyUtil.formatBoxedAmountWithCurrency(transferData.getFixAmount(), CurrencyCodes.getAlphaCode(transferData.getCurrency().byteValue())), 0, StyleRegistry.di));
        }

        if (transferData.getInputParameters() != null) {
            // One field per input parameter, titled from it and limited to its maxValueLength;
            // dynamicFields stays null when there are no parameters.
            dynamicFields = new ConstrainedTextField[transferData.getInputParameters().length];

            for (int i = 0; i < transferData.getInputParameters().length; i++) {
                dynamicFields[i] = new ConstrainedTextField(transferData.getInputParameters()[i].getTitle(), "", transferData.getInputParameters()[i].getMaxValueLength().shortValue(), 0, StyleRegistry.co);
                setPanel(-1, dynamicFields[i]);
            }
        }

        // Both arrays must be non-null because panelFor reads their lengths. The lists start
        // hidden until the user taps the selected-item text.
        this.cardNumbers = cards;
        cardList = new FilteredList(cards, this);
        cardList.setVisible(false);
        this.depositNumbers = deposits;
        depositList = new FilteredList(deposits, this);
        depositList.setVisible(false);
        contactSection.addChild(phoneField);
        contactSection.addChild(emailField);
        contactSection.setVisible(true);

        depositSection.addChild(selectedDepositItem);
        depositSection.addChild(depositList);
        // Both source sections start hidden; panelFor(0) below reveals the card section or falls
        // back to deposits.
        depositSection.setVisible(false);
        cardSection.addChild(selectedCardItem);
        cardSection.addChild(cardList);
        cardSection.setVisible(false);

        if (transferData.getDescription() != null && transferData.getDescription().length() > 0) {
            setPanel(-1, new TextElement(null, transferData.getDescription(), 0), StyleRegistry.bW);
        }

        // These are added after the amount, dynamic fields and description, and the button bar
        // goes to slot 32.
        setPanel(-1, sourceChoice);
        setPanel(-1, contactSection);
        setPanel(-1, depositSection);
        setPanel(-1, cardSection);
        setPanel(32, buttonBar);
        // Preselects card as the source, matching the initial selection of sourceChoice.
        panelFor(0);

        addCommand(controller.getExitCommand());
        setParent(controller);
        MainMidlet.resetTimer();
    }

    /**
     * Validate dynamic field inputs
     *
     * @return validation result
     */
    private boolean validateDynamicFields() {
        if (dynamicFields != null) {
            for (int i = 0; i < dynamicFields.length; i++) {
                // A true result from checkNotEmpty, which is also given the EmptyField message,
                // stops at that field and fails validation.
                if (Validator.checkNotEmpty(dynamicFields[i].getText2(), Messages.getMessage("validation.EmptyField"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Select source card from drop-down list
     *
     * @param card card number
     */
    private void selectCard(String card) {
        selectedCard = card;
        selectedCardItem.setPlainText(Messages.formatMessage("labels.selectedCard", new String[]{card}));
    }

    /**
     * Select source deposit from drop-down list
     *
     * @param depositTag deposit label
     */
    private void selectDeposit(String depositTag) {
        selectedDeposit = depositTag;
        selectedDepositItem.setPlainText(Messages.formatMessage("labels.selectedDeposit", new String[]{depositTag}));
    }

    /**
     * Update displayed panels
     *
     * @param state source type selection
     */
    private void panelFor(int state) {
        // When the chosen source has no entries, a warning is shown and the other source is
        // selected, and shown if it has entries. Otherwise the first entry is preselected and only its
        // section is visible.
        if (state == 1) {// From deposit
            // Deposit chosen with no deposits but two cards: an alert, the choice goes back to
            // card, and panelFor(0) shows the first card. With both lists empty only the alert
            // appears and sourceChoice is left on the other source; at most one recursive call is
            // made.
            if (depositNumbers.length == 0) {
                controller.showErrorAlert(Messages.getMessage("messages.NoDeposits"), this);
                sourceChoice.selectItem(0, true);
                if (cardNumbers.length > 0) panelFor(sourceChoice.getSelectedIndex2());
            } else {
                selectDeposit(depositNumbers[0]);
                cardSection.setVisible(false);
                depositSection.setVisible(true);
            }
        } else if (state == 0) {// From card
            if (cardNumbers.length == 0) {
                controller.showErrorAlert(Messages.getMessage("messages.NoCards"), this);
                sourceChoice.selectItem(1, true);
                if (depositNumbers.length > 0) panelFor(sourceChoice.getSelectedIndex2());
            } else {
                selectCard(cardNumbers[0]);
                depositSection.setVisible(false);
                cardSection.setVisible(true);
            }
        }
    }

    /**
     * Handle commands
     *
     * @param cmd command
     * @param progressListener host screen
     */
    @Override
    public void onEvent(ActionBinding cmd, ProgressListener progressListener) {
        if (cmd == controller.getBackCommand()) {// Back
            controller.showMainMenu();
        } else if (cmd == controller.getExitCommand()) {// Prompt for exit
            controller.confirmExit(this);
        }
    }

    /**
     * Handle user inputs
     *
     * @param cmd user command
     * @param itm affected item
     */
    @Override
    public void commandAction(ActionBinding cmd, Item itm) {
        // Validation short-circuits: contacts are only checked and saved once every dynamic field
        // passes.
        if (itm == okButton) {// Submit
            if (validateDynamicFields() && validateContacts()) {
                // Only indexes 0 and 1 submit anything.
                if (sourceChoice.getSelectedIndex2() == 0) {// From card
                    submitCardTransfer();
                } else if (sourceChoice.getSelectedIndex2() == 1) {// From deposit
                    submitDepositTransfer();
                }
            }
        } else if (itm == backButton) {// Cancel
            controller.showMainMenu();
        } else if (itm == selectedCardItem) {// Toggle card list
            cardList.toggle();
        } else if (itm == selectedDepositItem) {// Toggle deposit list
            depositList.toggle();
        } else if (itm instanceof TextElement) {// Select card or deposit
            if (sourceChoice.getSelectedIndex2() == 0) {
                selectCard(((TextElement) cardList.getSelectedChild()).getText());
                cardList.setVisible(false);
            } else {
                selectDeposit(((TextElement) depositList.getSelectedChild()).getText());
                depositList.setVisible(false);
            }
        }
    }

    /**
     * Handle item select event
     *
     * @param itm affected item
     */
    @Override
    public void handleClick(Item itm) {
        if (itm == sourceChoice) {
            // Changing the source re-runs panelFor, which replaces any earlier pick with the first
            // entry of the new source.
            panelFor(sourceChoice.getSelectedIndex2());
        }
    }
}
