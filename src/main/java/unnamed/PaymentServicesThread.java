/*
 * Loads the list of payment services on a background thread. It sends an encoded request, decodes
 * the Base64 text and deserializes it. An ErrorDto or an exception becomes an error message.
 * Otherwise the services go to the SMS screen in SMS mode, or are saved along with their raw
 * bytes.
 */
package unnamed;

class PaymentServicesThread extends Thread
{
    final MainUIController controller;

    PaymentServicesThread(MainUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        byte[] data = null;
        String message = null;

        String strmessage = MessageEncoder.encodePaymentServices(MainUIController.smsMode);
        ItemHolder holder = new ItemHolder();
        // A non-null result is an error text. It is kept here and used only when a
        // NullPointerException occurs below.
        String timeoutError = controller.processRequest(strmessage);
        try
        {
            data = EncryptionHelper.decodeBase64(strmessage);
            if (MainUIController.smsMode)
            {
                holder.setItem(Serializer.deserialize(data));
            }
            else
            {
                holder.setItem(Serializer.deserialize(data));
            }

            // An error code is mapped to a common message, or to the general unknown-error text
            // when no message exists. "LongResponseError" over "GPRS" is looked up as
            // "LongInternetResponseError".
            if (holder.getItem() instanceof ErrorDto)
            {
                String errorCode = ((ErrorDto) holder.getItem()).getErrorCode();
                if ((new String("LongResponseError")).equals(errorCode) && (new String("GPRS")).equals(Settings.getSenderType()))
                {
                    errorCode = "LongInternetResponseError";
                }
                if (Messages.hasMessage("ERR_COMMON." + errorCode))
                {
                    message = Messages.getMessage("ERR_COMMON." + errorCode);
                }
                else
                {
                    message = Messages.getMessage("ERR_COMMON." + "general_unknown");
                }
            }
        }
        catch (NullPointerException e)
        {
            message = timeoutError;
            MainUIController.log.error("nullpointer happened in transfer paymentServices");
            controller.showErrorMessage(Messages.getMessage("messages.smsBankErr"));
            if (timeoutError == null)
            {
                return;
            }
        }
        catch (Exception e)
        {
            message = e.getMessage();
        }
        holder.setLabel(message);
        if ((holder.getLabel()) != null)
        {
            controller.showErrorMessage((holder.getLabel()));
        }
        else if (MainUIController.smsMode)
        {
            controller.sendSMSScreen((StaticPaymentServicesDto) holder.getItem(), data);
        }
        else
        {
            controller.saveServices((PaymentServicesDto) holder.getItem(), data);
        }
    }
}
