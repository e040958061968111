/*
 * Sends a loan payment confirmation on a background thread and routes the outcome to one of three
 * screens. An OTP error brings back the confirm form, other errors get a rebuilt payment form, and
 * success goes to the success screen.
 */
package unnamed;

class LoanPaymentConfirmThread extends Thread {
	final MainUIController controller;

	final Card account;

	final String sourceNumber;

	final String destinationNumber;

	final String amount;

	final String password;

	final String secondPassword;


	final String description;

	final PayLoanDto loanPayment;

	final IndexedKeyDto loan;

	LoanPaymentConfirmThread(MainUIController mainUIController, Card account, String sourceNumber, String destinationNumber, String amount, String password, String secondPassword, String description, PayLoanDto loanPayment, IndexedKeyDto loan) {
		this.controller = mainUIController;
		this.account = account;
		this.sourceNumber = sourceNumber;
		this.destinationNumber = destinationNumber;
		this.amount = amount;
		this.password = password;
		this.secondPassword = secondPassword;

		this.description = description;
		this.loanPayment = loanPayment;
		this.loan = loan;
	}

	@Override
	public void run() {
		// With a card, the request carries only the source and destination numbers; without one,
		// it carries the amount, both passwords and the description.
		String request = this.account != null ? MessageEncoder.encodeConfirm(this.sourceNumber, this.destinationNumber) : MessageEncoder.encodeConfirmTransferToOthers(this.sourceNumber, this.amount, this.password, this.secondPassword, this.description);
		ItemHolder response = this.controller.parseErrorResponse("ERR_LOAN_PAYMENT", request);
		if (response.getLabel() != null) {
			if (((ErrorDto) response.getItem()).getErrorCode().equals("otpException")) {
				// The new confirm form, flagged true, is shown before getCurrent is read, so the
				// OTP error is attached to whatever screen is current after that show.
				this.controller.display.show(new TransferConfirmForm(this.loanPayment, this.loan, this.account, true));
				this.controller.showError(Messages.getMessage("ERR_COMMON.otpException"), this.controller.display.getCurrent());
			} else {
				String[] depositNames = DepositCache.getInstance().getAllNames();
				String[] cardPans = CardRepository.getInstance().getCardPans();
				this.controller.showError(response.getLabel(), LoanPaymentForm.create(MainUIController.getInstance(), this.loan, cardPans, depositNames));
			}
		} else {
			if (this.account != null) {
				this.account.setLoaded(true);
			}

			// A NullPointerException from showLoanPaySuccess is caught, logged and reported with
			// the generic smsBankErr message instead of ending the thread.
			try {
				this.controller.showLoanPaySuccess((PayLoanDto) response.getItem());
			} catch (NullPointerException e) {
				MainUIController.log.error("nullpointer happened in sendPayLoanConfirm");
				this.controller.showError(Messages.getMessage("messages.smsBankErr"));
			}
		}

	}
}
