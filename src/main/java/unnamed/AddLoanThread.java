/*
 * Sends a request for one loan number on a background thread. On failure it shows the error over a
 * newly created AddLoanPanel. On success it stores the returned loan in UserLoanRepository and
 * shows the detail of the stored entry.
 */
package unnamed;

class AddLoanThread extends Thread {
	final MainUIController controller;

	final String loanNumber;

	AddLoanThread(MainUIController mainUIController, String loanNumber) {
		this.controller = mainUIController;
		this.loanNumber = loanNumber;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeListDeposit(this.loanNumber);
		ItemHolder response = this.controller.parseErrorResponse("ERR_ADD_LOAN", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel(), AddLoanPanel.create(MainUIController.getInstance()));
		} else {
			this.controller.showLoanDetail(UserLoanRepository.getInstance().addLoan((LoanDto) response.getItem()));
		}

	}
}
