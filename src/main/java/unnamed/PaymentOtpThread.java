/*
 * Submits a deposit-based payment built from the form fields and transfer details on a background
 * thread. It sends them under the "ERR_PAYMENT" error group. An OTP failure brings back the
 * transfer confirmation form with an OTP error over it; other failures show the error text; a
 * success shows the transaction result under the payment's title.
 */
package unnamed;

class PaymentOtpThread extends Thread
{
    final MainUIController controller;
    final PaymentDetailDto account;
    final ConstrainedTextField[] fields;
    final AccountDto accountDto;
    final String reference;
    final String description;
    final String currency;
    final String remarks;
    final PaymentPreviewDto otpListener;

    PaymentOtpThread(MainUIController controller,
                     PaymentDetailDto account,
                     ConstrainedTextField[] fields,
                     AccountDto accountDto,
                     String reference,
                     String description,
                     String currency,
                     String remarks,
                     PaymentPreviewDto otpListener)
    {
        this.controller = controller;
        this.account = account;
        this.fields = fields;
        this.accountDto = accountDto;
        this.reference = reference;
        this.description = description;
        this.currency = currency;
        this.remarks = remarks;
        this.otpListener = otpListener;
    }

    @Override
    public void run()
    {
        String strmessage = MessageEncoder.encodeDepositPaymentMessage(account, fields, accountDto, reference, description, currency, remarks);
        ItemHolder holder = controller.parseErrorResponse("ERR_PAYMENT", strmessage);
        if ((holder.getLabel()) != null)
        {
            // When a label is set, the holder's item is assumed to be an ErrorDto; the cast throws
            // ClassCastException otherwise.
            if ((((ErrorDto) holder.getItem()).getErrorCode()).equals("otpException"))
            {
                // The confirmation form is shown first so that getCurrent on the next line returns
                // it as the screen the OTP error returns to.
                controller.display.show(new TransferConfirmForm(otpListener, account, fields, accountDto, true));
                controller.showError(Messages.getMessage("ERR_COMMON.otpException"),controller.display.getCurrent());
            }
            else
            {
                controller.showErrorMessage(holder.getLabel());
            }
        }
        else
        {
            // On success the item must be a PaymentParametersDto; the payment detail's title
            // labels the result.
            controller.showTransactionSuccessful((PaymentParametersDto) holder.getItem(),account.getTitle());
        }
    }
}
