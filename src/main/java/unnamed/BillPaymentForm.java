/*
 * Form for paying a bill by bill id and payment id, taking the money either from a card or from a
 * deposit. A form is built only through create(), which runs the constructor to make the widgets
 * and then buildLayout() to fill the name lists, the panels and the commands. The radio's index
 * picks the source: 0 is card and 1 is deposit. panelFor() shows the matching panel and preselects
 * the first name in it. Pressing OK checks the required ids, then checks and saves the phone and
 * email, and then hands the payment to the controller.
 */
package unnamed;

public class BillPaymentForm extends DockPanel implements CommandListener, ClickHandler, DialogListener {
    private String selectedCard;
    private FilteredList cardList;
    private String selectedDeposit;
    private FilteredList depositList;
    /**
     * The card and deposit name arrays must be set before panelFor runs, because it reads their
     * lengths and first elements.
     */
    private String[] depositNames;
    private String[] cardNames;
    /**
     * The bill and payment ids default to "", so buildLayout's length checks also work when the
     * three-argument create skips them.
     */
    private String billIdValue = "";
    private String paymentIdValue = "";

    private MainUIController controller;
    private ConstrainedTextField billIdField;
    private ConstrainedTextField paymentIdField;
    private ConstrainedTextField phoneField;
    private ConstrainedTextField emailField;
    private TextElement selectCardButton;
    private TextElement selectDepositButton;
    private ImageItem okButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private ChoiceGroup paymentMethodRadio;
    private SelectionContainer cardPanel;
    private SelectionContainer depositPanel;
    private SelectionContainer fieldsPanel;
    private SelectionContainer buttonPanel;

    private BillPaymentForm(MainUIController controller) {
        super(Messages.getMessage("forms.BillPayment"));
        this.controller = controller;
        expandable = true;

        // The phone and email fields are prefilled from Settings, or left empty when Settings has
        // nothing stored.
        String str = Settings.getPhoneNumber() != null ? Settings.getPhoneNumber() : "";
        String str1 = Settings.getEmail() != null ? Settings.getEmail() : "";

        billIdField = new ConstrainedTextField(Messages.getMessage("labels.BillId"), "", 20, 5, StyleRegistry.inputStyle);
        paymentIdField = new ConstrainedTextField(Messages.getMessage("labels.PaymentId"), "", 20, 5, StyleRegistry.inputStyle);
        phoneField = new ConstrainedTextField(Messages.getMessage("labels.PhoneNum"), str, 12, 5, StyleRegistry.inputStyle);
        emailField = new ConstrainedTextField(Messages.getMessage("labels.email"), str1, 30, 0, StyleRegistry.inputStyle);

        ActionBinding selectCommand = controller.getSelectCommand();

        // Every clickable item uses the controller's select command and reports to this form.
        // commandAction then tells the items apart by identity.
        selectCardButton = new TextElement(null, "", 2, StyleRegistry.linkStyle);
        selectCardButton.setDefaultCommand(selectCommand);
        selectCardButton.setItemCommandListener(this);

        selectDepositButton = new TextElement(null, "", 2, StyleRegistry.linkStyle);
        selectDepositButton.setDefaultCommand(selectCommand);
        selectDepositButton.setItemCommandListener(this);

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
        okButton.setDefaultCommand(selectCommand);
        okButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.setDefaultCommand(selectCommand);
        helpButton.setItemCommandListener(this);

        paymentMethodRadio = new ChoiceGroup(Messages.getMessage("labels.paymentMethod"), 1, StyleRegistry.choiceStyle);
        // The form is its own click listener, and handleClick reacts only to the payment-method
        // radio.
        setClickListener(this);
        paymentMethodRadio.addItem(Messages.getMessage("transfer.FromCard"), null, StyleRegistry.choiceItemStyle);
        paymentMethodRadio.addItem(Messages.getMessage("transfer.FromDeposit"), null, StyleRegistry.choiceItemStyle);
        // Card is selected first, matching the panelFor(0) call in buildLayout.
        paymentMethodRadio.selectItem(0, true);

        cardPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
        depositPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
        fieldsPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
        buttonPanel = new SelectionContainer(false, StyleRegistry.buttonBarStyle);
        // The button bar shows help, back and OK, in that order.
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(okButton);
    }

