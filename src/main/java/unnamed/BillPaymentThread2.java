/*
 * Runs a bill payment request off the UI thread. The biller and account values are encoded into
 * one message and sent through the controller. The answer ends either in an error screen or in a
 * converted DTO passed to receiveBill with the caller's tag.
 */
package unnamed;

class BillPaymentThread2 extends Thread
{
    final MainUIController controller;
    final String billerCode;
    final String billerRef;
    final String accountNumber;
    final String paymentAmount;
    final String customerNumber;
    final DepositBillPaymentDto paymentRequest;
    final String requestTag;

    BillPaymentThread2(MainUIController controller, String billerCode, String billerRef, String accountNumber, String paymentAmount, String customerNumber, DepositBillPaymentDto paymentRequest, String requestTag)
    {
        this.controller = controller;
        this.billerCode = billerCode;
        this.billerRef = billerRef;
        this.accountNumber = accountNumber;
        this.paymentAmount = paymentAmount;
        this.customerNumber = customerNumber;
        this.paymentRequest = paymentRequest;
        this.requestTag = requestTag;
    }
    @Override
    public void run()
    {
        String request = MessageEncoder.encodeConfirmTransferToOthers(billerCode, billerRef,
                accountNumber, paymentAmount, customerNumber);
        ItemHolder payBill =
                controller.parseErrorResponse("ERR_BILL_PAYMENT", request);
        if(payBill.getLabel() != null)
        {
            // A non-null label is treated as an error whose item is an ErrorDto. An OTP failure
            // reopens the confirm form with the original request and tag so the user can retry.
            if (((ErrorDto)
                    payBill.getItem()).getErrorCode().equals("otpException"))
            {
                controller.display.show((ProgressListener) new TransferConfirmForm(
                        paymentRequest, requestTag, true));
                // The form is shown first so that display.getCurrent() returns it here, and the
                // error dialog goes back to it.
                controller.showError(Messages.getMessage("ERR_COMMON.otpException"),
                        controller.display.getCurrent());
            }
            else
            {
                controller.showError(payBill.getLabel());
            }
        }
        else
        {
            controller.receiveBill(CurrencyUtil.convertDto(
                    (DepositBillPaymentDto)payBill.getItem()), requestTag);
        }
    }
}
