package unnamed;

import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    /** Each entry, chosen with its number key, opens its screen. */
    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        Class<?>[] screens = {SelectLoanForm.class, SelectCardScreen.class, SelectDepositForm.class,
                SelectChequeForm.class, TransferForm3.class, SelectBillUI.class, NoticeForm.class,
                CounterMenu.class, PaymentMenuForm.class};
        AppRunner.login("alice", "Alice1234");
        for (int i = 0; i < screens.length; i++) {
            ScreenManager.getInstance().show(MainMenuForm.show(0));
            AppRunner.waitFor(MainMenuForm.class);
            MidletCanvasView view = MidletCanvasView.getInstance();
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1 + i));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1 + i));
            assertNotNull(AppRunner.waitFor(screens[i]));
        }
    }
}
