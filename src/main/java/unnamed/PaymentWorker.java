/*
 * Once started, runs a payment preview request on its own thread: it encodes the task's handler
 * and fields, passes them to the owner's parseErrorResponse, and then either shows the returned
 * label as an error or opens the payment confirmation with the returned preview.
 */
package unnamed;

class PaymentWorker extends Thread {

    final TransferTask transferTask;

    PaymentWorker(TransferTask transferTask) {
        super();
        this.transferTask = transferTask;
    }

    @Override
    public void run() {
        String description = MessageEncoder.encodePaymentServiceParams(transferTask.handler, transferTask.fields);
        ItemHolder result = transferTask.owner.parseErrorResponse("ERR_PAYMENT", description);
        if (result.getLabel() != null) {
            transferTask.owner.showError(result.getLabel());
        } else {
            transferTask.owner.openPaymentConfirm((PaymentPreviewDto) result.getItem(), transferTask.transfer, transferTask.handler, transferTask.fields, transferTask.card);
        }
    }
}
