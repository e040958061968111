/*
 * Runs on its own thread: encodes the given text as a get-deposits request, resolves it through
 * the controller under ERR_ADD_DEPOSIT, then shows any error over a new add-deposit form or
 * delivers the deposits list.
 */
package unnamed;

class AddDepositThread extends Thread {
	final MainUIController controller;
	final String text;
	
	AddDepositThread(MainUIController controller, String text) {
		this.controller = controller;
		this.text = text;
	}
	@Override
	public void run() {
		String encodedText = MessageEncoder.encodeGetDeposits(text);
		
        ItemHolder dto = controller.parseErrorResponse("ERR_ADD_DEPOSIT", encodedText);
        if (dto.getLabel() != null) {
            controller.showError(dto.getLabel(), AddDepositForm.create(MainUIController
                    .getInstance()));
        } else {
            controller.receiveDepositsList((DepositsDto) dto.getItem());
        }
    }
}
