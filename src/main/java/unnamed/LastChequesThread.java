package unnamed;

/**
 * Fetches the last cheques for an account and bank code. Errors return to the given listener.
 */
class LastChequesThread extends Thread {
	final MainUIController controller;

	final String accountNumber;

	final String bankCode;

	final ProgressListener listener;

	LastChequesThread(MainUIController mainUIController, String accountNumber, String bankCode, ProgressListener progressListener) {
		this.controller = mainUIController;
		this.accountNumber = accountNumber;
		this.bankCode = bankCode;
		this.listener = progressListener;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeGetLastStatus(this.accountNumber, this.bankCode);
		ItemHolder response = this.controller.parseErrorResponse("ERR_LAST_CHEQUES", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel(), this.listener);
		} else {
			// Passes false (the latest cheques replace the stored ones) and the account number
			// here. AddChequeThread passes true and the bank code in the same positions.
			this.controller.receiveCheques((ChequesDto) response.getItem(), this.accountNumber, this.listener, false);
		}

	}
}
