package unnamed;

import java.util.Vector;

/**
 * Runs a topup request off the UI thread, either for a LoginTask (on error it logs and reopens the
 * topup form with the stored card PANs and topups and an empty last field; on success it hands the
 * result and request data to receiveTopupConfirm) or for the controller's own top-up.
 */
class TopupThread extends Thread {
	LoginTask topupRequest;
	final MainUIController controller;
	final String text;
	final Card account;
	final String info1;
	final String info2;
	final String info3;
	
	TopupThread(MainUIController controller, String text, 
			final Card account, String info1, String info2, String info3) {
		this.controller = controller;
		this.text = text;
		this.account = account;
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
	}

	TopupThread(LoginTask task)
	{
		this(null, null, null, null, null, null);
		this.topupRequest = task;
	}
	@Override
	public void run() {
		if (topupRequest != null) {
			runTopupRequest();
			return;
		}
		// info1 to info3 are not sent; they are only passed through to the success screen.
		String encodedText = MessageEncoder.encodeConfirm(text);
		
        ItemHolder dto = controller.parseErrorResponse("ERR_TOPUP",
                encodedText);
        if (dto.getLabel() != null) {
            controller.showError(dto.getLabel());

        } else {
        	// The account is marked used only after a successful top-up; a null account skips
        	// this.
        	if (account != null) {
        		account.setLoaded(true);
        	}
            controller.receiveTopup((TopupDto) dto.getItem(), info1, info2, info3);
        }
	}

    private void runTopupRequest()
    {
        String request = MessageEncoder.encodeChargeRequest(
                topupRequest.title, topupRequest.userId, topupRequest.account);
        ItemHolder topUpResult = topupRequest.app.parseErrorResponse("ERR_TOPUP", request);
        if (topUpResult.getLabel() != null)
        {
            MainUIController.log.info("error in response");
            String[] cardNames = CardRepository.getInstance().getCardPans();
            Vector topups = TopupDao.getInstance().loadTopups();
            topupRequest.app.showError(
                    topUpResult.getLabel(),
                    TopupForm.create(
                            MainUIController.getInstance(),
                            cardNames,
                            topups,
                            ""));
        }
        else
        {
            MainUIController.log.info("receiveTopupConfirm");
            topupRequest.app.receiveTopupConfirm(
                    (TopupDto)topUpResult.getItem(),
                    topupRequest.account,
                    topupRequest.title,
                    topupRequest.userId,
                    topupRequest.pin);
        }
    }
}
