/*
 * Sends the request built by MessageEncoder.encodeChangePass from the card and a card number.
 * Failure is reported under the ERR_CARD key, and success shows the card-unlocked screen for the
 * same card.
 */
package unnamed;

class CardRequestThread extends Thread {
	final MainUIController controller;

	final Card session;

	final String cardNumber;

	CardRequestThread(MainUIController mainUIController, Card account, String cardNumber) {
		this.controller = mainUIController;
		this.session = account;
		this.cardNumber = cardNumber;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeChangePass(this.session, this.cardNumber);
		ItemHolder response = this.controller.parseErrorResponse("ERR_CARD", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel());
		} else {
			this.controller.showCardUnlocked(this.session);
		}

	}
}
