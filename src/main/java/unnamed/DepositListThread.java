/*
 * Background request that encodes a get-deposits message with empty text, resolves it through the
 * controller under ERR_DEPOSIT_LIST, and shows the error or passes the deposits on.
 */
package unnamed;

class DepositListThread extends Thread {
	
	final MainUIController controller; 
	
	DepositListThread(MainUIController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		String encodedText = MessageEncoder.encodeGetDeposits("");
        ItemHolder dto = controller.parseErrorResponse("ERR_DEPOSIT_LIST", encodedText);
        if (dto.getLabel() != null) {
            controller.showError(dto.getLabel());
        } else {
            controller.receiveDeposits((DepositsDto) dto.getItem());
        }
    }
}
