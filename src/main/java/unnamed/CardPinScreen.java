/*
 * A form that collects a card's second PIN, CVV2 and expiry date, validates them and saves them
 * into the Card through CardRepository. A caller first calls showCardWithFallback or
 * showCardWithCallback; both load the card into the fields through fillCard and record where Back
 * returns. OK then checks the input, copies it into the Card and updates the repository. After
 * that it either runs the stored Task or shows the stored fallback screen. The item buttons are
 * handled in commandAction and the owner's soft commands in onEvent, and both send Back to the
 * same displayable.
 */
package unnamed;

public class CardPinScreen extends Form implements CommandListener, DialogListener {

    private MainUIController owner;
    private ConstrainedTextField pinField;
    private ConstrainedTextField expYearField;
    private ConstrainedTextField expMonthField;
    private ConstrainedTextField cvv2Field;
    private ImageItem okCommand;
    private ImageItem backCommand;
    private ImageItem helpCommand;
    /**
     * Card being edited; this same object is changed on OK and passed to
     * CardRepository.updateCard.
     */
    private Card transfer;
    /**
     * Screen shown on Back from either the button or the soft command; fillCard sets it from the
     * third argument of both show methods.
     */
    private ProgressListener displayable;
    /**
     * Shown after a successful save when listener is null; only showCardWithFallback sets it, from
     * its second argument.
     */
    private ProgressListener fallbackDisplayable;
    /**
     * When non-null, its execute runs after a successful save in place of showing
     * fallbackDisplayable; only showCardWithCallback assigns it.
     */
    private Task listener;

    private CardPinScreen(MainUIController owner) {
        super("", StyleRegistry.formStyle);
        this.owner = owner;
        // The PIN field takes at most 12 characters, CVV2 at most 4, and the year and month fields
        // at most 2 each.
        pinField = new ConstrainedTextField(Messages.getMessage("labels.CardPin2"), "", 12, 65541, StyleRegistry.textFieldStyle);
        pinField.setConstraints(65536);
        cvv2Field = new ConstrainedTextField(Messages.getMessage("labels.Cvv2"), "", 4, 65536, StyleRegistry.textFieldStyle);
        cvv2Field.setConstraints(65536);
        expYearField = new ConstrainedTextField(Messages.getMessage("labels.ExpYear"), "", 2, 2, StyleRegistry.textFieldStyle);
        expMonthField = new ConstrainedTextField(Messages.getMessage("labels.ExpMonth"), "", 2, 2, StyleRegistry.textFieldStyle);
        // All three buttons share the owner's select command as their default, so commandAction
        // tells them apart by the Item it receives, not by the command.
        ActionBinding selectCommand = owner.getSelectCommand();
        okCommand = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
        okCommand.setDefaultCommand(selectCommand);
        okCommand.setItemCommandListener((CommandListener) this);
        backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backCommand.setDefaultCommand(selectCommand);
        backCommand.setItemCommandListener((CommandListener) this);
        helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpCommand.setDefaultCommand(selectCommand);
        helpCommand.setItemCommandListener((CommandListener) this);
        append2(pinField);
        append2(cvv2Field);
        append2(expYearField);
        append2(expMonthField);
        // Buttons are added to the bar in the order help, back, ok.
        SelectionContainer cont = new SelectionContainer(false, StyleRegistry.threeButtonBarStyle);
        cont.addChild(helpCommand);
        cont.addChild(backCommand);
        cont.addChild(okCommand);
        append2(cont);
        // These soft commands arrive in onEvent, not in commandAction.
        addCommand(owner.getBackCommand());
        addCommand(owner.getExitCommand());
        setParent(this);
    }

    public static CardPinScreen create(MainUIController owner) {
        return new CardPinScreen(owner);
    }

    private void fillCard(Card transfer, ProgressListener parent) {
        this.transfer = transfer;
        this.displayable = parent;
        // The title shows the card's PAN through the labels.selectedCard message.
        setTitle(Messages.formatMessage("labels.selectedCard", new String[]{
                    transfer.getPan()
                }));
        // PIN and CVV2 are cleared on every show so earlier input is not carried over; the expiry
        // fields are prefilled from the card, and a null value shows as empty.
        pinField.setText("");
        cvv2Field.setText("");
        expMonthField.setText(transfer.getExpMonth() != null ? transfer.getExpMonth()
                : "");
        expYearField.setText(transfer.getExpYear() != null ? transfer.getExpYear()
                : "");
        scrollIntoView(pinField, false);
        MainMidlet.resetTimer();
    }

