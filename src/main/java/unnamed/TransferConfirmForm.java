/*
 * Shows a confirmation screen for an IBAN or deposit transfer, a card transfer, a loan payment, a
 * general payment or a bill payment, collects the extra credentials it needs and passes them to
 * the controller. Each public constructor chains to the private one with a request code and a type
 * byte: 0 for transfers, 2 for card, 4 for loan, 5 for payment and 6 for bill. It then sets the
 * message and calls addPasswordFields or addPaymentIdField, which decide which inputs appear and
 * set the matching required flags. On OK, validate checks those flags, and commandAction reads the
 * fields and picks the controller call by type; back also routes by type.
 */
package unnamed;

/**
 * Transfer confirm form
 *
 */
public class TransferConfirmForm extends DockPanel implements CommandListener, DialogListener {
    private ConstrainedTextField otpField;
    private ConstrainedTextField confirmPasswordField;
    private ConstrainedTextField ticketField;
    private ConstrainedTextField paymentIdField;
    /**
     * Recipient from the transfer screens; the card and transfer confirmations use it, and so does
     * the default back target.
     */
    Recipient transfer;
    boolean confirmPassword;
    AccountDto depositDetails;
    DepositBillPaymentDto billPayment;
    /**
     * These flags start false and change only in addPasswordFields or addPaymentIdField; validate
     * and commandAction go by them rather than by which fields exist.
     */
    boolean secondPasswordRequired = false;
    boolean otpRequired = false;
    boolean ticketRequired = false;
    boolean paymentIdRequired = false;
    private MainUIController uiController;
    private String transferCode;
    /**
     * Selects the controller call made on OK and the screen shown on back.
     */
    private byte type;
    TextElement messageBox;
    private ImageItem okButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private ConstrainedTextField secondPasswordField;
    PaymentDetailDto paymentData;
    ConstrainedTextField[] paymentFields;
    PaymentPreviewDto paymentRequest;
    DepositTransferDto2 depositRequest;
    IndexedKeyDto loanRequest;
    Card cardSelection;
    PayLoanDto loanPayment;

    public TransferConfirmForm(IbanTransferDto transfer, Recipient recipient) {
        // IBAN transfers share type 0 with deposit transfers, so OK leads to confirmTransfer with
        // depositRequest still null.
        this(transfer.getTransferId().toString(), (byte) 0);
        this.transfer = recipient;
        // The destination shown falls back to the recipient's destination when the DTO's IBAN
        // value is null.
        setMessage(Messages.formatMessage("transfer.ibanConfirm", new String[]{CurrencyUtil.formatAmountWithCurrency(Double.valueOf(transfer.getAmount().getValue()).doubleValue(), CurrencyCodes.getAlphaCode(transfer.getCurrency().byteValue())),
                                                                               (transfer.getDestinationIban().getValue() == null ? recipient.getDestination() : transfer.getDestinationIban().getValue())}));
        // Passing false means no confirm-password field is added, even when an OTP is required.
        addPasswordFields(transfer, false);
    }

    public TransferConfirmForm(DepositBillPaymentDto billPayment, String depNum, boolean confrimPassword) {
        this(billPayment.getRequestId().toString(), (byte) 6);
        setTitle(Messages.getMessage("forms.BillPaymentConfirm"));
        this.confirmPassword = confrimPassword;
        // The deposit is looked up in the cache by number; its account number is later passed to
        // confirmBillPayment.
        this.depositDetails = DepositCache.getInstance().findDeposit(depNum);
        this.billPayment = billPayment;
        StringBuffer message = new StringBuffer("");
        // A contact counts only when it is non-null and non-empty; the media sentence is appended
        // only if at least one exists, with the phone part before the email part.
        boolean isMail = Settings.getEmail() != null && Settings.getEmail().length() > 0;
        boolean isPhone = Settings.getPhoneNumber() != null && Settings.getPhoneNumber().length() > 0;
        message.append(Messages.formatMessage("labels.DepositBillPayment", new String[]{Messages.getMessage("BillType." + billPayment.getType()),
                                                                                        CurrencyUtil.formatAmountWithCurrency(
                                                                                            Double.valueOf(billPayment.getAmount().getValue()).doubleValue(),
                                                                                            CurrencyCodes.getAlphaCode(billPayment.getCurrency().byteValue())),
                                                                                        billPayment.getId().toString(),
                                                                                        billPayment.getPayId().toString(),
                                                                                        depNum}));
        if (isMail || isPhone) {
            message.append("\n \n");
            message.append(Messages.getMessage("labels.sentToMedia"));
            if (isPhone) {
                message.append(Messages.formatMessage("labels.toPhone", new String[]{Settings.getPhoneNumber()}));
            }
            if (isMail) {
                message.append(Messages.formatMessage("labels.toEmail", new String[]{Settings.getEmail()}));
            }
        }
                
        setMessage(message.toString());
        addPasswordFields(billPayment, confrimPassword);
    }

