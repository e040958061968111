/*
 * Sends a payment built from the payment detail, the input fields and an optional card on a
 * background thread, under the "ERR_PAYMENT" error group. It shows the error text or the success
 * screen.
 */
package unnamed;

class PaymentThread extends Thread
{
    final MainUIController controller;
    final PaymentDetailDto account;
    final ConstrainedTextField[] fields;
    final Card listener;

    PaymentThread(MainUIController controller,
                  PaymentDetailDto account,
                  ConstrainedTextField[] fields,
                  Card listener)
    {
        this.controller = controller;
        this.account = account;
        this.fields = fields;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        String strmessage = MessageEncoder.encodePaymentMessage(account, fields, listener);
        ItemHolder holder = controller.parseErrorResponse("ERR_PAYMENT", strmessage);
        if ((holder.getLabel()) != null)
        {
            controller.showErrorMessage(holder.getLabel());
        }
        else
        {
            // The card, when given, is marked loaded before the success screen is shown; a null
            // card is skipped.
            if (listener != null)
            {
                listener.setLoaded(true);
            }
            controller.showTransactionSuccessful((PaymentParametersDto) holder.getItem(), account.getTitle());
        }

    }
}
