/*
 * Fetches the user's loan list on a background thread, then passes the parsed LoansDto to
 * receiveLoans or the error label to showError.
 */
package unnamed;

class LoanListThread extends Thread {
	final MainUIController controller;

	LoanListThread(MainUIController mainUIController) {
		this.controller = mainUIController;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeUserLoans();
		ItemHolder response = this.controller.parseErrorResponse("ERR_LOAN_LIST", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel());
		} else {
			this.controller.receiveLoans((LoansDto) response.getItem());
		}

	}
}
