/*
 * Asks the user to confirm a payment. It shows the amount when it is positive, plus any tax lines
 * from the PaymentPreviewDto, with OK and back buttons. create builds the screen, stores the card,
 * payment, input fields, account and confirmation flag, then shows the summary. OK goes to
 * processPayment when an account was given and to startPaymentThread otherwise. Back, whether the
 * button or the soft command, returns to showPayment with the payment detail.
 */
package unnamed;

public class PaymentConfirmScreen extends DockPanel implements CommandListener, DialogListener {
    /**
     * Used only on the account path, where it is passed to processPayment.
     */
    boolean requiresConfirmation;
    private PaymentDetailDto sourceAccount;
    private Card destination;
    private AccountDto statementData;
    private ConstrainedTextField[] items;
    private MainUIController controller;
    private PaymentPreviewDto paymentInfo;
    private ImageItem okButton;
    private ImageItem backButton;

    /**
     * The constructor uses only the preview. create sets the remaining fields after it returns.
     */
    private PaymentConfirmScreen(MainUIController mainController, PaymentPreviewDto preview) {
        super(preview.getTitle());
        controller = mainController;
        paymentInfo = preview;

        ActionBinding form = mainController.getSelectCommand();

        okButton = new ImageItem(Messages.getMessage("labels.Ok"),
                IconCache.getOkIcon(), 0, "", StyleRegistry.TOOLBAR_BUTTON);
        okButton.setDefaultCommand(form);
        okButton.setItemCommandListener((CommandListener) this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"),
                IconCache.getBack32Icon(), 0, "", StyleRegistry.TOOLBAR_BUTTON);
        backButton.setDefaultCommand(form);
        backButton.setItemCommandListener((CommandListener) this);

        SelectionContainer menu = new SelectionContainer(false, StyleRegistry.TOOLBAR);
        menu.addChild(backButton);
        menu.addChild(okButton);

        setPanel(32, menu);
        addCommand(mainController.getBackCommand());
        addCommand(mainController.getExitCommand());
        setParent(this);
    }

    public static PaymentConfirmScreen create(MainUIController mainController, PaymentPreviewDto preview,
                                              Card card, PaymentDetailDto payment,
                                              ConstrainedTextField[] fields, AccountDto account, boolean requiresConfirmation) {
        PaymentConfirmScreen screen = new PaymentConfirmScreen(mainController, preview);
        screen.destination = card;
        screen.statementData = account;
        screen.sourceAccount = payment;
        screen.items = fields;
        screen.requiresConfirmation = requiresConfirmation;
        // Runs last, after every field is set.
        screen.showSummary();
        return screen;
    }

    private void showSummary() {

        append3(new TextElement(null, Messages.getMessage("message.DoPayment")), StyleRegistry.MESSAGE);

        // The line appears only when the amount is non-null and its text parses above zero, so "0"
        // hides it. Non-numeric text throws NumberFormatException out of create.
        if(paymentInfo.getAmount() != null &&
                Double.parseDouble(paymentInfo.getAmount().getValue()) > 0){
            append2(new TextElement(Messages.getMessage("labels.Amount"),
                            CurrencyUtil.formatAmountWithCurrency(
                                    Double.parseDouble(paymentInfo.getAmount().getValue()),
                                    CurrencyCodes.getAlphaCode(paymentInfo.getCurrency().byteValue())), 0,
                                            StyleRegistry.INFO_ITEM));
        }

        // Each tax adds one row of its title and value.
        if(paymentInfo.getTaxes() != null) {
            for(int i = 0; i < paymentInfo.getTaxes().length; i++) {
                append2(new TextElement(paymentInfo.getTaxes()[i].getTitle(), paymentInfo.getTaxes()[i].getValue(),
                        2, StyleRegistry.INFO_ITEM));
            }
        }
        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        if(command == controller.getBackCommand()){
            controller.showPayment(sourceAccount);
        } else if(command == controller.getExitCommand()){
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if(item == okButton){
            // A null account means the payment is paid from the stored card.
            if(statementData != null){
                controller.processPayment(paymentInfo, sourceAccount, items, statementData, requiresConfirmation);
            } else{
                controller.startPaymentThread(sourceAccount, items, destination);
            }
        } else if(item == backButton){
            controller.showPayment(sourceAccount);
        }
    }
}
