package unnamed;

/**
 * Receipt of a bought top-up: reference number, amount and title, then the mobile number. Back
 * returns to the payment menu.
 */
public class TopupDetailForm extends DockPanel implements CommandListener, DialogListener {
    private MainUIController uiController;
    private TextElement messageLabel;
    private ImageItem backItem;

    private TopupDetailForm(MainUIController uiController) {
        super(Messages.getMessage("labels.charge"));
        this.uiController = uiController;
        ActionBinding selectCommand = uiController.getSelectCommand();
        messageLabel = new TextElement(null, "", StyleRegistry.messageStyle);
        backItem = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backItem.addCommand(selectCommand);
        backItem.setItemCommandListener((CommandListener) this);
        setPanel(32, backItem);
        addCommand(uiController.getBackCommand());
        addCommand(uiController.getExitCommand());
        setParent(this);
    }

    public static TopupDetailForm create(MainUIController uiController) {
        return new TopupDetailForm(uiController);
    }

    /**
     * As in TopupConfirmForm, the top-up's own amount and currency win over the passed ones. The
     * top-up chain (TopupConfirmForm, submitTopup, TopupThread) hands on the mobile number, the
     * amount and the currency, in that order.
     */
    public void fillDetails(TopupDto info, String mobileNumber, String amount, String currency) {
        String amnt = info.getAmount() != null ? info.getAmount().getFormatted() : amount;
        String currencyName = info.getCurrency() != null ? CurrencyCodes.getAlphaCode(info.getCurrency().byteValue()) : currency;
        messageLabel.setPlainText(Messages.formatMessage("labels.TopupConfirm", new String[]{info.getReferenceNumber(),
                CurrencyUtil.formatBoxedAmountWithCurrency(Double.valueOf(amnt), currencyName), info.getTitle()})
                + "\n" + Messages.getMessage("labels.PhoneNumTopup") + " " + mobileNumber);
    }

    public void show() {
        append2(messageLabel);
        MainMidlet.resetTimer();
    }

    public void onEvent(ActionBinding command, ProgressListener source) {
        if (command == uiController.getBackCommand()) {
            uiController.showMainMenu();
        } else if (command == uiController.getExitCommand()) {
            uiController.confirmExit(this);
        }
    }

    public void commandAction(ActionBinding command, Item item) {
        if (item == backItem) {
            uiController.showMainMenu();
        }
    }
}
