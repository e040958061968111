/*
 * Drives the main menu under Robolectric as a logged-in user. Each test logs in, shows the menu,
 * then sends keys or taps through AppRunner and waits for the screen that the entry should open.
 * The server is stopped after each test.
 */
package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics makes the views draw real pixels, so getPixel in the focus test reads the
 * colours actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    /** Each entry, chosen with its number key, opens its screen. */
    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // The order follows the menu's entries, so index i pairs with number key i + 1; the nine
        // screens use keys 1 to 9.
        Class<?>[] screens = {SelectLoanForm.class, SelectCardScreen.class, SelectDepositForm.class,
                SelectChequeForm.class, TransferForm3.class, SelectBillUI.class, NoticeForm.class,
                CounterMenu.class, PaymentMenuForm.class};
        AppRunner.login("alice", "Alice1234");
        for (int i = 0; i < screens.length; i++) {
            // The menu is shown again on each round because the previous key left another screen
            // current.
            ScreenManager.getInstance().show(MainMenuForm.show(0));
            AppRunner.waitFor(MainMenuForm.class);
            // Android's digit key codes are consecutive, so KEYCODE_1 + i is the key for entry i;
            // for example, i = 2 gives KEYCODE_3, which must open SelectDepositForm.
            AppRunner.key(KeyEvent.KEYCODE_1 + i);
            assertNotNull(AppRunner.waitFor(screens[i]));
        }
    }

    /** The arrow key moves the focus visibly; the centre key and a tap open the entry. */
    @Test
    public void arrowKeyShowsTheFocusMoveAndCentreKeyAndTapOpenTheEntry() throws Exception {
        AppRunner.login("alice", "Alice1234");
        MainMenuForm menu = MainMenuForm.show(0);
        ScreenManager.getInstance().show(menu);
        AppRunner.waitFor(MainMenuForm.class);
        // Item 1 of the menu's "items" choice group is the card entry, the one the centre key
        // opens below as SelectCardScreen.
        Item card = ((ChoiceGroup) AppRunner.field(menu, "items")).getItem(1);
        // A pixel two points inside the item's corner is sampled before the move; moving right
        // must change its colour.
        int unfocused = AppRunner.screen.getPixel(card.getX() + 2, card.getY() + 2);
        AppRunner.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotEquals(unfocused, AppRunner.screen.getPixel(card.getX() + 2, card.getY() + 2));
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(AppRunner.waitFor(SelectCardScreen.class));

        // Entry 2 is opened by tap this time; the assertion expects the same deposit form that key
        // 3 opens in the first test.
        AppRunner.openMenu(2);
        assertNotNull(AppRunner.waitFor(SelectDepositForm.class));
    }
}
