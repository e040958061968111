/*
 * Performs login on a background thread. It waits until encryption is ready, sends the encoded
 * credentials, and either hands the resulting LoginDto to the controller or turns the failure into
 * a localized message. Every failure path ends in the same place: it logs, relaxes the
 * saved-username state and shows the message. The error flag is cleared only when a session object
 * is received.
 */
package unnamed;

class LoginThread extends Thread
{
    final MainUIController controller;
    final String username;
    final String password;
    final String otpPassword;
    final String deviceID;

    LoginThread(MainUIController controller,
                String username,
                String password,
                String otpPassword,
                String deviceID)
    {
        this.controller = controller;
        this.username = username;
        this.password = password;
        this.otpPassword = otpPassword;
        this.deviceID = deviceID;
    }

    @Override
    public void run()
    {
        boolean error = true;
        // first check the enc state

        while (!(EncryptionHelper.getInstance().isInitialized()))
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (final InterruptedException e)
            {
                MainUIController.log.warn("exception occur in loginThread, InterruptedException");
            }
        }
        String strmessage = MessageEncoder.encodeLogOn(username, password, otpPassword, deviceID);
        String message = controller.processRequest(strmessage);
        // A non-null result from processRequest is already an error text. The expired-session text
        // is swapped for the general unknown-error text.
        if ((message) != null)
        {
            if ((message).equals(Messages.getMessage("ERR_COMMON." + "general_expireSession")))
            {
                message = Messages.getMessage("ERR_COMMON." + "general_unknown");
            }
        }
        else
        {
            try
            {
                SerializableRecord object = Serializer.deserializeText(strmessage);
                if (object instanceof ErrorDto)
                {
                    String errorCode = ((ErrorDto) object).getErrorCode();
                    // A "LongResponseError" while the sender type is "GPRS" is looked up as
                    // "LongInternetResponseError" instead.
                    if ((new String("LongResponseError")).equals(errorCode) && (new String("GPRS")).equals(Settings.getSenderType()))
                    {
                        errorCode = "LongInternetResponseError";
                    }
                    // With the "otpCounter" login type, an OTP error is shown over the login
                    // screen here; the message lookup below still runs.
                    if (errorCode.equals("otpException") && Settings.getLoginType().equals("otpCounter"))
                    {
                        MainUIController.log.error("Exception occurred in this type of authentication ");
                        controller.showError(Messages.getMessage("ERR_COMMON.otpException"), LoginScreen.getInstance((Settings.needsUsername()), true));
                    }
                    // Looks for a login-specific message first, then a common one, and falls back
                    // to the general unknown-error text.
                    if (Messages.hasMessage("ERR_LOGIN." + errorCode))
                    {
                        message = Messages.getMessage("ERR_LOGIN." + errorCode);
                    }
                    else if (Messages.hasMessage("ERR_COMMON." + errorCode))
                    {
                        message = Messages.getMessage("ERR_COMMON." + errorCode);
                    }
                    else
                    {
                        message = Messages.getMessage("ERR_COMMON." + "general_unknown");
                    }
                }
                else
                {
                    error = false;
                    // Any non-error object is cast to LoginDto; another type throws and lands in
                    // the catch as a failure.
                    controller.receiveSession((LoginDto) object);
                }
            }
            catch (final Exception e)
            {
                message = e.getMessage();
            }
        }
        if (error)
        {
            MainUIController.log.error("unsuccessful login");
            // After a failed login, a "UsernameSave" state is lowered to "UsernameMayChange";
            // other states are left as they are.
            if (Settings.getUsernameState().equals("UsernameSave"))
            {
                Settings.setUsernameState("UsernameMayChange");
            }

            controller.showErrorMessage(message);
        }
    }
}
