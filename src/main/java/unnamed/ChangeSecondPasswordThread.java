/*
 * Runs a second-password change on its own thread. It sends the encoded request under the
 * "ERR_CHANGE_SECOND_PASSWORD" error group and shows the error text on failure or the success
 * screen otherwise. Unlike ChangePasswordThread, it passes no progress callback.
 */
package unnamed;

class ChangeSecondPasswordThread extends Thread
{
    final MainUIController controller;
    final String oldPassword;
    final String newPassword;

    ChangeSecondPasswordThread(MainUIController controller,
                               String oldPassword,
                               String newPassword)
    {
        this.controller = controller;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run()
    {
        String strmessage = MessageEncoder.encodeChangeSecondPass(oldPassword, newPassword);
        ItemHolder holder = controller.parseErrorResponse("ERR_CHANGE_SECOND_PASSWORD", strmessage);
        if ((holder.getLabel()) != null)
        {
            // The label is set only on failure; the message is shown without a listener to notify.
            controller.showErrorMessage(holder.getLabel());
        }
        else
        {
            controller.receiveSuccessful();
        }
    }
}
