/*
 * Runs a password change off the UI thread. It encodes the old and new passwords, sends them
 * through the controller under the "ERR_CHANGE_PASSWORD" error group, and then reports either the
 * error or success.
 */
package unnamed;

class ChangePasswordThread extends Thread
{
    final MainUIController controller;
    final String oldPassword;
    final String newPassword;
    final ProgressListener callback;

    ChangePasswordThread(MainUIController controller,
                         String oldPassword,
                         String newPassword,
                         ProgressListener callback)
    {
        this.controller = controller;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        String strmessage = MessageEncoder.encodeChangePass(oldPassword, newPassword);
        ItemHolder holder = controller.parseErrorResponse("ERR_CHANGE_PASSWORD", strmessage);
        // A non-null label means the request failed and holds the error text. The error is shown
        // with callback so that the caller's progress handling is told.
        if ((holder.getLabel()) != null)
        {
            controller.showError(holder.getLabel(), callback);
        }
        else
        {
            controller.receiveSuccessful();
        }
    }
}
