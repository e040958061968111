/*
 * Drives the card jobs through the app's screens with Robolectric, against a test server started
 * by AppRunner.login and stopped after each test. Each test logs in, opens the card list, fetches
 * the cards with Update, and picks a row. It then presses a screen's command fields by name and
 * fills the PIN screen's fields, which sends a card request. The results are checked on the next
 * screen, in the alert text, or in the server's own card records, which are read through
 * reflection. The CardRepository singleton is cleared before each test, and again in the middle of
 * one test, so that the card store is read as a fresh process would read it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.KeyEvent;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Card jobs from the main menu's Card entry, against the stand-in: alice's cards sort as
 * 9900011234567898 (PIN2 4321, CVV2 123, expiry 05/06) and 9900019876543218 (8765, 456, 04/12).
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Sets the private static instance to null, so the next CardRepository.getInstance() builds a
     * new repository from the saved store instead of reusing the cached one.
     */
    @Before
    public void newProcess() throws Exception {
        // A new process reads the card store afresh.
        Field instance = CardRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Runs after every test, so the next test's login starts a new server with its initial
        // cards, balances and PINs.
        AppRunner.stopServer();
    }

    /** Logs in and taps the main menu's Card entry. */
    private static SelectCardScreen openCards() throws Exception {
        AppRunner.login("alice", "Alice1234");
        // Menu index 1 is the Card entry.
        AppRunner.openMenu(1);
        return AppRunner.waitFor(SelectCardScreen.class);
    }

    /** Update (lc) fetches alice's cards from the server into the list. */
    private static SelectCardScreen updateCards() throws Exception {
        SelectCardScreen screen = openCards();
        AppRunner.press(screen, "updateCommand");
        // The current screen is passed in, so the wait is for the list screen shown after the
        // server's reply rather than the one already open.
        return AppRunner.waitForNew(SelectCardScreen.class, screen);
    }

    /** Taps the card at the given row of the list. */
    private static CardOptionsScreen choose(SelectCardScreen screen, int row) throws Exception {
        // Rows follow the list's sorted order, so row 0 is 9900011234567898 and row 1 is
        // 9900019876543218.
        AppRunner.tap(((SelectionContainer) AppRunner.field(screen, "cardList")).getChild(row));
        return AppRunner.waitFor(CardOptionsScreen.class);
    }

    /** Fills the PIN screen the card job asks for, and presses OK. */
    private static void enterPin(String pin2, String cvv2, String year, String month) throws Exception {
        // Every card job that needs a PIN opens this screen. The four fields are set directly as
        // text, and OK then sends the request with them.
        CardPinScreen screen = AppRunner.waitFor(CardPinScreen.class);
        ((ConstrainedTextField) AppRunner.field(screen, "pinField")).setText(pin2);
        ((ConstrainedTextField) AppRunner.field(screen, "cvv2Field")).setText(cvv2);
        ((ConstrainedTextField) AppRunner.field(screen, "expYearField")).setText(year);
        ((ConstrainedTextField) AppRunner.field(screen, "expMonthField")).setText(month);
        AppRunner.press(screen, "okCommand");
    }

    /** Asks the first card's balance (cb) with the given PIN2. */
    private static void askBalance(CardOptionsScreen options, String pin2) throws Exception {
        AppRunner.press(options, "updateItem");
        // The fixed CVV2 and expiry belong to the first card, so options must be that card's
        // screen. Only PIN2 varies, which lets tests try a wrong PIN or a changed one.
        enterPin(pin2, "123", "05", "06");
    }


    /** A field of the stand-in's record of the card. */
    private static Object serverCard(String pan, String name) throws Exception {
        // Walks the server's bank.data.cards map, which is keyed by PAN, and reads the named field
        // of that card's record. A PAN that is not in the map yields null, and reading a field
        // from null fails.
        Object data = AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data");
        return AppRunner.field(((Map<?, ?>) AppRunner.field(data, "cards")).get(pan), name);
    }

    private static String rials(long amount) {
        // Formats an amount the way the app does, so the expected text matches the balance cell
        // exactly.
        return CurrencyUtil.formatAmountWithCurrency(amount, "IRR");
    }

    @Test
    public void updateListsTheServersCardsAndTheyStaySaved() throws Exception {
        SelectCardScreen screen = updateCards();
        // Both of alice's cards are listed after Update.
        assertEquals(2, ((Vector<?>) AppRunner.field(screen, "cards")).size());
        // Help has Back in the options menu, and the cards screen keeps its own.
        AppRunner.pressFor(screen, "helpCommand", HelpForm.class);
        AppRunner.menu(Messages.getMessage("labels.Back"));
        assertEquals(screen, AppRunner.waitFor(SelectCardScreen.class));
        AppRunner.menu(Messages.getMessage("labels.Back"));
        AppRunner.waitFor(MainMenuForm.class);
        // Simulates a restart: the cards must now come from the store that Update wrote, not from
        // memory.
        newProcess();
        Vector<?> saved = (Vector<?>) AppRunner.field(openCards(), "cards");
        // The saved list keeps the sorted order, so the second card is at index 1.
        assertEquals("9900019876543218", ((Card) saved.elementAt(1)).getPan());
    }

    @Test
    public void deleteRemovesTheCard() throws Exception {
        CardOptionsScreen options = choose(updateCards(), 0);
        // Back on the confirmation keeps the card; OK deletes it.
        AppRunner.press(options, "deleteItem");
        // Back leaves the card in place, and the test returns to the same card's options screen.
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "backCommand");
        AppRunner.press(AppRunner.waitFor(CardOptionsScreen.class), "deleteItem");
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        // After the delete, the test waits for the dialog, then checks that only the second card
        // is left in the repository.
        AppRunner.waitFor(SelectionDialog.class);
        Vector<?> left = CardRepository.getInstance().getCards();
        assertEquals(1, left.size());
        assertEquals("9900019876543218", ((Card) left.elementAt(0)).getPan());
    }

    @Test
    public void balanceIsTheServers() throws Exception {
        CardOptionsScreen options = choose(updateCards(), 0);
        askBalance(options, "4321");
        options = AppRunner.waitForNew(CardOptionsScreen.class, options);
        TableItem table = (TableItem) options.get(0);
        // Cell (0, 1) of the first table item holds the formatted balance. It must equal the
        // server's stored balance for the first card.
        assertEquals(rials((Long) serverCard("9900011234567898", "balance")), ((TextElement) table.getCell(0, 1)).getText());
    }

    @Test
    public void statementShowsTheServersLinesAndRefreshes() throws Exception {
        CardOptionsScreen options = choose(updateCards(), 0);
        AppRunner.press(options, "statementItem");
        enterPin("4321", "123", "05", "06");
        DepositTransactionsForm form = AppRunner.waitFor(DepositTransactionsForm.class);
        // The expected row count is the number of statement lines the server holds for the card.
        int lines = ((java.util.List<?>) serverCard("9900011234567898", "moves")).size();
        // a header row, then one row a statement line
        assertEquals(lines + 1, ((SelectionContainer) form.get(1)).getChildCount());
        AppRunner.press(form, "updateButton");
        form = AppRunner.waitForNew(DepositTransactionsForm.class, form);
        // A refresh from the statement form fetches the lines again and must show the same count.
        assertEquals(lines + 1, ((SelectionContainer) form.get(1)).getChildCount());
    }

    @Test
    public void hotCardBlocksTheCard() throws Exception {
        CardOptionsScreen options = choose(updateCards(), 0);
        // The bottom bar holds each row of buttons once: hold, password, statement and balance
        // over help, back and delete.
        assertEquals(2, ((SelectionContainer) AppRunner.field(options, "bottomPanel")).getChildCount());
        AppRunner.press(options, "holdItem");
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        enterPin("4321", "123", "05", "06");
        // The success alert names the blocked card's PAN.
        assertEquals(Messages.formatMessage("messages.SuccessfulHotCard", new String[] {"9900011234567898"}), AppRunner.alertText());
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        AppRunner.press(AppRunner.waitFor(CardOptionsScreen.class), "updateItem");
        // Once the card is blocked, a balance request for it is refused with the invalid-card
        // message.
        assertEquals(Messages.getMessage("ERR_COMMON.invalidCard"), AppRunner.alertText());
    }

    @Test
    public void changedPin2IsTheOneNeededNext() throws Exception {
        CardOptionsScreen options = choose(updateCards(), 0);
        AppRunner.press(options, "changePasswordItem");
        enterPin("4321", "123", "05", "06");
        PinChangeDialog dialog = AppRunner.waitFor(PinChangeDialog.class);
        ((ConstrainedTextField) AppRunner.field(dialog, "newPinField")).setText("567890");
        ((ConstrainedTextField) AppRunner.field(dialog, "confirmPinField")).setText("567890");
        AppRunner.press(dialog, "okButton");
        assertEquals(Messages.getMessage("messages.successful"), AppRunner.alertText());
        // The new PIN2 is stored on the server itself, not only in the app.
        assertEquals("567890", serverCard("9900011234567898", "pin2"));
        // The alert's OK has the focus: the centre key presses it.
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        options = AppRunner.waitFor(CardOptionsScreen.class);
        // The balance request succeeds only with the new PIN2, which shows up as a TableItem on
        // the refreshed options screen.
        askBalance(options, "567890");
        assertTrue(AppRunner.waitForNew(CardOptionsScreen.class, options).get(0) instanceof TableItem);
    }

    @Test
    public void wrongPin2AndEmptyFieldShowTheAppsMessages() throws Exception {
        CardOptionsScreen options = choose(updateCards(), 0);
        askBalance(options, "1111");
        // A wrong PIN2 brings up the invalid-password message.
        assertEquals(Messages.getMessage("ERR_COMMON.invalidPassword"), AppRunner.alertText());
        // Reopens the card list through openCards and picks the first card again, then starts a
        // balance request with an empty PIN2.
        AppRunner.press(choose(openCards(), 0), "updateItem");
        enterPin("", "123", "05", "06");
        // An empty PIN2 field is reported by the validation message.
        assertEquals(Messages.getMessage("validation.Pin2IsRequired"), AppRunner.alertText());
    }
}