    /**
     * Returns true only when every check passes, and stops at the first failure, whose Validator
     * call shows its own message. The code counts checkNotBlankWithMessage returning true, and
     * checkNotEmpty returning false, as a pass. The order is: PIN characters, PIN presence and
     * length (the cardPinMinLenght app property only fills the message), then CVV2, month and year
     * characters, then CVV2 presence and length, year presence, month presence and month value.
     */
    private boolean validateInputs() {
        boolean valid = false;
        if (Validator.checkNotBlankWithMessage(pinField.getText2(),
                Messages.getMessage("validation.EnglishNumber"))
                && !Validator.checkNotEmpty(pinField.getText2(), Messages.getMessage("validation.Pin2IsRequired"))) {
            if (!Validator.checkUsernameLength(pinField.getText2().trim(),
                    Messages.formatMessage("validation.Pin2LengthSelectCard", new String[]{
                MainMidlet.getInstance().getAppProperty("cardPinMinLenght"),}))) {
                return false;
            }
            if (!Validator.checkNotBlankWithMessage(cvv2Field.getText2(),
                    Messages.getMessage("validation.EnglishNumber"))) {
                return false;
            }
            if (!Validator.checkNotBlankWithMessage(expMonthField.getText2(),
                    Messages.getMessage("validation.EnglishNumber"))) {
                return false;
            }
            if (!Validator.checkNotBlankWithMessage(expYearField.getText2(),
                    Messages.getMessage("validation.EnglishNumber"))) {
                return false;
            }

            if (!Validator.checkNotEmpty(cvv2Field.getText2(), Messages.getMessage("validation.Cvv2IsRequired"))) {
                if (!Validator.checkCvv2Length(cvv2Field.getText2())) {
                } else {
                    if (!Validator.checkNotEmpty(expYearField.getText2(),
                            Messages.getMessage("validation.ExpYearIsRequired"))) {
                        // A one-digit year is rejected with ValidationErrors.yearError, while a
                        // one-digit month may pass and is padded later in commandAction.
                        if (expYearField.getText2().length() == 1) {
                            MainMidlet.getDisplay().show(ValidationErrors.yearError());
                        } else if (!Validator.checkNotEmpty(expMonthField.getText2(), Messages.getMessage("validation.ExpMonthIsRequired"))) {
                            // valid becomes true only here, so a failed CVV2 length check above
                            // leaves the method returning false.
                            if (Validator.checkMonth(expMonthField.getText2())) {
                                valid = true;
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    @Override
    public void onEvent(ActionBinding id, ProgressListener component) {
        if (id == owner.getBackCommand()) {
            MainMidlet.getDisplay().show(displayable);
        } else if (id == owner.getExitCommand()) {
            owner.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding id, Item component) {
        if (component == okCommand) {
            if (validateInputs()) {
                // Fields are copied into the card only after validateInputs passed; the PIN and
                // CVV2 are stored untrimmed.
                transfer.setPin2(pinField.getText2());
                transfer.setCvv2(cvv2Field.getText2());
                transfer.setExpYear(expYearField.getText2());
                // a one-digit month is stored with a leading zero
                if (expMonthField.getText2().trim().length() == 1) {
                    transfer.setExpMonth("0" + expMonthField.getText2().trim());
                } else {
                    // For input " 7" the trimmed length is 1, so "07" is stored; a two-character
                    // month such as "11" is stored exactly as typed.
                    transfer.setExpMonth(expMonthField.getText2());
                }
                // The card is saved before either continuation runs.
                CardRepository.getInstance().updateCard(transfer);
                if (listener == null) {
                    MainMidlet.getDisplay().show(fallbackDisplayable);
                } else {
                    listener.execute();
                }
            }
        } else if (component == backCommand) {
            MainMidlet.getDisplay().show(displayable);
        } else if (component == helpCommand) {
            owner.showHelp(this, "help.CardPropertiesUI");
        }
    }

    /**
     * Back will return to fallback, because that is what fillCard records; a successful OK with no
     * listener set shows parent.
     */
    public void showCardWithFallback(Card transfer, ProgressListener parent, ProgressListener fallback) {
        fillCard(transfer, fallback);
        this.fallbackDisplayable = parent;
    }

    /**
     * Back will return to fallback; a successful OK calls listener.execute.
     */
    public void showCardWithCallback(Card transfer, Task listener, ProgressListener fallback) {
        fillCard(transfer, fallback);
        this.listener = listener;
    }
}
