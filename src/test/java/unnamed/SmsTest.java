/*
 * Runs the app under Robolectric with PhoneNetwork.Sms shadowing the SMS layer and checks that
 * login, a deposit's balance and the payment catalogue come through when SMS is the sender type,
 * and that an expired session yields the expiry alert. Each test begins with login(), which starts
 * the app with its server, waits for an SMS receiver to register, types alice's credentials and
 * waits for the main menu. stopServer() runs after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Telephony;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Requests and replies by SMS, the app's default sender, through the tests' phone network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneNetwork.Sms.class)
public class SmsTest {

    @After
    public void stopServer() {
        // Runs after every test, even a failed one, so the server that login() started is stopped
        // before the next test.
        AppRunner.stopServer();
    }

    /** Logs alice in by SMS. */
    private static void login() throws Exception {
        LoginScreen screen = AppRunner.startWithServer();
        assertEquals("SMS", Settings.getSenderType());
        // A person types for longer than the app takes to start listening for the bank's SMS.
        Intent received = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Polls at most 300 times, 50 ms apart (about 15 seconds), until some receiver is
        // registered for SMS_RECEIVED_ACTION; if none appears the loop just ends and the login
        // goes ahead without failing here.
        for (int i = 0; i < 300 && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(received).isEmpty(); i++) {
            Thread.sleep(50);
        }
        ((ConstrainedTextField) AppRunner.field(screen, "usernameField")).setText("alice");
        ((ConstrainedTextField) AppRunner.field(screen, "passwordField")).setText("Alice1234");
        AppRunner.press(screen, "okButton");
        AppRunner.waitFor(MainMenuForm.class);
    }

    @Test
    public void loginAndDepositBalanceGoBySms() throws Exception {
        login();
        // Entry 2 of the main menu is the one that leads to SelectDepositForm, which the next line
        // waits for.
        AppRunner.openMenu(2);
        SelectDepositForm list = AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "updateButton", SelectDepositForm.class);
        AppRunner.tap(((SelectionContainer) AppRunner.field(list, "depositTable")).getChild(0));
        DepositDetailForm detail = AppRunner.pressFor(AppRunner.waitFor(DepositDetailForm.class), "updateButton", DepositDetailForm.class);
        AccountDto deposit = (AccountDto) AppRunner.field(detail, "account");
        // The balance is compared as the value string the record carries, "250000000", not as a
        // number.
        assertEquals("250000000", deposit.getDetails().getBalance().getValue());
    }

    @Test
    public void paymentCatalogueLoadsBySms() throws Exception {
        login();
        AppRunner.openMenu(8);
        PaymentMenuForm menu = AppRunner.waitFor(PaymentMenuForm.class);
        // The catalogue arrives by SMS after the form is shown, so the form is fetched again up to
        // 100 times until paymentsByItem has entries; if it stays empty the size assertion below
        // fails.
        for (int i = 0; i < 100 && menu.paymentsByItem.isEmpty(); i++) {
            menu = AppRunner.waitFor(PaymentMenuForm.class);
        }
        // The bank's payments take the places of the app's built-in catalogue that it names.
        assertEquals(2, menu.paymentsByItem.size());
        for (Object shown : menu.paymentsByItem.values()) {
            PaymentDetailDto payment = (PaymentDetailDto) shown;
            // Payment id "101" must show the HelpingOfWelfare message and the other entry the
            // hamrahaval.2 message, both looked up through Messages.
            assertEquals(Messages.getMessage(payment.getId().equals("101") ? "static.payment.services.HelpingOfWelfare"
                    : "static.payment.services.hamrahaval.2"), payment.getTitle());
        }
    }

    @Test
    public void afterTheSessionExpiresEveryRequestIsAnsweredSo() throws Exception {
        login();
        // the session outlives the stand-in's session time
        for (Object session : ((Map) AppRunner.field(AppRunner.server, "sessions")).values()) {
            // Every session in the server's sessions map gets lastUse 0, the epoch; setAccessible
            // lets reflection write the field whatever its access.
            java.lang.reflect.Field lastUse = session.getClass().getDeclaredField("lastUse");
            lastUse.setAccessible(true);
            lastUse.setLong(session, 0L);
        }
        // Two rounds: the second request, made after the alert is dismissed, must get the same
        // expiry message, so the refused first request did not bring the session back.
        for (int i = 0; i < 2; i++) {
            AppRunner.openMenu(2);
            AppRunner.press(AppRunner.waitFor(SelectDepositForm.class), "updateButton");
            assertEquals(Messages.getMessage("ERR_COMMON.general_expireSession"), AppRunner.alertText());
            AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        }
    }
}
