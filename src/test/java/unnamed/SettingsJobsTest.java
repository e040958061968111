/*
 * Exercises the jobs of the main menu's settings entry from end to end. The helpers log in, open
 * the entry's list and set text fields by name. loginAgain restarts the app against the same
 * running server, so a test can check which credentials the bank accepts after a change. Each test
 * checks the alert text against Messages, or the result of a fresh login. The server is stopped
 * after each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings menu's jobs, from the main menu against the bank's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    /** Logs in as alice, opens the main menu's Setting entry and chooses its item at the index. */
    private static void choose(int item) throws Exception {
        AppRunner.login("alice", "Alice1234");
        open(item);
    }

    /** Opens the main menu's Setting entry and chooses its item at the index. */
    private static void open(int item) throws Exception {
        // Menu entry 6 opens NoticeForm, which is the settings list.
        AppRunner.openMenu(6);
        NoticeForm settings = AppRunner.waitFor(NoticeForm.class);
        // The index chooses the job. As the tests use them: 0 is the login password, 1 the
        // username, 2 the second password, 3 the services menu and 4 the restore.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(settings, "items")).getItem(item));
    }

    /**
     * Takes pairs of field name and text. For example, ("oldPassField", "a", "newPassField", "b")
     * sets two fields. An odd count fails at i + 1.
     */
    private static void fill(Object screen, String... fieldsAndTexts) throws Exception {
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((ConstrainedTextField) AppRunner.field(screen, fieldsAndTexts[i])).setText(fieldsAndTexts[i + 1]);
        }
    }


    /** Starts the app again against the same stand-in and logs in; returns the alert's text or null at the menu. */
    private static String loginAgain(String username, String password) throws Exception {
        // The app is started again while AppRunner.server keeps running, so a change the server
        // stored is still in force for this login.
        AppRunner.start();
        LoginScreen screen = AppRunner.waitFor(LoginScreen.class);
        fill(screen, "usernameField", username, "passwordField", password);
        // Chooses item 0 of the connection method before logging in.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(screen, "connectionMethod")).getItem(0));
        AppRunner.press(screen, "okButton");
        // Polls up to 300 frames, 50 ms apart, which is about 15 seconds. A MainMenuForm means the
        // login was accepted; a SelectionDialog gives the refusal text.
        for (int i = 0; i < 300; i++) {
            AppRunner.frame();
            Object current = ScreenManager.getInstance().getCurrent();
            if (current instanceof MainMenuForm) {
                return null;
            } else if (current instanceof SelectionDialog) {
                return AppRunner.alertText();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("login gave no answer");
    }

    @Test
    public void changedLoginPasswordIsTheOneTheBankTakesNext() throws Exception {
        choose(0);
        ChangeProgPassForm form = AppRunner.waitFor(ChangeProgPassForm.class);
        fill(form, "oldPassField", "Alice1234", "newPassField", "Alice5678", "confirmPassField", "Alice5678");
        AppRunner.press(form, "okButton");
        assertEquals(Messages.getMessage("messages.successful"), AppRunner.alertText());
        // After the change, the old password is refused and only the new one reaches the menu.
        assertEquals(Messages.getMessage("ERR_LOGIN.invalidUsernameOrPassword"), loginAgain("alice", "Alice1234"));
        assertNull(loginAgain("alice", "Alice5678"));
    }

    /** Changes the second password from the main menu's settings; returns the answer shown. */
    private static String changeSecondPassword(String old, String next) throws Exception {
        open(2);
        ChangeProgPassSecondForm form = AppRunner.waitFor(ChangeProgPassSecondForm.class);
        fill(form, "oldPassField", old, "newPassField", next, "confirmPassField", next);
        AppRunner.press(form, "okButton");
        String text = AppRunner.alertText();
        // Taps the alert's OK before returning, so the next call does not start with the dialog on
        // top.
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        return text;
    }

    @Test
    public void changedSecondPasswordIsTheOneTheBankTakesNext() throws Exception {
        AppRunner.login("alice", "Alice1234");
        assertEquals(Messages.getMessage("messages.successful"), changeSecondPassword("2468", "24681357"));
        // The second password is now 24681357, so giving the old 2468 again is refused. The third
        // call gives the current one and succeeds.
        assertEquals(Messages.getMessage("ERR_COMMON.invalidPassword"), changeSecondPassword("2468", "13572468"));
        assertEquals(Messages.getMessage("messages.successful"), changeSecondPassword("24681357", "13572468"));
    }

    @Test
    public void changedUsernameIsTheOneTheBankTakesNext() throws Exception {
        choose(1);
        ChangeUsernameScreen form = AppRunner.waitFor(ChangeUsernameScreen.class);
        fill(form, "currentUsernameField", "alice", "newUserField", "alice2", "confirmUsernameField", "alice2");
        AppRunner.press(form, "okCommand");
        // A username change needs a second confirmation before the result alert appears.
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        assertEquals(Messages.getMessage("changeUserName.result"), AppRunner.alertText());
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        AppRunner.waitFor(NoticeForm.class);
        assertEquals(Messages.getMessage("ERR_LOGIN.invalidUsernameOrPassword"), loginAgain("alice", "Alice1234"));
        assertNull(loginAgain("alice2", "Alice1234"));
    }

    @Test
    public void restoreSettingsWipesTheStoresAndExits() throws Exception {
        AppRunner.start();
        AppRunner.waitFor(LoginScreen.class);
        // Records the store names and settings of the first run, to compare against after the
        // restore.
        String[] firstRun = RecordStoreQuery.listNames();
        String sender = Settings.getSenderType();
        String username = Settings.getUserName();
        choose(4);
        // Confirming the restore is followed by a fresh start, which must match the first run's
        // stores and settings.
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        AppRunner.start();
        AppRunner.waitFor(LoginScreen.class);
        assertArrayEquals(firstRun, RecordStoreQuery.listNames());
        assertEquals(sender, Settings.getSenderType());
        assertEquals(username, Settings.getUserName());
    }

    @Test
    public void servicesEntryOpensThePaymentServicesMenu() throws Exception {
        choose(3);
        AppRunner.waitFor(PaymentMenuForm.class);
    }

    @Test
    public void unmatchedConfirmationAndEmptyFieldShowTheAppsMessages() throws Exception {
        choose(0);
        ChangeProgPassForm form = AppRunner.waitFor(ChangeProgPassForm.class);
        // The confirmation differs from the new password, so passwordsNotSame is shown.
        fill(form, "oldPassField", "Alice1234", "newPassField", "Alice5678", "confirmPassField", "Alice8765");
        AppRunner.press(form, "okButton");
        assertEquals(Messages.getMessage("validation.passwordsNotSame"), AppRunner.alertText());
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        // Empties only the old password, so ProgPassRequiredField is the message expected.
        fill(AppRunner.waitFor(ChangeProgPassForm.class), "oldPassField", "", "newPassField", "Alice5678", "confirmPassField", "Alice5678");
        AppRunner.press(form, "okButton");
        assertEquals(Messages.getMessage("validation.ProgPassRequiredField"), AppRunner.alertText());
    }
}
