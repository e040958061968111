/*
 * Sends an ACH transfer cancellation by reference number on its own thread. On success it hands
 * the returned IbanTransferStatus and the original request to the owner. On failure it shows the
 * error over a new transfer-detail screen for that request.
 */
package unnamed;

class CancelAchThread extends Thread {
    final MainUIController owner;
    final Recipient request;

    CancelAchThread(MainUIController owner1, Recipient request1) {
        super();
        this.owner = owner1;
        this.request = request1;
    }

    @Override
    public void run() {
        // Only requests of type 4 produce an encoded message; any other type passes null to
        // parseErrorResponse.
        String transCode = this.request.getType() == 4
                ? MessageEncoder.encodeCancelAchTransfer(this.request.getRefNum())
                : null;
        ItemHolder transCont = this.owner.parseErrorResponse("ERR_CANCEL_TRANS_ACH", transCode);
        if (transCont.getLabel() != null) {
            this.owner.showErrorAlert(transCont.getLabel(), TransferDetailScreen.create(MainUIController.getInstance(), this.request));
        } else {
            this.owner.receiveIbanTransferStatus((IbanTransferStatus) transCont.getItem(), this.request);
        }
    }
}
