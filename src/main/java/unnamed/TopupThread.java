package unnamed;

class TopupThread extends Thread {
	final MainUIController controller;
	final String text;
	final Account account;
	final String info1;
	final String info2;
	final String info3;
	
	TopupThread(MainUIController controller, String text, 
			final Account account, String info1, String info2, String info3) {
		this.controller = controller;
		this.text = text;
		this.account = account;
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
	}
	@Override
	public void run() {
		// info1 to info3 are not sent; they are only passed through to the success screen.
		String encodedText = MessageEncoder.encodeText(text);
		
        ItemHolder dto = controller.parseErrorResponse("ERR_TOPUP",
                encodedText);
        if (dto.getLabel() != null) {
            controller.showError(dto.getLabel());

        } else {
        	// The account is marked used only after a successful top-up; a null account skips
        	// this.
        	if (account != null) {
        		account.setUsed(true);
        	}
            controller.showTopupSuccess((TopupDto) dto.getItem(), info1, info2, info3);
        }
	}
}
