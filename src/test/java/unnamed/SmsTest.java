package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests and replies by SMS, the app's default sender, through the tests' phone network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneNetwork.Sms.class)
public class SmsTest {

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }


    @Test
    public void loginAndDepositBalanceGoBySms() throws Exception {
        LoginScreen screen = AppRunner.startWithServer();
        assertEquals("SMS", Settings.getSenderType());
        ((ConstrainedTextField) AppRunner.field(screen, "usernameField")).setText("alice");
        ((ConstrainedTextField) AppRunner.field(screen, "passwordField")).setText("Alice1234");
        AppRunner.press(screen, "okButton");
        AppRunner.waitFor(MainMenuForm.class);

        AppRunner.openMenu(2);
        SelectDepositForm list = AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "updateButton", SelectDepositForm.class);
        SelectionContainer rows = (SelectionContainer) AppRunner.field(list, "depositTable");
        rows.setSelectedIndex(0);
        list.commandAction(null, rows.getChild(0));
        DepositDetailForm detail = AppRunner.pressFor(AppRunner.waitFor(DepositDetailForm.class), "updateButton", DepositDetailForm.class);
        AccountDto deposit = (AccountDto) AppRunner.field(detail, "account");
        assertEquals("250000000", deposit.getDetails().getBalance().getValue());
    }
}