    private void refreshDepositList() {
        depositList.toggle();
    }

    private void submitCardPayment() {
        // The selected card string, which is the chosen list text, is used as the lookup key for
        // the card.
        Card card = CardRepository.getInstance().findByPan(selectedCard);
        controller.payBillFromCard(card, billIdField.getText(), paymentIdField.getText());
    }

    private void submitDepositPayment() {
        AccountDto deposit = DepositCache.getInstance().findDeposit(selectedDeposit);
        controller.payBillFromDeposit(deposit.getAccountNumber(), billIdField.getText(), paymentIdField.getText());
    }

    /**
     * Returns false right after showing an alert if a phone or email is given but invalid. An
     * empty field clears the stored value. A value is appended when none is stored and updated
     * when it differs. The phone is saved before the email is checked, so a rejected email still
     * leaves a phone change saved.
     */
    private boolean validateContactInfo() {
        boolean valid = false;
        if (phoneField.getText2() != null && phoneField.getText2().length() > 0) {
            // checkPhoneLength accepts 8 to 14 characters. Example: "0912345678" has length 10 and
            // passes.
            if (!Validator.checkPhoneLength(phoneField.getText2())) {
                controller.showErrorAlert(Messages.getMessage("validation.phoneNumberIsNotValid"), this);
                return valid;
            }
            if (Settings.getPhoneNumber() == null) {
                Settings.appendPhoneNumber(phoneField.getText2().trim());
            } else if (!Settings.getPhoneNumber().equals(phoneField.getText2())) {
                Settings.updatePhoneNumber(phoneField.getText2().trim());
            }
        } else if (Settings.getPhoneNumber() != null && Settings.getPhoneNumber().length() > 0) {
            Settings.updatePhoneNumber("");
        }
        if (emailField.getText2() != null && emailField.getText2().length() > 0) {
            if (!Validator.checkEmailFormat(emailField.getText2())) {
                controller.showErrorAlert(Messages.getMessage("validation.emailIsNotValid"), this);
                return valid;
            }
            if (Settings.getEmail() == null) {
                Settings.appendEmail(emailField.getText2().trim());
            } else if (!Settings.getEmail().equals(emailField.getText2())) {
                Settings.updateEmail(emailField.getText2().trim());
            }
        } else if (Settings.getEmail() != null && Settings.getEmail().length() > 0) {
            Settings.updateEmail("");
        }
        return true;
    }

    private boolean validateRequiredFields() {
        // checkNotEmpty returns true when a field is empty, hence the negations. The && stops at
        // the first missing field, so only one alert is shown.
        return !Validator.checkNotEmpty(billIdField.getText2(), Messages.getMessage("validation.BillIdIsRequired")) && !Validator.checkNotEmpty(paymentIdField.getText2(), Messages.getMessage("validation.PaymentIdIsRequired"));
    }

    /**
     * This overload also prefills the bill and payment ids, as when coming from a bill list.
     */
    public static BillPaymentForm create(MainUIController controller, String billId, String paymentId, String[] cardNames, String[] depositNames) {
        BillPaymentForm form = new BillPaymentForm(controller);
        form.depositNames = depositNames;
        form.billIdValue = billId;
        form.paymentIdValue = paymentId;
        form.buildLayout(cardNames, depositNames);
        return form;
    }

    public static BillPaymentForm create(MainUIController controller, String[] cardNames, String[] depositNames) {
        BillPaymentForm form = new BillPaymentForm(controller);
        form.depositNames = depositNames;
        form.buildLayout(cardNames, depositNames);
        return form;
    }

    private void refreshCardList() {
        cardList.toggle();
    }

