/*
 * Drives the app's money-transfer screens under Robolectric against a test server and checks both
 * what the screens show and the server's own account records. Tests log alice in, open the
 * transfer menu and step through the picker, destination, amount, PIN2 and confirm pages with the
 * helpers, and expect() waits for each page while failing early with an alert's text. Balances are
 * read reflectively from the server's bank data before the confirm step, and assertMoved then
 * checks both sides and the newest stored receipt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * Numbers as the server's data holds them: cards are looked up by these strings as keys, and
     * deposits by their number field in account().
     */
    private static final String CARD1 = "9900011234567898";
    private static final String CARD2 = "9900019876543218";
    private static final String DEPOSIT1 = "110-810-1234567-1";
    private static final String DEPOSIT2 = "110-810-1234567-2";
    /**
     * The IBAN used in achTransferToAnIbanOfTheBank must belong to this deposit, since that test
     * asserts this balance rose by the amount.
     */
    private static final String BOB_DEPOSIT = "120-820-7654321-1";

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }


    /**
     * Logs alice in, fetches her cards and deposits from the server, opens the main menu's
     * Transfer entry and chooses the transfer menu's entry at index.
     */
    private static void chooseTransfer(int index) throws Exception {
        fetchAccounts();
        choose(index);
    }

    /** Logs alice in and fetches her cards and deposits from the server. */
    private static void fetchAccounts() throws Exception {
        AppRunner.forget(DepositCache.class);
        AppRunner.loginWithAccounts();
    }

    /** Opens the main menu's Transfer entry and taps the transfer menu's entry at index. */
    private static void choose(int index) throws Exception {
        AppRunner.openMenu(4);
        AppRunner.tap(expect(TransferForm3.class).getItem(index));
    }

    /** Taps the row of the picker list that reads text. */
    private static void tapRow(FilteredList list, String text) throws Exception {
        // Rows match by prefix, so a row that starts with the text and goes on with more still
        // matches; the first such row is tapped, and a list with none fails naming the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextElement) list.getChild(i)).getText().startsWith(text)) {
                AppRunner.tap(list.getChild(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the source row in the picker, types the destination and the amount. */
    private static void fillTransfer(String source, String destination, String amount) throws Exception {
        tapRow((FilteredList) AppRunner.field(expect(CardDepositForm.class), "choiceGroup"), source);
        TransferForm to = expect(TransferForm.class);
        ((RequestSender) AppRunner.field(to, "destinationField")).setValue(destination);
        AppRunner.press(to, "continueButton");
        TransferAmountForm page = expect(TransferAmountForm.class);
        ((ConstrainedTextField) AppRunner.field(page, "amountField")).setText(amount);
        // Only the IBAN page, a kind of TransferAmountForm, has the name fields, so they are
        // filled just there.
        if (page instanceof IbanTransferInfoScreen) {
            ((ConstrainedTextField) AppRunner.field(page, "firstNameField")).setText("Bob");
            ((ConstrainedTextField) AppRunner.field(page, "familyNameField")).setText("Bahrami");
        }
        AppRunner.press(page, "okButton");
    }

    /** Enters the PIN2, CVV2 and expiry (YYMM) of alice's first card or the given ones. */
    private static void enterPin2(String pin2, String cvv2, String expiry) throws Exception {
        CardPinScreen pin = expect(CardPinScreen.class);
        ((ConstrainedTextField) AppRunner.field(pin, "expYearField")).setText(expiry.substring(0, 2));
        ((ConstrainedTextField) AppRunner.field(pin, "expMonthField")).setText(expiry.substring(2));
        ((ConstrainedTextField) AppRunner.field(pin, "pinField")).setText(pin2);
        ((ConstrainedTextField) AppRunner.field(pin, "cvv2Field")).setText(cvv2);
        AppRunner.press(pin, "okCommand");
    }


    /** Runs frames until the type is shown; an alert in its place fails with its text. */
    private static <T> T expect(Class<T> type) throws Exception {
        // Up to 300 rounds of one frame and a 50 ms sleep, about 15 seconds plus frame time; a
        // SelectionDialog in place of the wanted screen ends the wait at once with the alert's
        // text.
        for (int i = 0; i < 300; i++) {
            AppRunner.frame();
            Object current = ScreenManager.getInstance().getCurrent();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            if (current instanceof SelectionDialog) {
                throw new AssertionError(type.getSimpleName() + " not shown; alert: " + AppRunner.alertText());
            }
            Thread.sleep(50);
        }
        // After the rounds run out, AppRunner.waitFor decides whether the screen shows.
        return AppRunner.waitFor(type);
    }

    /** The stand-in's record of the card or deposit with that number. */
    private static Object account(String number) throws Exception {
        // Walks server.bank.data by reflection; a card is found by its key, while deposits are
        // scanned for a matching number field because their map is keyed otherwise.
        Object data = AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data");
        Object card = ((Map<?, ?>) AppRunner.field(data, "cards")).get(number);
        if (card != null) {
            return card;
        }
        for (Object deposit : ((Map<?, ?>) AppRunner.field(data, "deposits")).values()) {
            if (number.equals(AppRunner.field(deposit, "number"))) {
                return deposit;
            }
        }
        throw new AssertionError("no account " + number);
    }

    private static long balance(String number) throws Exception {
        return (Long) AppRunner.field(account(number), "balance");
    }

    /** The signed amount of the account's last statement line. */
    private static long lastMove(String number) throws Exception {
        List<?> moves = (List<?>) AppRunner.field(account(number), "moves");
        // The last element is the newest move, as the server appends each move; an account with no
        // moves makes get throw.
        return (Long) AppRunner.field(moves.get(moves.size() - 1), "amount");
    }

    /** Confirms the inquiry, with the second password when the form asks for it. */
    private static TransferResultForm confirm(String secondPassword) throws Exception {
        TransferConfirmForm confirm = expect(TransferConfirmForm.class);
        // Null leaves the field untouched, for card flows whose PIN2 was entered on an earlier
        // page.
        if (secondPassword != null) {
            ((ConstrainedTextField) AppRunner.field(confirm, "secondPasswordField")).setText(secondPassword);
        }
        AppRunner.press(confirm, "okButton");
        return expect(TransferResultForm.class);
    }

    /** Asserts that both sides moved by the amount and the receipt is in the history. */
    private static void assertMoved(String from, long fromBefore, String to, long toBefore, long amount) throws Exception {
        assertEquals(fromBefore - amount, balance(from));
        assertEquals(-amount, lastMove(from));
        assertEquals(toBefore + amount, balance(to));
        assertEquals(amount, lastMove(to));
        // The first element of the transfer store is taken as the newest transfer, whose
        // destination must be to.
        assertEquals(to, ((Recipient) TransferStore.getInstance().loadTransfers().firstElement()).getDestination());
    }

    /** Opens the transfer history and taps its newest transfer. */
    private static TransferDetailScreen openNewest() throws Exception {
        choose(3);
        TransferHistoryUI history = expect(TransferHistoryUI.class);
        AppRunner.tap(((SelectionContainer) AppRunner.field(history, "historyTable")).getChild(1));
        return expect(TransferDetailScreen.class);
    }

    /** The texts of the receipt's tables, cell by cell. */
    private static String receipt(TransferDetailScreen detail) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < detail.getContent().getChildCount(); i++) {
            TableItem table = (TableItem) detail.get(i);
            // Reads column 0 of each row until a null cell, appending each text and a '|', so the
            // card-to-card receipt starts CARD1|CARD2|.
            for (int row = 0; row < table.getRowCount() && table.getCell(0, row) != null; row++) {
                text.append(((TextElement) table.getCell(0, row)).getText()).append('|');
            }
        }
        return text.toString();
    }

    /** Presses the arrow keys, then the centre key. */
    private static void keys(int... codes) {
        // With no codes only the centre key is pressed, which is how cardToDepositByTheKeys ticks
        // the favourite box.
        for (int code : codes) {
            AppRunner.key(code);
        }
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void cardToCardMovesMoneyAndKeepsTheReceipt() throws Exception {
        chooseTransfer(1);
        fillTransfer(CARD1, CARD2, "100000");
        enterPin2("4321", "123", "0506");
        // Read after the PIN2 page and before confirm, since money moves only when the confirm
        // runs; with 100000, CARD1 must end 100000 lower with a last move of -100000 and CARD2
        // 100000 higher.
        long from = balance(CARD1), to = balance(CARD2);
        TransferResultForm result = confirm(null);
        // The success text is the labels.SuccessTransfer message formatted with the destination
        // card.
        assertEquals(Messages.formatMessage("labels.SuccessTransfer", new String[] {CARD2}),
                ((TextElement) result.get(0)).getText());
        assertMoved(CARD1, from, CARD2, to, 100000);
        AppRunner.press(result, "okButton");
        TransferDetailScreen detail = openNewest();
        // The receipt text is the assertion's message, so a failure shows what the receipt held.
        assertTrue(receipt(detail), receipt(detail).startsWith(CARD1 + "|" + CARD2 + "|"));
        AppRunner.press(detail, "deleteCommand");
        AppRunner.press(expect(ConfirmForm.class), "okCommand");
        expect(TransferHistoryUI.class);
        // After deletion and its confirmation the store must be empty, so this transfer was the
        // only stored one.
        assertTrue(TransferStore.getInstance().loadTransfers().isEmpty());
    }

    @Test
    public void cardToDepositByTheKeys() throws Exception {
        fetchAccounts();
        AppRunner.openMenu(4);
        // From the limits entry, where the menu opens, up to card to card and on to card to deposit.
        keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        expect(CardDepositForm.class);
        // Down into the picker: it takes the focus on its first row (the card).
        keys(KeyEvent.KEYCODE_DPAD_DOWN);
        ((RequestSender) AppRunner.field(expect(TransferForm.class), "destinationField")).setValue(BOB_DEPOSIT);
        // Past the empty favourites list, to the button bar's Continue.
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        TransferAmountForm page = expect(TransferAmountForm.class);
        ((ConstrainedTextField) AppRunner.field(page, "amountField")).setText("200000");
        // From the amount field, two downs and the centre key submit the amount page; the PIN2
        // page follows.
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        enterPin2("4321", "123", "0506");
        long from = balance(CARD1), to = balance(BOB_DEPOSIT);
        expect(TransferConfirmForm.class);
        // Right then centre confirms; the result form follows.
        keys(KeyEvent.KEYCODE_DPAD_RIGHT);
        TransferResultForm result = expect(TransferResultForm.class);
        assertMoved(CARD1, from, BOB_DEPOSIT, to, 200000);
        // The favourite offer has the focus: the centre key ticks it, then down to OK.
        keys();
        assertTrue(((ChoiceGroup) AppRunner.field(result, "popularCheckBox")).isItemSelected(0));
        // Down then centre presses OK, which returns to the main menu.
        keys(KeyEvent.KEYCODE_DPAD_DOWN);
        expect(MainMenuForm.class);
    }

    @Test
    public void depositToDepositAsksTheSecondPassword() throws Exception {
        chooseTransfer(0);
        fillTransfer(DEPOSIT1, DEPOSIT2, "300000");
        long from = balance(DEPOSIT1), to = balance(DEPOSIT2);
        // A deposit source has no PIN2 page; the confirm form takes the second password, which the
        // server asks for on deposit operations at or above its secondPasswordFrom setting.
        confirm("2468");
        assertMoved(DEPOSIT1, from, DEPOSIT2, to, 300000);
    }

    @Test
    public void achTransferToAnIbanOfTheBank() throws Exception {
        chooseTransfer(5);
        fillTransfer(DEPOSIT1, "IR350170012082007654321001", "400000");
        long from = balance(DEPOSIT1), to = balance(BOB_DEPOSIT);
        confirm("2468");
        // An IBAN of this bank is settled at once: DEPOSIT1 drops and the matching deposit,
        // BOB_DEPOSIT, rises by the same 400000.
        assertEquals(from - 400000, balance(DEPOSIT1));
        assertEquals(to + 400000, balance(BOB_DEPOSIT));
    }

    @Test
    public void achTransferToAnotherBankIsRefreshedAndCancelled() throws Exception {
        chooseTransfer(5);
        fillTransfer(DEPOSIT1, "IR062960000000100324200001", "500000");
        long from = balance(DEPOSIT1);
        AppRunner.press(confirm("2468"), "okButton");
        // To another bank only the source is debited, because the server keeps the transfer
        // registered and cancellable rather than crediting anyone.
        assertEquals(from - 500000, balance(DEPOSIT1));
        TransferDetailScreen detail = openNewest();
        AppRunner.press(detail, "updateCommand");
        detail = AppRunner.waitForNew(TransferDetailScreen.class, detail);
        AppRunner.press(detail, "cancelServiceCommand");
        AppRunner.press(expect(ConfirmForm.class), "okCommand");
        AppRunner.waitForNew(TransferDetailScreen.class, detail);
        // Cancelling refunds the 500000, so DEPOSIT1 is back to its value before the confirm, and
        // the stored transfer's status becomes CANCELED.
        assertEquals(from, balance(DEPOSIT1));
        assertEquals("CANCELED", ((Recipient) TransferStore.getInstance().loadTransfers().firstElement()).getStatus());
        // Back is reached through the menu item named as the controller's back command and must
        // lead to the transfer history.
        AppRunner.menu(MainUIController.getInstance().getBackCommand().getName());
        expect(TransferHistoryUI.class);
    }

    @Test
    public void favouriteDestinationIsOfferedNextTime() throws Exception {
        chooseTransfer(1);
        // No balance is checked for this destination; the test is about it being offered again.
        fillTransfer(CARD1, "6274123456789011", "100000");
        enterPin2("4321", "123", "0506");
        TransferResultForm result = confirm(null);
        // The favourite box is ticked before OK; the later tapRow must find this destination in
        // TransferForm's choiceList.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(result, "popularCheckBox")).getItem(0));
        AppRunner.press(result, "okButton");
        choose(1);
        tapRow((FilteredList) AppRunner.field(expect(CardDepositForm.class), "choiceGroup"), CARD1);
        TransferForm to = expect(TransferForm.class);
        tapRow((FilteredList) AppRunner.field(to, "choiceList"), "6274123456789011");
        expect(TransferAmountForm.class);
        // The picked favourite must become the destination of the Recipient held in the form's
        // transfer field.
        assertEquals("6274123456789011", ((Recipient) AppRunner.field(to, "transfer")).getDestination());
    }

    @Test
    public void errorsShowTheAppsMessages() throws Exception {
        chooseTransfer(0);
        fillTransfer(DEPOSIT1, DEPOSIT2, "");
        // An empty amount gives the validation.AmountRequiredField alert; once it is dismissed the
        // amount page returns for another try.
        assertEquals(Messages.getMessage("validation.AmountRequiredField"), AppRunner.alertText());
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        TransferAmountForm page = expect(TransferAmountForm.class);
        ((ConstrainedTextField) AppRunner.field(page, "amountField")).setText("300000000");
        AppRunner.press(page, "okButton");
        // An amount over DEPOSIT1's balance is refused with the insufficient-balance message.
        assertEquals(Messages.getMessage("ERR_COMMON.insufficientBalance"), AppRunner.alertText());
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        page = expect(TransferAmountForm.class);
        ((ConstrainedTextField) AppRunner.field(page, "amountField")).setText("20000");
        AppRunner.press(page, "okButton");
        long from = balance(DEPOSIT1);
        TransferConfirmForm confirm = expect(TransferConfirmForm.class);
        ((ConstrainedTextField) AppRunner.field(confirm, "secondPasswordField")).setText("1111");
        AppRunner.press(confirm, "okButton");
        // A wrong second password is refused with invalidPassword and, as the next check shows, no
        // money moves.
        assertEquals(Messages.getMessage("ERR_COMMON.invalidPassword"), AppRunner.alertText());
        assertEquals(from, balance(DEPOSIT1));
    }

    @Test
    public void limitsAreRefreshedFromTheBank() throws Exception {
        AppRunner.login("alice", "Alice1234");
        choose(4);
        TransferConstraintForm limits = expect(TransferConstraintForm.class);
        AppRunner.press(limits, "updateButton");
        limits = AppRunner.waitForNew(TransferConstraintForm.class, limits);
        assertTrue(AppRunner.field(limits, "contentPanel") != null);
        // 48 is the service id the server keeps card-transfer limits under; the pair's key holds
        // the refreshed ConstraintInfo, whose maximum is compared as the string "50000000".
        ConstraintInfo card = TransferConstraintDao.getInstance().findById(48).getKey();
        assertEquals("50000000", card.getMaxTransferAmount().getValue());
    }
}
