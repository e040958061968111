/*
 * Tests logging in, the session and the login screen's tools, starting the app under Robolectric
 * against the bank server that AppRunner runs. Each test starts the app through
 * AppRunner.startWithServer or AppRunner.login, types credentials or commands through the helpers,
 * and checks the screen reached, an alert text, Settings values or the server's sessions map.
 * waitForLogout polls that map until the server has seen the app's logout, and then resets
 * MainMidlet's logged-in flag. stopServer stops the server after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, session and the login screen's tools, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    /** Fills the login screen and presses OK, without waiting for what follows. */
    private static LoginScreen enter(String username, String password) throws Exception {
        // Starts a new app with the server on each call, so two calls in one test each begin at a
        // fresh login screen.
        return enter(AppRunner.startWithServer(), username, password);
    }

    private static LoginScreen enter(LoginScreen screen, String username, String password) throws Exception {
        ((ConstrainedTextField) AppRunner.field(screen, "usernameField")).setText(username);
        ((ConstrainedTextField) AppRunner.field(screen, "passwordField")).setText(password);
        // Entry 0 of the connection method is GPRS, as connectionMethodIsKeptInSettings shows; it
        // is picked before OK on every login here.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(screen, "connectionMethod")).getItem(0));
        AppRunner.press(screen, "okButton");
        return screen;
    }


    /** The stand-in's open sessions. */
    private static Map<?, ?> sessions() throws Exception {
        // Reads the server's session map by reflection; it is empty once every logged-in session
        // has logged out.
        return (Map<?, ?>) AppRunner.field(AppRunner.server, "sessions");
    }

    /** Waits until the app's exit has ended its session at the stand-in. */
    private static void waitForLogout() throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, because the logout request is sent in
        // the background after exit.
        for (int i = 0; i < 200 && !sessions().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Fails with a message if a session is still open after the wait.
        assertTrue("the stand-in's session is not ended", sessions().isEmpty());
        // The app's process ends with it, so the next start finds no one logged in.
        MainMidlet.setLoggedIn(false);
    }

    /** Types a maintenance command as the username and returns what the field shows after OK. */
    private static String command(LoginScreen screen, String text) throws Exception {
        ConstrainedTextField field = (ConstrainedTextField) AppRunner.field(screen, "usernameField");
        field.setText(text);
        // A username starting with the command marker is handled as a command rather than a login,
        // and the app writes its answer into the field.
        AppRunner.press(screen, "okButton");
        // getText2 returns the field's text as the app set it after handling the command.
        return field.getText2();
    }

    @Test
    public void rightPasswordReachesTheMainMenu() throws Exception {
        assertNotNull(AppRunner.login("alice", "Alice1234"));
        // A successful login stores a session value and the user name in Settings.
        assertNotNull(Settings.getSessionValue());
        assertEquals("alice", Settings.getUserName());
    }

    @Test
    public void wrongPasswordAndEmptyUsernameShowTheAppsMessages() throws Exception {
        enter("alice", "wrong");
        assertEquals(Messages.getMessage("ERR_LOGIN.invalidUsernameOrPassword"), AppRunner.alertText());
        // Each call starts a new app, so the first alert does not hide the second.
        enter("", "Alice1234");
        assertEquals(Messages.getMessage("validation.UserNameRequiredField"), AppRunner.alertText());
    }

    @Test
    public void forcedPasswordChangeComesBeforeTheMenuAndDecliningItExits() throws Exception {
        enter("bob", "Bob12345");
        ChangeProgPassForm form = AppRunner.waitFor(ChangeProgPassForm.class);
        // A user who must change the password is taken to ChangeProgPassForm, labelled as a new
        // user, before the main menu.
        assertEquals(Messages.getMessage("changePassword.newUser"), form.getLabel());
        AppRunner.menu(MainMidlet.getUiController().getExitCommand().getName());
        // Pressing back on the exit confirm still ends the session, as waitForLogout checks.
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "backCommand");
        waitForLogout();
    }

    @Test
    public void forcedUsernameChangeComesBeforeTheMenu() throws Exception {
        enter("carol", "Carol1234");
        // A user who must change the username sees ChangeUsernameScreen before the main menu.
        AppRunner.waitFor(ChangeUsernameScreen.class);
    }

    @Test
    public void passwordExpiryIsWarnedWithTheDaysLeft() throws Exception {
        enter("dave", "Dave12345");
        // The warning is formatted with the days left until the password expires, here 2.
        assertEquals(Messages.formatMessage("changePassword.alert", new String[] {"2"}), AppRunner.alertText());
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        // Dismissing the warning goes on to the main menu.
        AppRunner.waitFor(MainMenuForm.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newVersionIsAnnounced() throws Exception {
        LoginScreen screen = AppRunner.startWithServer();
        Map<String, String> settings = (Map<String, String>) AppRunner.field(
                AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data"), "settings");
        // Raising the version in the server's settings before the login makes the login answer
        // carry a newer version, which the app announces.
        settings.put("version", "3.3.0");
        settings.put("downloadLink", "http://127.0.0.1/app.apk");
        enter(screen, "alice", "Alice1234");
        assertEquals(Messages.getMessage("message.getNewVersion"), AppRunner.alertText());
    }

    @Test
    public void connectionMethodIsKeptInSettings() throws Exception {
        LoginScreen screen = AppRunner.startWithServer();
        // A fresh start uses SMS as the connection method and the static login type.
        assertEquals("SMS", Settings.getSenderType());
        AppRunner.press(screen, "settingsButton");
        ChoiceGroup types = (ChoiceGroup) AppRunner.field(screen, "loginTypeList");
        assertEquals(Messages.getMessage("loginType.static"), types.getItemText(types.getSelectedIndex2()));
        // The settings panel is open at this point; entry 0 switches the method to GPRS.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(screen, "connectionMethod")).getItem(0));
        AppRunner.press(screen, "backButton");
        AppRunner.press(screen, "okButton");
        // The choice is saved in Settings only when OK is pressed on the login screen.
        assertEquals("GPRS", Settings.getSenderType());
        assertEquals("static", Settings.getLoginType());
        AppRunner.start();
        ChoiceGroup method = (ChoiceGroup) AppRunner.field(AppRunner.waitFor(LoginScreen.class), "connectionMethod");
        // Restarting the app shows the saved method selected, so it is read back from Settings.
        assertEquals("GPRS", method.getItemText(method.getSelectedIndex2()));
    }

    @Test
    public void maintenanceCommandsAnswerInTheUsernameField() throws Exception {
        LoginScreen screen = AppRunner.startWithServer();
        // Setting a URL needs a full form; the next command echoes it and a URL without a scheme
        // is refused.
        assertEquals("New url is set", command(screen, "+tosanappset:http://127.0.0.1:1/"));
        assertEquals("http://127.0.0.1:1/", command(screen, "+tosanappshow"));
        assertEquals("The format of url is wrong", command(screen, "+tosanappset:127.0.0.1"));
        assertEquals("Default url is set", command(screen, "+tosanapprestore"));
        // Restoring brings back the default URL asserted here.
        assertEquals("http://127.0.0.1:8765/", Settings.getHttpUrl());
        // The log commands switch Settings' debug value between "true" and "false".
        assertEquals("Logging is active", command(screen, "+tosanactivelog"));
        assertEquals("true", Settings.getDebug());
        assertEquals("Logging is inactive", command(screen, "+tosaninactivelog"));
        assertEquals("false", Settings.getDebug());
        // The SMS number must be all digits; a number with a letter is refused.
        assertEquals("New sms provider number is set", command(screen, "+tosansetsms:30001234"));
        assertEquals("30001234", command(screen, "+tosanshowsms"));
        assertEquals("The format of sms number is wrong", command(screen, "+tosansetsms:12a45"));
        // Any unknown command gets the same answer.
        assertEquals("invalid text", command(screen, "+tosanwhat"));
    }

    @Test
    public void logIsShownAndClearedWhereDebugIsOn() throws Exception {
        // Debug is turned on before the restart, so the restarted login screen offers the log view
        // in its menu.
        command(AppRunner.startWithServer(), "+tosanactivelog");
        AppRunner.start();
        LoginScreen screen = AppRunner.waitFor(LoginScreen.class);
        try {
            AppRunner.menu(Messages.getMessage("labels.ViewLog"));
            LogForm log = AppRunner.waitFor(LogForm.class);
            SelectionContainer lines = (SelectionContainer) AppRunner.field(log, "content");
            assertTrue(lines.getChildCount() > 0);
            AppRunner.menu(Messages.getMessage("log.clear"));
            LogForm cleared = AppRunner.waitForNew(LogForm.class, log);
            // Clearing leaves fewer lines than before; the log is rebuilt as a new LogForm.
            assertTrue(((SelectionContainer) AppRunner.field(cleared, "content")).getChildCount() < lines.getChildCount());
            // The cleared log keeps Clear in the options menu, and Back returns to the login.
            AppRunner.menu(Messages.getMessage("log.clear"));
            AppRunner.menu(Messages.getMessage("log.back"));
            AppRunner.waitFor(LoginScreen.class);
        } finally {
            // Turns off the debug override even when an assertion fails, so later tests start
            // without it.
            AppDebug.disableDebugOverride();
        }
    }

    @Test
    public void exitLogsOutAtTheBankAndEndsTheProcess() throws Exception {
        AppRunner.login("alice", "Alice1234");
        AppRunner.menu(MainMidlet.getUiController().getExitCommand().getName());
        ConfirmForm confirm = AppRunner.waitFor(ConfirmForm.class);
        AppRunner.press(confirm, "okCommand");
        waitForLogout();
        // Runs one more frame after the logout before checking Robolectric's record of the killed
        // process.
        AppRunner.frame();
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void idleMinutesOfSettingsExitTheApp() throws Exception {
        AppRunner.login("alice", "Alice1234");
        // Zero idle minutes makes the idle timer fire as soon as it starts.
        Settings.setAutoExit(0);
        try {
            // Opening a screen starts the idle timer anew, with the setting's minutes.
            AppRunner.openMenu(7);
            waitForLogout();
        } finally {
            // The setting is kept by the app anew once it has started again.
            AppRunner.start();
            AppRunner.waitFor(LoginScreen.class);
            // The setting goes back to 10 minutes only after the app has started again.
            Settings.setAutoExit(10);
        }
    }

    @Test
    public void pendingRequestIsCancelledFromTheLoadingScreen() throws Exception {
        LoginScreen screen = AppRunner.startWithServer();
        // A server that takes the request and never answers.
        ServerSocket silent = new ServerSocket(0);
        Settings.setHttpUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
        enter(screen, "alice", "Alice1234");
        ProgressScreen2 loading = AppRunner.waitFor(ProgressScreen2.class);
        // accept returns once the app has opened its connection, so the request is in flight
        // before Close is tapped.
        Socket pending = silent.accept();
        // Closing the listener stops new connections; the accepted socket stays open.
        silent.close();
        AppRunner.tap(loading.get(1)); // Close
        // Cancelling sets the pending request id to -1.
        assertEquals((byte) -1, AppRunner.field(ResponseStore.getInstance(), "lastRequestId"));
        AppRunner.waitFor(LoginScreen.class);
        // The request ends when the connection drops; its error shows over the login screen.
        pending.close();
        AppRunner.alertText();
    }

    @Test
    public void helpExplainsTheScreenAndReturnsToIt() throws Exception {
        enter("bob", "Bob12345");
        ChangeProgPassForm form = AppRunner.waitFor(ChangeProgPassForm.class);
        AppRunner.press(form, "helpButton");
        HelpForm help = AppRunner.waitFor(HelpForm.class);
        String text = Messages.getMessage("help.ChangeProgPass.text");
        // The help screen's first element holds the help text up to its "%i" marker.
        assertEquals(text.substring(0, text.indexOf("%i")), ((TextElement) help.get(0)).getText());
        AppRunner.menu(Messages.getMessage("labels.Back"));
        // Back returns the same form instance, not a new one, so anything typed in it is kept.
        assertTrue(AppRunner.waitFor(ChangeProgPassForm.class) == form);
    }
}
