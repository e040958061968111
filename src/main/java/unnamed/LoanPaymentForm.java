/*
 * Shows a form to pay a loan from either a card or a deposit. create builds the widgets, then
 * populate fills them from the loan and the supplied card and deposit strings. The amount is
 * either typed in or taken as the loan's total matured unpaid amount plus penalty.
 * updatePaymentSource shows the card or the deposit panel and falls back to the other method when
 * a list is empty, while panelFor and selectCard keep the visible labels in step with the chosen
 * index. Pressing Ok validates the amount and passes the loan, amount and chosen source to the
 * navigator.
 */
package unnamed;

/**
 * loan Payment input view
 */
public class LoanPaymentForm extends DockPanel implements CommandListener, ClickHandler, DialogListener {

    private final static AppLogger log = AppDebug.fromString("LoanPaymentUI");
    /**
     * Index of the from-deposit entry, added second to paymentMethodGroup; it is compared with
     * getSelectedIndex2 and passed to updatePaymentSource.
     */
    private static final int DEPOSIT = 1;
    /**
     * Index of the from-card entry, added first to paymentMethodGroup.
     */
    private static final int CARD = 0;
    private TextElement paidAmountLabel;
    private IndexedKeyDto loanInfo;
    private FilteredList depositChoice;
    private FilteredList cardChoice;
    private String[] depositOptions;
    private String[] cardOptions;
    /**
     * Index into depositOptions; when autoPaymentDeposit is set, index 0 is the default-deposit
     * placeholder rather than a real deposit.
     */
    private int selectedDepositIndex = 0;
    /**
     * True when depositOptions starts with the placeholder, so that commandAction sends
     * Quoting.zeroAddress() for index 0.
     */
    private boolean autoPaymentDeposit = false;
    private int selectedCardIndex = 0;
    /**
     * Total matured unpaid amount plus penalty; stays 0 when the loan is not payable or either
     * part is null.
     */
    private double amount = 0;
    private MainUIController navigator;
    private TextElement depositLabel;
    private TextElement cardLabel;
    private ImageItem okButton;
    private ImageItem backButton;
    private ConstrainedTextField amountField;
    private ChoiceGroup amountTypeGroup;
    private SelectionContainer amountPanel;
    private SelectionContainer cardPanel;
    private SelectionContainer depositPanel;
    private ChoiceGroup paymentMethodGroup;