    /**
     * Builds the parts every variant shares: the message box is appended before any field the
     * public constructors add, and the button bar holds help, back and OK in that order.
     */
    private TransferConfirmForm(String transferCode, byte type) {
        super(Messages.getMessage("forms.TransferConfirm"));
        this.transferCode = transferCode;
        this.uiController = MainMidlet.getUiController();
        this.type = type;
        ActionBinding cmd = uiController.getSelectCommand();
        messageBox = new TextElement(null, "", StyleRegistry.TEXT);
        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.BUTTON);
        okButton.addCommand(cmd);
        okButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.BUTTON);
        backButton.addCommand(cmd);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.BUTTON);
        helpButton.addCommand(cmd);
        helpButton.setItemCommandListener(this);
        append2(messageBox);
        // For type 1 the second password field is created here, and validate and commandAction
        // then require it whatever secondPasswordRequired says.
        if (type == 1) {
            secondPasswordField = new ConstrainedTextField(Messages.getMessage("labels.secondPassword"), "", 12, 65536, StyleRegistry.INPUT_FIELD);
            append2(secondPasswordField);
        }
        SelectionContainer buttonGroup = new SelectionContainer(false, StyleRegistry.BUTTON_BAR);
        buttonGroup.addChild(helpButton);
        buttonGroup.addChild(backButton);
        buttonGroup.addChild(okButton);
        setPanel(32, buttonGroup);
        scrollIntoView(backButton, true);
        MainMidlet.resetTimer();
        addCommand(uiController.getBackCommand());
        addCommand(uiController.getExitCommand());
        setParent(this);
    }

    public TransferConfirmForm(PaymentPreviewDto pmtPreview, PaymentDetailDto data, ConstrainedTextField[] fields, AccountDto depositDetails, boolean confirmPassword) {
        // No request code is kept for type 5; confirmPayment receives the preview and the payment
        // data instead.
        this((String) null, (byte) 5);
        setTitle(Messages.getMessage("labels.Payment"));
        this.paymentData = data;
        this.paymentFields = fields;
        this.depositDetails = depositDetails;
        this.paymentRequest = pmtPreview;
        this.confirmPassword = confirmPassword;
        // A fresh DepositTransferDto serves only to carry the preview's OTP, second password and
        // ticket flags into addPasswordFields.
        DepositTransferDto depositTransferDto = new DepositTransferDto();
        depositTransferDto.setOtpConstraint(pmtPreview.isOtpRequired());
        depositTransferDto.setSecondPasswordConstraint(pmtPreview.isSecondPasswordRequired());
        depositTransferDto.setTicketConstraint(pmtPreview.isTicketRequired());
        addPasswordFields(depositTransferDto, confirmPassword);
    }

    public TransferConfirmForm(CardTransactionDto cardTransaction, Recipient recipient) {
        this(cardTransaction.getRequestId().toString(), (byte) 2);
        this.transfer = recipient;
        // Recipient type 1 is described as a deposit destination; any other type is described as a
        // card.
        String transferType = (recipient.getType() == 1) ? Messages.getMessage("transfer.ToDeposit") : Messages.getMessage("transfer.ToCard");
        setMessage(Messages.formatMessage("transfer.cardConfirm", new String[]{
                              CurrencyUtil.formatAmountWithCurrency((cardTransaction.getAmount().getValue() == null) ? (new Double(recipient.getAmount())).doubleValue()
                                      : Double.valueOf(cardTransaction.getAmount().getValue()).doubleValue(),
                                                                    CurrencyCodes.getAlphaCode(cardTransaction.getCurrency().byteValue())),
                                                                   transferType,
                                                                   (cardTransaction.getDestinationDeposit().getText() == null ? recipient.getDestination()
                                                                                                                         : cardTransaction
                                .getDestinationDeposit().getText()),
                                                                   (cardTransaction.getOwner())}));
        // Card transfers add no password fields; only the payment ID field may appear, and OK
        // sends just the code, the payment ID and the recipient.
        applyTransferFlag(cardTransaction);
    }
    
    
    public TransferConfirmForm(DepositTransferDto2 depositTransfer, Recipient recipient, boolean confirmPassword) {
        this(depositTransfer.getRequestId().toString(), (byte) 0);
        this.transfer = recipient;
        this.confirmPassword = confirmPassword;
        // Kept so that confirmTransfer receives the original request along with the entered
        // credentials.
        this.depositRequest = depositTransfer;
        setMessage(Messages.formatMessage("transfer.depositConfirm", new String[]{CurrencyUtil.
                                          formatAmountWithCurrency(Double.valueOf(depositTransfer.getAmount().getValue()).doubleValue(),
                                                                   CurrencyCodes.getAlphaCode(depositTransfer.getCurrency().byteValue())),
                                                                   (depositTransfer.getSourceDeposit().getText() == null ? recipient.getSourceNumber()
                                                                                                                    : depositTransfer.getSourceDeposit().getText()),
                                                                   (depositTransfer.getDestinationDeposit().getText() == null ? recipient.getDestination()
                                                                                                                         : depositTransfer.getDestinationDeposit().getText()),
                                                                   (depositTransfer.getDestinationDepositOwner())}));
        addPasswordFields(depositTransfer, confirmPassword);
    }

    /**
     * @param payLoan
     * @param loanKey
     * @param account
     * @param confirmPassword
     */
    public TransferConfirmForm(PayLoanDto payLoan, IndexedKeyDto loanKey, Card account, boolean confirmPassword) {
        // Type 4; the loan key and the card (which may be null) are kept for payLoan and for the
        // back button's showLoanPayment.
        this(payLoan.getRequestId().toString(), (byte) 4);
        setTitle(Messages.getMessage("loan.confirmPay"));
        loanRequest = loanKey;
        cardSelection = account;
        loanPayment = payLoan;
        this.confirmPassword = confirmPassword;
        // With a card, the message also names the loan owner. The loan number comes from payLoan,
        // or from the loan key when payLoan has none; the no-card sentence also falls back when
        // the formatted number is null.
        setMessage((account != null)
                   ? Messages.formatMessage("loan.confirmPaySentenceByCard", new String[]{(payLoan.getLoanNumber() == null ? loanKey
                    .getKey().getLoanNumber().getFormatted()
                                                                                                                            : payLoan.getLoanNumber().getFormatted()),
                                                                                          (CurrencyUtil
                    .formatAmountWithCurrency(Double.valueOf(payLoan.getPrice().getValue()).doubleValue(),
                                              CurrencyCodes.getAlphaCode(payLoan.getCurrency().byteValue()))),
                                                                                          (payLoan.getLoanOwner())
                })
                   : Messages.formatMessage("loan.confirmPaySentence", new String[]{(payLoan.getLoanNumber() == null || payLoan.getLoanNumber().getFormatted() == null ? loanKey.getKey().getLoanNumber()
                .getFormatted() : payLoan.getLoanNumber().getFormatted()),
                                                                                    (CurrencyUtil.formatAmountWithCurrency(
                        Double.valueOf(payLoan.getPrice().getValue()).doubleValue(),
                        CurrencyCodes.getAlphaCode(payLoan.getCurrency().byteValue())))}));
        // Paying without a card asks for password fields; paying by card asks only for a payment
        // ID, and only when the DTO's flag is true.
        if (account == null) {
            addPasswordFields(payLoan, confirmPassword);
        } else {
            addPaymentIdField(payLoan.isPayIdRequired().booleanValue());
        }
    }

    /**
     * @param depositTransferDto
     */
    private void addPasswordFields(DepositTransferDto depositTransferDto, boolean confirmPassword) {
        // Flags are copied from the DTO before any field is built.
        secondPasswordRequired = depositTransferDto.getSecondPasswordConstraint();
        otpRequired = depositTransferDto.getOtpConstraint();
        ticketRequired = depositTransferDto.getTicketConstraint();
        if (secondPasswordRequired) {
            secondPasswordField = new ConstrainedTextField(Messages.getMessage("labels.secondPassword"), "", 12, 65536, StyleRegistry.INPUT_FIELD);
            append2(secondPasswordField);
        }
        if (otpRequired) {
            otpField = new ConstrainedTextField(Messages.getMessage("labels.Otp"), "", 12, 65536, StyleRegistry.INPUT_FIELD);
            append2(otpField);
            // A confirm password is asked only together with an OTP; the OTP field is then
            // relabelled as the first entry and the new field serves as the second.
            if (confirmPassword) {
                confirmPasswordField = new ConstrainedTextField(Messages.getMessage("labels.enterConfirmPassSecond"), "", 12, 65536, StyleRegistry.INPUT_FIELD);
                append2(confirmPasswordField);
                otpField.setLabel(Messages.getMessage("labels.enterConfirmPassFirst"));
            }
        }
        // Appended after the password, OTP and confirm fields.
        if (ticketRequired) {
            ticketField = new ConstrainedTextField(Messages.getMessage("labels.Ticket"), "", 12, 65536, StyleRegistry.INPUT_FIELD);
            append2(ticketField);
        }
    }

    /**
     * @param cardTransaction
     */
    private void applyTransferFlag(CardTransactionDto cardTransaction) {
        addPaymentIdField(cardTransaction.getPaymentId().booleanValue());
    }

    /**
     * Validate user inputs for passwords or others
     *
     * @return true if successfull
     */
    private boolean validate() {
        // Checks run in a fixed order, and only the first failure is shown, as an error alert with
        // this form as its listener; result becomes true only when every check passes.
        boolean result = false;
        // Passes when neither type 1 nor the flag demands a second password, or when the field has
        // text. Example: type 0 with secondPasswordRequired true and an empty field fails here and
        // shows the required-field alert.
        if ((((type != 1) && (!secondPasswordRequired)) || ((secondPasswordField != null) && (secondPasswordField.getText2() != null) && (secondPasswordField.getText2().length() != 0)))) {
            if (otpRequired) {
                if ((otpField == null) || (otpField.getText2() == null) || (otpField.getText2().length() == 0)) {
                    MainMidlet.getDisplay().show(MainUIController.buildAlert("",
                                                                               Messages.getMessage("validation.EmptyField"), null,
                                                                               Callback2.ERROR,
                                                                               this));
                    return result;
                } else if (confirmPassword && (confirmPasswordField == null || confirmPasswordField.getText2() == null || confirmPasswordField.getText2().length() == 0)) {
                    MainMidlet.getDisplay().show(MainUIController.buildAlert("",
                                                                               Messages.getMessage("validation.enterConfirmPassFirst"), null,
                                                                               Callback2.ERROR,
                                                                               this));
                    return result;
                }
            }
            // The ticket is checked before the payment ID, so when both are missing only the
            // ticket alert appears.
            if (ticketRequired && ((ticketField == null) || (ticketField.getText2() == null) || (ticketField.getText2().length() == 0))) {
                MainMidlet.getDisplay().show(MainUIController.buildAlert("",
                                                                           Messages.getMessage("validation.EmptyField"), null,
                                                                           Callback2.ERROR,
                                                                           this));
            } else if (paymentIdRequired && ((paymentIdField == null) || (paymentIdField.getText2() == null) || (paymentIdField.getText2().length() == 0))) {
                MainMidlet.getDisplay().show(MainUIController.buildAlert("",
                                                                           Messages.getMessage("validation.PaymentIdIsRequired"), null,
                                                                           Callback2.ERROR,
                                                                           this));
            } else {
                result = true;
            }
        } else {
            MainMidlet.getDisplay().show(MainUIController.buildAlert("",
                                                                       Messages.getMessage("validation.ProgPassSecRequiredField"), null,
                                                                       Callback2.ERROR,
                                                                       this));
        }
        return result;
    }

    /**
     * @param msg
     */
    private void setMessage(String msg) {
        messageBox.setPlainText(msg);
    }

    /**
     * @param paymentIdVisible
     */
    private void addPaymentIdField(boolean paymentIdVisible) {
        // The flag is recorded even when false; the field is created only when it is true.
        paymentIdRequired = paymentIdVisible;
        if (paymentIdVisible) {
            paymentIdField = new ConstrainedTextField(Messages.getMessage(
                        "labels.PaymentId"), "", 20, 0, StyleRegistry.INPUT_FIELD);
            append2(paymentIdField);
        }
    }

    @Override
    public void onEvent(ActionBinding cmd, ProgressListener alert) {
        if (cmd == uiController.getBackCommand()) {
            // The back command reuses the back button's branch, so both lead to the same screen.
            commandAction(cmd, backButton);
        } else if (cmd == uiController.getExitCommand()) {
            uiController.confirmExit(this);
        }

    }

    @Override
    public void commandAction(ActionBinding c, Item d) {
        String secondPassword;
        String otp;
        String ticket;
        String paymentId;
        String confirmPasswordValue;
        // Fetched on every action, though only the default back branch uses it.
        TransferController controller = TransferController.getInstance(uiController);
        if (d == okButton) {
            if (validate()) {
                // Inputs that were not required are replaced by the literal string "null", not by
                // a null reference.
                if ((type == 1) || secondPasswordRequired) {
                    secondPassword = secondPasswordField.getText2();
                } else {
                    secondPassword = "null";
                }
                if (otpRequired) {
                    otp = otpField.getText2();
                } else {
                    otp = "null";
                }
                // If confirmPassword is set but no OTP was required, confirmPasswordField is null
                // and the literal "null" is used; the calls below turn only a null or empty value
                // into "".
                if (confirmPassword && confirmPasswordField != null) {
                    confirmPasswordValue = confirmPasswordField.getText2();
                } else {
                    confirmPasswordValue = "null";
                }
                if (ticketRequired) {
                    ticket = ticketField.getText2();
                } else {
                    ticket = "null";
                }
                if (paymentIdRequired) {
                    paymentId = paymentIdField.getText2();
                } else {
                    paymentId = "null";
                }
                // Dispatch by type: 4 goes to the loan payment, 2 to the card, 5 to the payment, 6
                // to the bill, and anything else to the deposit or IBAN transfer.
                if (type == 4) {
                    uiController.payLoan(transferCode, secondPassword, otp, ((confirmPasswordValue == null) || (confirmPasswordValue.length() == 0) ? "" : confirmPasswordValue), ticket, loanRequest, cardSelection, paymentId, loanPayment);
                } else if (type == 2) {
                    // Card confirmation needs no passwords; only the request code, the payment ID
                    // and the recipient are passed.
                    uiController.confirmCardTransfer(transferCode, paymentId, transfer);
                } else if (type == 5) {
                    uiController.confirmPayment(paymentData, paymentFields, depositDetails, secondPassword, otp, (confirmPasswordValue != null && confirmPasswordValue.length() != 0) ? confirmPasswordValue : "", ticket, paymentRequest);
                } else if (type == 6) {
                    uiController.confirmBillPayment(transferCode, secondPassword, otp, ((confirmPasswordValue == null) || (confirmPasswordValue.length() == 0) ? "" : confirmPasswordValue), ticket, billPayment, depositDetails.getAccountNumber());
                } else {
                    uiController.confirmTransfer(transferCode, secondPassword, otp, ((confirmPasswordValue == null) || (confirmPasswordValue.length() == 0) ? "" : confirmPasswordValue), ticket, transfer, depositRequest);
                }
            }
        } else if (d == backButton) {
            // Back returns to the screen the request came from; type 3 does nothing, and every
            // other unlisted type goes to the transfer page for the recipient.
            if (type == 4) {
                uiController.showLoanPayment(loanRequest);
            } else if (type == 5) {
                uiController.showPaymentConfirm(paymentRequest, null, paymentData, paymentFields, depositDetails);
            } else if (type == 6) {
                uiController.showBillPaymentForm(billPayment.getId().toString(), billPayment.getPayId().toString());
            } else if (type != 3) {
                controller.showTransferPage(transfer);
            }
        } else if (d == helpButton) {
            // A different help text is shown when a second password is required.
            uiController.showHelp(this, secondPasswordRequired ? "help.TransferConfirmSecondPassword" : "help.TransferConfirm");
        }
    }

}
