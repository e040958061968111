/*
 * Confirmation screen for a card bill payment. The bill data is wrapped in a Bill model whose
 * display rows, built with the card's PAN, become text lines, followed by a Back/OK button bar. OK
 * starts the payment through the controller with the bill's request id and the card; Back reopens
 * the bill payment form.
 */
package unnamed;

public class BillPaymentConfirmScreen extends DockPanel implements CommandListener, DialogListener {

    private MainUIController controller = MainMidlet.getUiController();
    private Card billInfo;
    private Bill confirmModel;
    private ImageItem okButton;

    public BillPaymentConfirmScreen(CardBillPaymentDto billData, Card card) {
        super(Messages.getMessage("forms.BillPaymentConfirm"));
        billInfo = card;
        // Wraps the DTO so it can produce display rows and be read back when a button is pressed.
        confirmModel = new Bill(-1, billData);
        ActionBinding selectCommand = controller.getSelectCommand();
        String[] labels = confirmModel.toDisplayRows(card.getPan());
        for (int i = 0; i < labels.length; i++) {
            TextElement label = new TextElement(null, labels[i]);
            label.setSpacing(3);
            append2(label);
        }

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.cB);
        okButton.setDefaultCommand(selectCommand);
        okButton.setItemCommandListener(this);
        ImageItem backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.cB);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener(this);
        SelectionContainer buttonBar = new SelectionContainer(false, StyleRegistry.cC);
        buttonBar.addChild(backButton);
        buttonBar.addChild(okButton);

        // Slot 32 holds the button bar, as in the other screens here.
        setPanel(32, buttonBar);
        MainMidlet.resetTimer();
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    @Override
    public void onEvent(ActionBinding cmd, ProgressListener progressListener) {
        // The soft back command returns to card/deposit selection, while the Back button in
        // commandAction reopens the bill form instead.
        if (cmd == controller.getBackCommand()) {// Back
            controller.showCardsOrDepositsSelect();
        } else if (cmd == controller.getExitCommand()) {// Prompt for exit
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding cmd, Item itm) {
        if (itm == okButton) {
            controller.startBillPayment(confirmModel.getBillDto().getRequestId().toString(),billInfo);
        } else {
            // Reached by any other item; only the two buttons register this listener, so in
            // practice this is the Back button.
            controller.showBillPaymentForm(confirmModel.getBillDto().getId().toString(), confirmModel.getBillDto().getPayId().toString());
        }
    }
}
