/*
 * Fetches a transfer's status on its own thread. It passes the IbanTransferStatus and the request
 * to the owner, or shows the error over the given callback.
 */
package unnamed;

class TransStatusThread extends Thread {
    final MainUIController owner;
    final Recipient request;
    final ProgressListener callback;

    TransStatusThread(MainUIController owner1, Recipient request1, ProgressListener callback1) {
        super();
        this.owner = owner1;
        this.request = request1;
        this.callback = callback1;
    }

    @Override
    public void run() {
        // Type 4 requests use encodeGetStatusIban and all other types use
        // encodeIbanTransferStatus; both share the ERR_TRANS_STATUS key.
        String encData = this.request.getType() == 4
                ? MessageEncoder.encodeGetStatusIban(this.request)
                : MessageEncoder.encodeIbanTransferStatus(this.request);
        ItemHolder transCont = this.owner.parseErrorResponse("ERR_TRANS_STATUS", encData);
        if (transCont.getLabel() != null) {
            this.owner.showErrorAlert(transCont.getLabel(), this.callback);
        } else {
            this.owner.receiveIbanTransferStatus((IbanTransferStatus) transCont.getItem(), this.request);
        }
    }
}
