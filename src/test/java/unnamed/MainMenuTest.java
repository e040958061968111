package unnamed;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

    /** The centre key on the selected entry, and a tap on an entry, open its screen. */
    @Test
    public void centreKeyAndTapOpenTheEntry() throws Exception {
        AppRunner.login("alice", "Alice1234");
        ScreenManager.getInstance().show(MainMenuForm.show(0));
        AppRunner.waitFor(MainMenuForm.class);
        MidletCanvasView view = MidletCanvasView.getInstance();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNotNull(AppRunner.waitFor(SelectLoanForm.class));

        MainMenuForm menu = MainMenuForm.show(0);
        ScreenManager.getInstance().show(menu);
        AppRunner.waitFor(MainMenuForm.class);
        Item entry = ((ChoiceGroup) AppRunner.field(menu, "items")).getItem(1);
        float x = entry.getX() + entry.width / 2f;
        float y = entry.getY() + entry.height / 2f;
        // A touch focuses the view; Robolectric can't draw its focus highlight on the kept canvas.
        view.setDefaultFocusHighlightEnabled(false);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(AppRunner.waitFor(SelectCardScreen.class));
    }
}