    private LoanPaymentForm(MainUIController navigator) {
        super(Messages.getMessage("loan.confirmPay"));
        this.navigator = navigator;
        this.expandable = true;

        ActionBinding cmdSelect = navigator.getSelectCommand();

        depositLabel = new TextElement(null, "", 2, StyleRegistry.textfieldpopupStyle);
        depositLabel.setDefaultCommand(cmdSelect);
        depositLabel.setItemCommandListener(this);

        cardLabel = new TextElement(null, "", 2, StyleRegistry.textfieldpopupStyle);
        cardLabel.setDefaultCommand(cmdSelect);
        cardLabel.setItemCommandListener(this);

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.imageButton);
        okButton.setDefaultCommand(cmdSelect);
        okButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.imageButton);
        backButton.setDefaultCommand(cmdSelect);
        backButton.setItemCommandListener(this);

        amountField = new ConstrainedTextField(null, "", 15, 20, StyleRegistry.txtfieldframetopStyle);
        ComponentUtils.setMode(amountField, 0);

        // Index 0 means the user types an amount, and index 1 means the fixed amount is paid;
        // validateAmount and handleClick rely on this order.
        amountTypeGroup = new ChoiceGroup(null, 1, StyleRegistry.radioboxStyle);
        amountTypeGroup.addItem(Messages.getMessage("loan.amountPay"),
                null, StyleRegistry.choiceitemStyle);
        amountTypeGroup.addItem(Messages.getMessage("loan.totalMaturedUnpaidAmount"),
                null, StyleRegistry.choiceitemStyle);

        amountPanel = new SelectionContainer(true);
        cardPanel = new SelectionContainer(false, StyleRegistry.containertableoneStyle);
        depositPanel = new SelectionContainer(false, StyleRegistry.containertableoneStyle);

        paymentMethodGroup = new ChoiceGroup(Messages.getMessage("labels.paymentMethod"), 1, StyleRegistry.radioboxStyle);
        paymentMethodGroup.addItem(Messages.getMessage("transfer.FromCard"),
                null, StyleRegistry.choiceitemStyle);
        paymentMethodGroup.addItem(Messages.getMessage("transfer.FromDeposit"),
                null, StyleRegistry.choiceitemStyle);

        paymentMethodGroup.setCommandListener(this);
        // Deposit is preselected, which matches the updatePaymentSource(DEPOSIT) call in populate.
        paymentMethodGroup.selectItem(1, true);

        SelectionContainer buttons = new SelectionContainer(false, StyleRegistry.buttoncontainertwoStyle);
        buttons.addChild(backButton);
        buttons.addChild(okButton);
        setPanel(32, buttons);

        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        setParent(this);
        setClickListener(this);
    }

    /**
     * Returns the amount as a string, or null when a Validator check rejects it. With the fixed
     * option, the double is formatted by String.valueOf, so 1050 becomes "1050.0". Otherwise the
     * typed text is trimmed and passed through CurrencyUtil.normalizeDigits.
     */
    private String validateAmount() {
        String amountStr;
        if (amountTypeGroup.getSelectedIndex2() == 1) {
            amountStr = String.valueOf(amount);
        } else {
            amountStr = amountField.getNumericValue().trim();
            amountStr = CurrencyUtil.normalizeDigits(amountStr);
        }
        // A true result from checkNotEmpty and a false result from checkPositiveAmount both reject
        // the amount; on null, commandAction returns without paying.
        if (Validator.checkNotEmpty(amountStr, Messages.getMessage("validation.AmountIsRequired"))) {
            amountStr = null;
        } else if (!Validator.checkPositiveAmount(amountStr, Messages.getMessage("validation.PositiveAmount"))) {
            amountStr = null;
        }
        return amountStr;
    }

    public static LoanPaymentForm create(MainUIController navigator, IndexedKeyDto loan, String[] cards, String[] deposits) {
        final LoanPaymentForm loanPaymentForm = new LoanPaymentForm(navigator);

        loanPaymentForm.populate(loan, cards, deposits);
        return loanPaymentForm;
    }

    private void populate(IndexedKeyDto loan, String[] cards, String[] deposits) {
        // 1. save current loan and populate deposits of bank
        loanInfo = loan;
        // A loan that is not payable gets only the typed amount field; the choice group is hidden
        // and paidAmountLabel stays null.
        if (!loan.getKey().isPayable()) {
            amountTypeGroup.setVisible(false);
            amountField.setLabel(Messages.getMessage("loan.amountPay"));
            amountPanel.addChild(amountField);
        } else {
            // Example: a matured unpaid value of "1000" and a penalty of 50 give an amount of
            // 1050.0, shown with the alpha code for the loan's type byte.
            if (loan.getKey().getTotalMaturedUnpaidAmount() != null && loan.getKey().getPenalty() != null) {
                amount = Double.valueOf(loan.getKey().getTotalMaturedUnpaidAmount().getValue()).doubleValue()
                        + loan.getKey().getPenalty().doubleValue();
            }
            paidAmountLabel = new TextElement(null, CurrencyUtil.formatAmountWithCurrency(amount,
                    CurrencyCodes.getAlphaCode(loan.getKey().getType().byteValue())), StyleRegistry.txtfieldframetopStyle);
            amountPanel.addChild(paidAmountLabel);
            // Preselects the fixed amount, matching paidAmountLabel being the panel's only child.
            amountTypeGroup.selectItem(1, true);
        }
        cardOptions = cards;
        // checking AutomaticPaymentAccountNumber
        log.debug("Loan:'" + loan.getKey().getLoanNumber() + "', AutomaticPaymentAccountNumber = '"
                + loan.getKey().getAutomaticPaymentAccountNumber() + "'");
        int depositIndex = 0;
        // A non-empty automatic payment account adds a placeholder at index 0 and shifts the
        // deposits up, so deposits {A, B} become {default, A, B}.
        if (loan.getKey().getAutomaticPaymentAccountNumber() != null && !loan.getKey().getAutomaticPaymentAccountNumber().equals("")) {
            depositOptions = new String[deposits.length + 1];
            depositOptions[0] = Messages.getMessage("loan.defaultDeposit");
            autoPaymentDeposit = true;
            ++depositIndex;
        } else {
            depositOptions = new String[deposits.length];
        }
        if (deposits.length > 0) {
            System.arraycopy(deposits, 0, depositOptions, depositIndex, deposits.length);
        }
        // Both lists start hidden; commandAction opens one when its label is chosen.
        depositChoice = new FilteredList(depositOptions, this);
        depositChoice.setVisible(false);
        cardChoice = new FilteredList(cardOptions, this);
        cardChoice.setVisible(false);

        // 2. Populate panels
        cardPanel.addChild(cardLabel);
        cardPanel.addChild(cardChoice);
        cardPanel.setVisible(false);
        depositPanel.addChild(depositLabel);
        depositPanel.addChild(depositChoice);
        depositPanel.setVisible(false);
        // Runs after the panels are filled, because it reads depositOptions and cardOptions and
        // sets the labels from the lists.
        updatePaymentSource(DEPOSIT);

        setPanel(-1, new TextElement("", Messages.formatMessage("loan.paySentence",
                new String[]{loan.getKey().getLoanNumber().getValue()})));
        setPanel(-1, amountTypeGroup);
        setPanel(-1, amountPanel);
        setPanel(-1, paymentMethodGroup);
        setPanel(-1, cardPanel);
        setPanel(-1, depositPanel);

        scrollIntoView(amountField, true);
        MainMidlet.resetTimer();
    }

    /**
     * Shows the panel for the given method index. With no deposits it alerts, selects card, and
     * recurses only if cards exist. With no cards it alerts, selects deposit, and always recurses.
     * If both lists are empty, a start from CARD goes to DEPOSIT, which selects card and stops, so
     * recursion ends after two alerts.
     */
    private void updatePaymentSource(int i) {
        if (i == DEPOSIT) {
            // without deposits fall back to paying by card
            if (depositOptions.length == 0) {
                navigator.showErrorAlert(Messages.getMessage("messages.NoDeposits"), this);
                paymentMethodGroup.selectItem(0, true);
                if (cardOptions.length > 0) {
                    updatePaymentSource(paymentMethodGroup.getSelectedIndex2());
                }
            } else {
                // Shows the first entry, or the placeholder text when autoPaymentDeposit is set.
                panelFor(0);
                cardPanel.setVisible(false);
                depositPanel.setVisible(true);
            }
        }
        if (i == CARD) {
            // without cards fall back to paying from a deposit
            if (cardOptions.length == 0) {
                navigator.showErrorAlert(Messages.getMessage("messages.NoCards"), this);
                paymentMethodGroup.selectItem(1, true);
                updatePaymentSource(paymentMethodGroup.getSelectedIndex2());
            } else {
                selectCard(0);
                depositPanel.setVisible(false);
                cardPanel.setVisible(true);
            }
        }
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener pp) {
        if (c == navigator.getBackCommand()) {
            // Back reopens the detail of the loan this form was built for.
            navigator.showLoanDetail(loanInfo);
        } else if (c == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding c, Item item) {
        if (item == okButton) {
            String v = validateAmount();
            if (v == null) {
                return;
            }
            // The selected method is read again here, so any fallback made by updatePaymentSource
            // is honoured.
            if (paymentMethodGroup.getSelectedIndex2() == DEPOSIT) {
                // deposit option was selected
                log.debug("isAutoPaymentDeposit is '" + autoPaymentDeposit + "'");
                // Index 0 with the placeholder sends Quoting.zeroAddress() instead of a deposit
                // string; any other index sends the listed deposit text.
                navigator.payLoanFromDeposit(loanInfo, v,
                        selectedDepositIndex == 0 && autoPaymentDeposit ? Quoting.zeroAddress() : depositChoice.getItem(selectedDepositIndex));
            } else {
                // card option was selected
                navigator.payLoanFromCard(loanInfo, v, CardRepository.getInstance().findByPan(cardChoice.getItem(selectedCardIndex)));
            }
        } else if (item == backButton) {
            navigator.showLoanDetail(loanInfo);
        } else if (item == depositLabel) {
            // open the depositChoice inline list
            depositChoice.toggleAt(selectedDepositIndex);
        } else if (item == cardLabel) {
            // open the cardChoice inline list
            cardChoice.toggleAt(selectedCardIndex);
        } else if (item instanceof TextElement) {
            // select the selected item inside choose list
            if (paymentMethodGroup.getSelectedIndex2() == DEPOSIT) {
                // Reaching here means a row of the open list was picked. The label tests above
                // must come first, because depositLabel and cardLabel are TextElements too. The
                // index is stored, the list is toggled at it, and the label is scrolled into view.
                panelFor(depositChoice.getSelectedIndex());
                depositChoice.toggleAt(selectedDepositIndex);
                scrollIntoView(depositLabel, false);
            } else {
                selectCard(cardChoice.getSelectedIndex());
                cardChoice.toggleAt(selectedCardIndex);
                scrollIntoView(cardLabel, false);
            }
        }
    }

    @Override
    public void handleClick(Item item) {
        // Rebuilds amountPanel so that it holds exactly one child: paidAmountLabel for index 1, or
        // amountField for index 0.
        if (item == amountTypeGroup) {
            amountPanel.clear();
            if (amountTypeGroup.getSelectedIndex2() == 1) {
                amountPanel.addChild(paidAmountLabel);
            } else {
                amountPanel.addChild(amountField);
            }
        } else if (item == paymentMethodGroup) {
            updatePaymentSource(paymentMethodGroup.getSelectedIndex2());
        }
    }

    /**
     * Change main select group text
     */
    public void panelFor(int selected) {
        // Stores the index first, because commandAction and the toggles read it. An index of 0 or
        // below shows the placeholder text only when autoPaymentDeposit is set; otherwise the
        // deposit at that index is formatted into loan.deposit.
        this.selectedDepositIndex = selected;
        if (selected <= 0 && autoPaymentDeposit) {
            depositLabel.setPlainText(Messages.getMessage("loan.defaultDeposit"));
        } else {
            depositLabel.setPlainText(Messages.formatMessage("loan.deposit",
                    new String[]{depositChoice.getItem(selected)}));
        }
    }

    public void selectCard(int selected) {
        // Stores the card index that commandAction uses, and shows that card in cardLabel through
        // loan.card.
        this.selectedCardIndex = selected;
        cardLabel.setPlainText(Messages.formatMessage("loan.card", new String[]{cardChoice.getItem(selected)}));
    }
}
