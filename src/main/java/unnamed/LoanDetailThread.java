/*
 * Refreshes one loan by its loan number on a background thread. The response is stored through
 * UserLoanRepository.addLoan, and the entry that call returns is what the controller then
 * displays.
 */
package unnamed;

class LoanDetailThread extends Thread {
	final MainUIController controller;

	final IndexedKeyDto loan;

	final boolean replaceCurrent;

	LoanDetailThread(MainUIController mainUIController, IndexedKeyDto loan, boolean replaceCurrent) {
		this.controller = mainUIController;
		this.loan = loan;
		this.replaceCurrent = replaceCurrent;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeListDeposit(this.loan.getKey().getLoanNumber().getValue());
		ItemHolder response = this.controller.parseErrorResponse("ERR_LOAN_DETAIL", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel(), LoanDetailForm.create(MainUIController.getInstance(), this.loan));
		} else {
			IndexedKeyDto updatedLoan = UserLoanRepository.getInstance().addLoan((LoanDto) response.getItem());
			// True replaces the loan shown now through replaceLoan; false opens it through
			// showLoanDetail.
			if (this.replaceCurrent) {
				this.controller.replaceLoan(updatedLoan);
			} else {
				this.controller.showLoanDetail(updatedLoan);
			}
		}

	}
}
