/*
 * Runs one bill payment request off the UI thread. It encodes the form's bill number, keys and pay
 * id, gets a parsed response from the controller, and either shows its error label or hands the
 * result to card-bill or deposit-bill handling. A present bill number selects the card-bill path.
 */
package unnamed;

class PayBillThread extends Thread {
    final ActionStarter form;

    PayBillThread(ActionStarter payBillUI) {
        super();
        this.form = payBillUI;
    }

    @Override
    public void run() {
        String s = MessageEncoder.encodeDepositBillPayment(form.billNumber, form.userKey, form.secretKey, form.payId);
        ItemHolder dto = this.form.controller.parseErrorResponse("ERR_BILL_PAYMENT", s);
        // A non-null label means the response was an error.
        if (dto.getLabel() != null) {
            this.form.controller.showError(dto.getLabel());
        } else {
            try {
                if (this.form.billNumber != null) {
                    this.form.controller.receiveBillPaymentConfirm((CardBillPaymentDto) dto.getItem(), this.form.billNumber, this.form.userKey, this.form.secretKey);
                } else {
                    this.form.controller.receiveDepositBillPayment((DepositBillPaymentDto) dto.getItem(), this.form.payId, false, this.form.userKey, this.form.secretKey);
                }
            } catch (NullPointerException e) {
                MainUIController.log.info("nullpointer happened in SendPayBill");
                this.form.controller.showError(Messages.getMessage("messages.smsBankErr"));
            }
        }
    }
}