    private void buildLayout(String[] cardNames, String[] depositNames) {
        cardList = new FilteredList(cardNames, this);
        cardList.setVisible(false);
        this.cardNames = cardNames;

        // The ids are copied into the fields only when they are non-empty.
        if (billIdValue.length() != 0) {
            billIdField.setText(billIdValue);
            billIdField.setText(billIdValue);
        }
        if (paymentIdValue.length() != 0) {
            paymentIdField.setText(paymentIdValue);
            paymentIdField.setText(paymentIdValue);
        }

        depositList = new FilteredList(depositNames, this);
        depositList.setVisible(false);
        this.depositNames = depositNames;

        fieldsPanel.addChild(phoneField);
        fieldsPanel.addChild(emailField);
        fieldsPanel.setVisible(true);
        cardPanel.addChild(selectCardButton);
        cardPanel.addChild(cardList);
        cardPanel.setVisible(false);
        depositPanel.addChild(selectDepositButton);
        depositPanel.addChild(depositList);
        depositPanel.setVisible(false);
        // Picks the card panel, or the deposit panel when there are no cards, before the items are
        // added to the form.
        panelFor(0);
        // Items are added in order, with the button bar added last.
        setPanel(-1, billIdField);
        setPanel(-1, paymentIdField);
        setPanel(-1, paymentMethodRadio);
        setPanel(-1, fieldsPanel);
        setPanel(-1, depositPanel);
        setPanel(-1, cardPanel);
        setPanel(32, buttonPanel);
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        // Registers the form as its own dialog listener; onEvent handles the back and exit
        // commands added just above.
        setParent(this);
        MainMidlet.resetTimer();
    }

    private void setSelectedCard(String card) {
        selectedCard = card;
        selectCardButton.setPlainText(Messages.formatMessage("labels.selectedCard", new String[]{card}));
    }

    private void setSelectedDeposit(String deposit) {
        selectedDeposit = deposit;
        selectDepositButton.setPlainText(Messages.formatMessage("labels.selectedDeposit", new String[]{deposit}));
    }

    /**
     * With no names for the requested source, an alert is shown, the radio is switched to the
     * other source, and the method recurses with the radio's new index. Otherwise the first name
     * is preselected and only that source's panel is made visible.
     */
    private void panelFor(int index) {
        if (index == 1) {
            if (depositNames.length == 0) {
                controller.showErrorAlert(Messages.getMessage("messages.NoDeposits"), this);
                paymentMethodRadio.selectItem(0, true);
                panelFor(paymentMethodRadio.getSelectedIndex2());
            } else {
                setSelectedDeposit(depositNames[0]);
                cardPanel.setVisible(false);
                depositPanel.setVisible(true);
            }
        } else if (index == 0) {
            if (cardNames.length == 0) {
                controller.showErrorAlert(Messages.getMessage("messages.NoCards"), this);
                paymentMethodRadio.selectItem(1, true);
                panelFor(paymentMethodRadio.getSelectedIndex2());
            } else {
                setSelectedCard(cardNames[0]);
                depositPanel.setVisible(false);
                cardPanel.setVisible(true);
            }
        }
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        if (command == controller.getBackCommand()) {
            controller.showBillList();
        } else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == okButton) {
            // validateRequiredFields runs first, so contact info is checked and saved only when
            // both ids are present.
            if (validateRequiredFields() && validateContactInfo()) {
                // A radio index other than 0 or 1 submits nothing.
                if (paymentMethodRadio.getSelectedIndex2() == 0) {
                    submitCardPayment();
                } else if (paymentMethodRadio.getSelectedIndex2() == 1) {
                    submitDepositPayment();
                }
            }
        } else if (item == backButton) {
            controller.showBillList();
        } else if (item == helpButton) {
            controller.showHelp(this, "help.BillPaymentUI");
        } else if (item == selectCardButton) {
            refreshCardList();
        } else if (item == selectDepositButton) {
            refreshDepositList();
        } else if (item instanceof TextElement) {
            if (paymentMethodRadio.getSelectedIndex2() == 0) {
                setSelectedCard(((TextElement) cardList.getSelectedChild()).getText());
                refreshCardList();
            } else {
                setSelectedDeposit(((TextElement) depositList.getSelectedChild()).getText());
                refreshDepositList();
            }
            scrollIntoView(billIdField, false);
        }
    }

    @Override
    public void handleClick(Item item) {
        if (item == paymentMethodRadio) {
            // Switching the radio re-runs panelFor, which also resets the selection to the first
            // name.
            panelFor(paymentMethodRadio.getSelectedIndex2());
        }
    }
}
