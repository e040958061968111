/*
 * Sends a deposit-to-deposit transfer from the request's source to its destination on its own
 * thread, under the ERR_TRANS_DEPOSIT key. It then passes the DepositTransferDto2 to the owner
 * with a byte flag set from whether the destination is in the local deposit cache.
 */
package unnamed;

class DepositTransThread extends Thread {
    final MainUIController owner;
    final Recipient request;

    DepositTransThread(MainUIController owner1, Recipient request1) {
        super();
        this.owner = owner1;
        this.request = request1;
    }

    @Override
    public void run() {
        String postData = MessageEncoder.encodeTransfer(this.request.getSourceNumber(), this.request.getAmount(), this.request.getDestination());
        ItemHolder itemHolder = this.owner.parseErrorResponse("ERR_TRANS_DEPOSIT", postData);
        ItemHolder mResponse = itemHolder;
        if (mResponse.getLabel() != null) {
            // A failed transfer returns the user to a new transfer page holding the same request.
            TransferController transCont = TransferController.getInstance(MainUIController.getInstance());
            this.owner.showErrorAlert(mResponse.getLabel(), transCont.createTransferPage(this.request));
        } else if (DepositCache.getInstance().findDeposit(this.request.getDestination()) == null) {
            this.owner.receiveDepositTransfer((DepositTransferDto2) mResponse.getItem(), (byte) 1, this.request, false);
        } else {
            this.owner.receiveDepositTransfer((DepositTransferDto2) mResponse.getItem(), (byte) 0, this.request, false);
        }
    }
}
