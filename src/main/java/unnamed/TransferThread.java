/*
 * Runs one transfer on a separate thread: run encodes the recipient's source, destination, shaped
 * owner names and amount into a parameter string and passes it with the ERR_TRANS_ACH code to the
 * controller's parseErrorResponse. A returned label leads to an error alert on the listener form;
 * otherwise the returned IbanTransferDto and the request go to the controller. setRequest must be
 * called before start.
 */
package unnamed;

class TransferThread extends Thread {

    Recipient request;
    TransferAmountForm listener;
    final MainUIController owner;

    TransferThread(MainUIController mainController) {
        super();
        owner = mainController;
    }

    public void setRequest(Recipient request) {
        this.request = request;
    }

    public void setListener(TransferAmountForm listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both owner names are shaped with ArabicTextShaper before encoding.
        String userParams = MessageEncoder.encodeTransferToOthers(request.getSourceNumber(), request.getDestination(),
                ArabicTextShaper.shapeText(request.getDestinationOwnerFirstName()), ArabicTextShaper.shapeText(request.getDestinationOwner()),
                request.getAmount());
        ItemHolder res = owner.parseErrorResponse("ERR_TRANS_ACH", userParams);
        // A non-null label marks a failure; only then is the listener used.
        if (res.getLabel() != null) {
            owner.showErrorAlert(res.getLabel(), listener);
        } else {
            owner.receiveTransferInterBankConfirm((IbanTransferDto) res.getItem(), request);
        }
    }

}
