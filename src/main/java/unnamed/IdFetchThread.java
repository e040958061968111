/*
 * Requests transfer constraints for one id on its own thread under the ERR_COMMON error key. It
 * passes the ConstraintInfo to the owner or shows the error label.
 */
package unnamed;

class IdFetchThread extends Thread {
    final MainUIController owner;
    final long id;

    IdFetchThread(MainUIController owner1, long id1) {
        super();
        this.owner = owner1;
        this.id = id1;
    }

    @Override
    public void run() {
        String encData = MessageEncoder.encodeTransferConstraint(this.id);
        ItemHolder itemHolder = this.owner.parseErrorResponse("ERR_COMMON", encData);
        ItemHolder infos = itemHolder;
        if (infos.getLabel() != null) {
            this.owner.showError(infos.getLabel());
        } else {
            this.owner.receiveTransferConstraint((ConstraintInfo) infos.getItem());
        }
    }
}
