/*
 * Requests the card list with a single-space argument on a background thread, then passes the
 * parsed CardsDto to receiveCards or shows the error label.
 */
package unnamed;

class DefaultRequestThread extends Thread {
	final MainUIController controller;

	DefaultRequestThread(MainUIController mainUIController) {
		this.controller = mainUIController;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeCardList(" ");
		ItemHolder response = this.controller.parseErrorResponse("ERR_COMMON", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel());
		} else {
			this.controller.receiveCards((CardsDto) response.getItem());
		}

	}
}
