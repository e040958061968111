/*
 * Confirms a bill payment by id off the UI thread and hands the result to the controller's
 * receiveBill.
 */
package unnamed;

class BillPaymentThread extends Thread {
	final MainUIController controller;

	final String billId;

	final Card session;

	BillPaymentThread(MainUIController mainUIController, String billId, Card account) {
		this.controller = mainUIController;
		this.billId = billId;
		this.session = account;
	}

	@Override
	public void run() {
		String request = MessageEncoder.encodeConfirm(this.billId);
		ItemHolder response = this.controller.parseErrorResponse("ERR_BILL_PAYMENT", request);
		if (response.getLabel() != null) {
			this.controller.showError(response.getLabel());
		} else {
			// The card is optional: when present it is marked loaded and its PAN goes to
			// receiveBill, otherwise null is passed.
			if (this.session != null) {
				this.session.setLoaded(true);
			}

			this.controller.receiveBill((CardBillPaymentDto) response.getItem(), this.session != null ? this.session.getPan() : null);
		}

	}
}
