package unnamed;

/**
 * Shows the bill rows for the chosen card and then confirms or leaves the payment.
 */
public class BillPaymentConfirmScreen extends DockPanel implements CommandListener, DialogListener {

    private MainController controller = MainMidlet.getUiController();
    private Card billInfo;
    private Bill confirmModel;
    private ImageItem okButton;

    public BillPaymentConfirmScreen(CardBillPaymentDto billData, Card card) {
        super(Messages.getMessage("forms.BillPaymentConfirm"));
        billInfo = card;
        confirmModel = new Bill(-1, billData);
        ActionBinding selectCommand = controller.getSelectCommand();
        // The display rows come from the bill and include the card PAN.
        String[] labels = confirmModel.toDisplayRows(card.getPan());
        for (int i = 0; i < labels.length; i++) {
            TextElement label = new TextElement(null, labels[i]);
            label.setSpacing(3);
            addItem(label);
        }

        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.cB);
        okButton.setCommand(selectCommand);
        okButton.setListener(this);
        ImageItem backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.cB);
        backButton.setCommand(selectCommand);
        backButton.setListener(this);
        SelectionContainer buttonBar = new SelectionContainer(false, StyleRegistry.cC);
        buttonBar.addChild(backButton);
        buttonBar.addChild(okButton);

        setPanel(32, buttonBar);
        MainMidlet.resetTimer();
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setDialogListener(this);
    }

    @Override
    public void onEvent(ActionBinding cmd, ProgressListener progressListener) {
        if (cmd == controller.getBackCommand()) {// Back
            controller.showBillPaymentForm();
        } else if (cmd == controller.getExitCommand()) {// Prompt for exit
            controller.showDialog(this);
        }
    }

    @Override
    public void commandAction(ActionBinding cmd, Item itm) {
        if (itm == okButton) {
            // Confirmation is keyed by the request id and carries the source card.
            controller.confirmBillPayment(confirmModel.getBillDto().getRequestId().toString(),billInfo);
        } else {
            // Any item other than the OK button, here only the back button, shows the payment
            // result by id and payId.
            controller.showPaymentResult(confirmModel.getBillDto().getId().toString(), confirmModel.getBillDto().getPayId().toString());
        }
    }
}
