package unnamed;

/**
 * Adds a cheque by serial number, bank code and account number, then shows the cheques. Errors
 * return to the listener.
 */
class AddChequeThread extends Thread {
	final MainUIController controller;

	final String serialNumber;

	final String bankCode;

	final String accountNumber;

	final ProgressListener listener;

	AddChequeThread(MainUIController mainUIController, String serialNumber, String bankCode, String accountNumber, ProgressListener progressListener) {
		this.controller = mainUIController;
		this.serialNumber = serialNumber;
		this.bankCode = bankCode;
		this.accountNumber = accountNumber;
		this.listener = progressListener;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeGetChequeStatus(this.serialNumber, this.bankCode, this.accountNumber);
		ItemHolder response = this.controller.parseErrorResponse("ERR_ADD_CHEQUE", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel(), this.listener);
		} else {
			// Passes true (the cheque joins the stored ones) and the bank code here.
			// LastChequesThread passes false and the account number in the same positions.
			this.controller.receiveCheques((ChequesDto) response.getItem(), this.bankCode, this.listener, true);
		}

	}
}
