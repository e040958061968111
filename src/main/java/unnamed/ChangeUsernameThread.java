/*
 * Sends a username change request in the background. On success it stores the new name, updates
 * the username state and passes the pending commands to the controller. On failure it shows the
 * error and returns to the calling screen.
 */
package unnamed;

import java.util.Vector;

class ChangeUsernameThread extends Thread
{

    final MainUIController controller;
    final String username;
    final String newUsername;
    final ProgressListener screen;
    final Vector pendingCommands;

    ChangeUsernameThread(
            MainUIController controller,
            String username,
            String newUsername,
            ProgressListener screen,
            Vector pendingCommands)
    {
        this.controller = controller;
        this.username = username;
        this.newUsername = newUsername;
        this.screen = screen;
        this.pendingCommands = pendingCommands;
    }
    @Override
    public void run()
    {
        String pair = MessageEncoder.encodeChangeUsername(
                 username, newUsername);
        ItemHolder changeResult = controller.parseErrorResponse("ERR_CHANGE_USERNAME", pair);
        if (changeResult.getLabel() != null)
        {
            // The invalid-pattern error is matched by its localized text. For that case the error
            // returns to a help screen for the change form instead of the caller.
            if (changeResult.getLabel().equals(Messages.getMessage(
                    "ERR_CHANGE_USERNAME.invalidPatternUserName")))
            {
                controller.showError(Messages.getMessage(
                        "ERR_CHANGE_USERNAME.invalidPatternUserName"),
                        controller.buildHelp(
                                screen,
                                "help.ChangeUsernameUI"));
            }
            else
            {
                controller.showError(changeResult.getLabel(), screen);
            }
        }
        else
        {
            // Settings change only after the server accepts the new name.
            Settings.setUserName(newUsername);
            Settings.setUsernameState("UsernameMayChange");
            controller.receiveChangeUserName(pendingCommands);
        }
    }
}
