/*
 * Encodes a loan payment message from the fields of a RequestStarter and sends it on a background
 * thread. Failure rebuilds LoanPaymentForm from that starter's request together with the cached
 * card PANs and deposit names. Success goes to showLoanPayConfirm with false as the last argument.
 */
package unnamed;

class LoanPaymentRetryThread extends Thread {
	final RequestStarter request;

	LoanPaymentRetryThread(RequestStarter requestStarter) {
		this.request = requestStarter;
	}

	@Override
	public void run() {
		String encoded = MessageEncoder.encodeLoanPaymentMessage(this.request.request, this.request.url, this.request.reference, this.request.listener);
		ItemHolder response = this.request.controller.parseErrorResponse("ERR_LOAN_PAYMENT", encoded);
		if (response.getLabel() != null) {
			String[] depositNames = DepositCache.getInstance().getAllNames();
			String[] cardPans = CardRepository.getInstance().getCardPans();
			this.request.controller.showError(response.getLabel(), LoanPaymentForm.create(MainUIController.getInstance(), this.request.request, cardPans, depositNames));
		} else {
			this.request.controller.showLoanPayConfirm((PayLoanDto) response.getItem(), this.request.request, this.request.listener, false);
		}

	}
}
