/*
 * Sends a confirmation built from a card number and CVV on its own thread, under the ERR_CARD
 * error key. On success it passes the CardTransactionDto and the request to the owner's
 * receiveTransferCardResult.
 */
package unnamed;

class CardSearchThread extends Thread {
    final MainUIController owner;
    final String cardNumber;
    final String cvv;
    final Recipient request;

    CardSearchThread(MainUIController owner1, String cardNumber1, String cvv, Recipient request1) {
        super();
        this.owner = owner1;
        this.cardNumber = cardNumber1;
        this.cvv = cvv;
        this.request = request1;
    }

    @Override
    public void run() {
        String value = MessageEncoder.encodeConfirm(this.cardNumber, this.cvv);
        ItemHolder itemHolder = this.owner.parseErrorResponse("ERR_CARD", value);
        // Errors are shown over a rebuilt transfer page for the request, and the return skips the
        // result handler.
        if (itemHolder.getLabel() != null) {
            TransferController transCont = TransferController.getInstance(MainUIController.getInstance());
            this.owner.showErrorAlert(itemHolder.getLabel(), transCont.createTransferPage(this.request));
            return;
        }
        this.owner.receiveTransferCardResult((CardTransactionDto) itemHolder.getItem(), this.request);
    }
}
