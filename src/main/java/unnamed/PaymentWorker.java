package unnamed;

/**
 * Runs the payment service call off the caller's thread.
 */
class PaymentWorker extends Thread {

    final TransferTask transferTask;

    PaymentWorker(TransferTask transferTask) {
        super();
        this.transferTask = transferTask;
    }

    @Override
    public void run() {
        String description = RequestBuilder.encodePair(transferTask.handler, transferTask.fields);
        ItemHolder result = transferTask.owner.callService("ERR_PAYMENT", description);
        // A non-null label means failure. Otherwise the result item must be a PaymentPreviewDto.
        if (result.getLabel() != null) {
            transferTask.owner.handleError(result.getLabel());
        } else {
            transferTask.owner.submitPayment((PaymentPreviewDto) result.getItem(), transferTask.transfer, transferTask.handler, transferTask.fields, transferTask.card);
        }
    }
}
