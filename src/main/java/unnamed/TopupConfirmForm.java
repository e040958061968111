/*
 * Confirmation screen for a top-up that shows the reference, the amount with its currency and the
 * top-up title, with Back and Ok buttons in a bottom row. Ok passes the request's fee and the
 * constructor's values to the controller's submitTopup. Back, as a button or a command, returns to
 * the top-up form, and Exit asks the controller to confirm.
 */
package unnamed;

public class TopupConfirmForm extends DockPanel implements CommandListener, DialogListener {
    private MainUIController uiController;
    private TextElement messageLabel;
    private ImageItem okItem;
    private String reference;
    private Card sourceAccount;
    private String amount;
    private String currency;
    private TopupDto topupRequest;

    public TopupConfirmForm(TopupDto topupRequest, Card sourceAccount, String reference, String amount, String currency) {
        super(Messages.getMessage("forms.TopupConfirm"));
        uiController = MainMidlet.getUiController();
        this.topupRequest = topupRequest;
        this.sourceAccount = sourceAccount;
        this.reference = reference;
        this.amount = amount;
        this.currency = currency;

        ActionBinding selectCommand = uiController.getSelectCommand();

        messageLabel = new TextElement(null, "", StyleRegistry.messageStyle);

        okItem = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
        okItem.addCommand(selectCommand);
        okItem.setItemCommandListener((CommandListener) this);
        // Prefers the amount and currency inside the request and falls back to the strings passed
        // in; the chosen amount must parse as a double, or Double.valueOf throws
        // NumberFormatException.
        String amnt = topupRequest.getAmount() != null ? topupRequest.getAmount().getFormatted() : amount;
        // The request's currency byte is turned into an alpha code through CurrencyCodes.
        String currencyName = topupRequest.getCurrency() != null ? CurrencyCodes.getAlphaCode(topupRequest.getCurrency().byteValue()) : currency;

        messageLabel.setPlainText(Messages.formatMessage("labels.TopupConfirm", new String[]{reference,
                CurrencyUtil.formatBoxedAmountWithCurrency(Double.valueOf(amnt), currencyName), topupRequest.getTitle()}));

        append2(messageLabel);
        ImageItem backItem = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backItem.addCommand(selectCommand);
        backItem.setItemCommandListener((CommandListener) this);
        SelectionContainer bottom = new SelectionContainer(false, StyleRegistry.buttoncontainertwoStyle);
        bottom.addChild(backItem);
        bottom.addChild(okItem);
        setPanel(32, bottom);

        MainMidlet.resetTimer();
        addCommand(uiController.getBackCommand());
        addCommand(uiController.getExitCommand());
        setParent(this);
    }

    /**
     * Handles the screen-level Back and Exit commands; other commands are ignored.
     */
    public void onEvent(ActionBinding command, ProgressListener source) {
        if (command == uiController.getBackCommand()) {
            uiController.showTopupForm();
        } else if (command == uiController.getExitCommand()) {
            uiController.confirmExit(this);
        }
    }

    /**
     * The Ok item submits; Back returns to the top-up form.
     */
    public void commandAction(ActionBinding command, Item item) {
        if (item == okItem) {
            // Submission uses the constructor's raw amount and currency, not the request values
            // shown on screen, and the request's fee must be non-null.
            uiController.submitTopup(topupRequest.getFee().toString(), sourceAccount, reference, amount, currency);
        } else {
            uiController.showTopupForm();
        }
    }
}
