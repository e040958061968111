/*
 * A Task that runs a payment on a separate PaymentWorker thread for either a Card or an
 * AccountDto, together with payment details and input fields. Each constructor sets only one of
 * transfer and card and leaves the other null.
 */
package unnamed;

class TransferTask implements Task {

    final MainUIController owner;
    Card transfer;
    AccountDto card;
    PaymentDetailDto handler;
    ConstrainedTextField[] fields;

    public TransferTask(MainUIController mainUI, PaymentDetailDto handler, ConstrainedTextField[] fields, Card transfer) {
        owner = mainUI;
        this.transfer = null;
        card = null;
        this.transfer = transfer;
        this.handler = handler;
        this.fields = fields;
    }

    public TransferTask(MainUIController owner, PaymentDetailDto handler, ConstrainedTextField[] fields, AccountDto card) {
        this.owner = owner;
        transfer = null;
        this.card = null;
        this.card = card;
        this.handler = handler;
        this.fields = fields;
    }

    /**
     * The loading screen is shown over the current screen before the worker thread is started.
     */
    @Override
    public void execute() {
        Thread worker = new PaymentWorker(this);
        owner.loadingScreen.showTitle("", owner.display.getCurrent());
        owner.display.show(owner.loadingScreen);
        worker.start();
    }
}
