/*
 * Performs a card-to-card transfer on its own thread, built from the card, the request's amount
 * and its destination. It passes the CardTransactionDto and the request to the owner's
 * receiveTransferCard.
 */
package unnamed;

class CardFetchThread extends Thread {
    final MainUIController owner;
    final Card card;
    final Recipient request;

    CardFetchThread(MainUIController owner1, Card card1, Recipient request1) {
        super();
        this.owner = owner1;
        this.card = card1;
        this.request = request1;
    }

    @Override
    public void run() {
        String value = MessageEncoder.encodeCardToCardTransfer(this.card, this.request.getAmount(), this.request.getDestination());
        ItemHolder itemHolder = this.owner.parseErrorResponse("ERR_CARD", value);
        // On error the user returns to a newly built transfer page for the same request. The early
        // return keeps the result handler from running.
        if (itemHolder.getLabel() != null) {
            TransferController transCont = TransferController.getInstance(MainUIController.getInstance());
            this.owner.showErrorAlert(itemHolder.getLabel(), transCont.createTransferPage(this.request));
            return;
        }
        this.owner.receiveTransferCard((CardTransactionDto) itemHolder.getItem(), this.request);
    }
}
