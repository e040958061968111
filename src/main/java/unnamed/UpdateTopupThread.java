/*
 * Background request for the topup list: encodes a get-popup message, resolves it under
 * ERR_COMMON, shows any error over a new payment menu form, otherwise hands the topups to the
 * controller.
 */
package unnamed;

class UpdateTopupThread extends Thread {
	
	final MainUIController controller; 
	
	UpdateTopupThread(MainUIController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		String encodedText = MessageEncoder.encodeGetPopup();
        ItemHolder dto = controller.parseErrorResponse("ERR_COMMON",
        		encodedText);
        if (dto.getLabel() != null) {
            System.out.println("error in dto");
            controller.showError(dto.getLabel(), PaymentMenuForm
                    .create(MainUIController.getInstance()));
        } else {
        	try {
        		MainUIController.log.info("update topup ui from receive dto");
        		controller.receiveTopups((TopupListDto) dto.getItem());
        	} catch (NullPointerException e) {
        		MainUIController.log.error("nullpointer happened in updateTopup");
        		controller.showError(Messages.getMessage("messages.smsBankErr"));
        	}
        }
	}
	
}
