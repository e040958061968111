/*
 * Drives the deposit and cheque screens through the app's UI with Robolectric, against a test
 * server started at login and stopped after each test. The deposit list is filled with Update, and
 * the chosen deposits go into DepositCache, whose singleton is cleared before each test and again
 * inside one test to simulate a new process. The tests check screen fields and the cache through
 * reflection and AppRunner. Cheque tests need the deposits fetched first, because the cheque forms
 * choose among them. Date ranges are set through the platform's DatePickerDialog.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import java.util.Calendar;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Deposits and cheques from the main menu, against the bank's stand-in: alice's two deposits and
 * the cheques of her first one.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositChequeJobsTest {

    /**
     * Account numbers of alice's two deposits, in the order the server lists them.
     */
    private static final String FIRST = "110-810-1234567-1";
    private static final String SECOND = "110-810-1234567-2";

    @Before
    public void login() throws Exception {
        // The deposit cache of an earlier test's run would outlive that run's stores.
        forgetDepositCache();
        AppRunner.login("alice", "Alice1234");
    }

    /** Drops the deposits kept in memory, as a new process starts without them. */
    private static void forgetDepositCache() throws Exception {
        // Sets the private static DepositCache.instance to null, so the next getInstance()
        // rebuilds the cache from the saved store.
        java.lang.reflect.Field cache = DepositCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @After
    public void stopServer() {
        // Runs after every test, so each test starts from the server's initial deposits, cheques
        // and statements.
        AppRunner.stopServer();
    }



    /** Taps the row of a screen's table. */
    private static void choose(Object screen, String table, int row) throws Exception {
        // The row index counts from the table's first child.
        AppRunner.tap(((SelectionContainer) AppRunner.field(screen, table)).getChild(row));
    }

    /** Taps the entry of the form's type choice (0: my cheques). */
    private static void chooseType(Object form, int entry) throws Exception {
        // Entry 0 of the type choice is "my cheques", which limits the list to deposits that allow
        // cheques.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(form, "typeChoice")).getItem(entry));
    }

    /** Opens the focused date field's dialog with the centre key and picks the day in it. */
    private static void pickDate(int year, int month, int day) {
        // The centre key acts on whichever date field has the focus, so the focus must be on the
        // intended field before this call.
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month uses Calendar's numbering, which starts at 0, so callers pass constants such
        // as Calendar.OCTOBER.
        dialog.updateDate(year, month, day);
        // Pressing the positive button writes the picked date into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the UI a frame to handle the button press before the next key or tap.
        AppRunner.frame();
    }


    private static SelectDepositForm updateDeposits() throws Exception {
        // Menu index 2 opens the deposit list. Update then fetches the user's deposits into it.
        AppRunner.openMenu(2);
        return AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "updateButton", SelectDepositForm.class);
    }

    private static DepositDetailForm firstDeposit() throws Exception {
        // Picks the deposit at row 0, which is FIRST, and opens its detail form.
        choose(updateDeposits(), "depositTable", 0);
        return AppRunner.waitFor(DepositDetailForm.class);
    }

    private static AccountDto account(Object screen, String name) throws Exception {
        // Reads the named field of a deposit screen as the AccountDto it shows.
        return (AccountDto) AppRunner.field(screen, name);
    }

    @Test
    public void updateListsTheUsersDeposits() throws Exception {
        SelectDepositForm list = updateDeposits();
        assertEquals(2, ((Vector) AppRunner.field(list, "deposits")).size());
        // The cache holds both deposits, in the order the server returned them.
        assertArrayEquals(new String[] {FIRST, SECOND}, DepositCache.getInstance().getAllNames());
    }

    @Test
    public void addDepositByNumber() throws Exception {
        AppRunner.openMenu(2);
        // Nothing is fetched before the add form is opened, so the cache starts empty.
        AddDepositForm form = AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "addButton", AddDepositForm.class);
        ((ConstrainedTextField) AppRunner.field(form, "depositNumField")).setText(SECOND);
        AppRunner.pressFor(form, "okButton", SelectDepositForm.class);
        // After the add, only the deposit that was added by number is cached.
        assertArrayEquals(new String[] {SECOND}, DepositCache.getInstance().getAllNames());
    }

    @Test
    public void balanceRefreshIsShownAndKept() throws Exception {
        DepositDetailForm detail = firstDeposit();
        // Before the refresh, the stored deposit has no details.
        assertNull(account(detail, "account").getDetails());
        AppRunner.pressFor(detail, "updateButton", DepositDetailForm.class);
        // The stored deposit keeps its balance: the list shows it without asking the bank again.
        forgetDepositCache();
        AppRunner.openMenu(2);
        choose(AppRunner.waitFor(SelectDepositForm.class), "depositTable", 0);
        AccountDto shown = account(AppRunner.waitFor(DepositDetailForm.class), "account");
        // The balance and available balance kept from the refresh come back after the cache is
        // rebuilt from the store.
        assertEquals("250000000", shown.getDetails().getBalance().getValue());
        assertEquals("250000000", shown.getDetails().getAvailableBalance().getValue());
    }

    @Test
    public void statementShowsTheLatestMoves() throws Exception {
        // The statement screen is refreshed once, to fetch the latest lines.
        DepositStatementScreen screen = AppRunner.pressFor(firstDeposit(), "statementButton", DepositStatementScreen.class);
        screen = AppRunner.pressFor(screen, "updateButton", DepositStatementScreen.class);
        DepositStatementDto[] lines = account(screen, "statementData").getLimit().getStatements();
        // The latest statement has 5 lines. The first line's balance and available balance differ.
        assertEquals(5, lines.length);
        assertEquals("150000000", lines[0].getBalance().getValue());
        assertEquals("250000000", lines[0].getAvailableBalance().getValue());
    }

    /** Picks the days of the range in the date dialogs (the from-date field has the focus). */
    private static DepositStatementOnDateScreen onDate(int fromMonth, int fromDay, int toMonth, int toDay) throws Exception {
        // Opens the first deposit's statement, then the on-date form, whose from-date field has
        // the focus at first.
        DepositStatementScreen screen = AppRunner.pressFor(firstDeposit(), "statementButton", DepositStatementScreen.class);
        DepositStatementOnDateScreen form = AppRunner.pressFor(screen, "onDateButton", DepositStatementOnDateScreen.class);
        pickDate(2026, fromMonth, fromDay);
        // Moves the focus down from the from-date field to the to-date field before the second
        // pick.
        AppRunner.key(KeyEvent.KEYCODE_DPAD_DOWN);
        pickDate(2026, toMonth, toDay);
        // Returns the form after OK; the caller checks either the statement screen that follows or
        // an alert.
        AppRunner.press(form, "okItem");
        return form;
    }

    @Test
    public void dateRangeNarrowsTheStatement() throws Exception {
        // Days are picked at the time of day of now: from 31 October to 30 November.
        onDate(Calendar.OCTOBER, 31, Calendar.NOVEMBER, 30);
        // Lets the reply be handled before the statement screen is looked up.
        AppRunner.frame();
        DepositStatementScreen screen = AppRunner.waitFor(DepositStatementScreen.class);
        DepositStatementDto[] lines = account(screen, "statementData").getLimit().getStatements();
        // Only 2 lines fall inside 31 October to 30 November. The earlier line's balance is
        // negative.
        assertEquals(2, lines.length);
        assertEquals("-30000000", lines[0].getBalance().getValue());
        assertEquals("150000000", lines[1].getBalance().getValue());
    }

    @Test
    public void deleteDeposit() throws Exception {
        ConfirmForm confirm = AppRunner.pressFor(firstDeposit(), "deleteButton", ConfirmForm.class);
        // Confirming the delete removes FIRST, so only SECOND stays in the cache.
        AppRunner.press(confirm, "okCommand");
        assertEquals(Messages.getMessage("messages.depositDeletedSuccessfully"), AppRunner.alertText());
        assertArrayEquals(new String[] {SECOND}, DepositCache.getInstance().getAllNames());
    }

    private static SelectChequeForm fetchLastCheques() throws Exception {
        // The cheque forms choose among the cached deposits, so those deposits are fetched first.
        updateDeposits();
        AppRunner.openMenu(3);
        // Menu index 3 opens the cheque list. Its Update button leads to the form where the cheque
        // type is chosen.
        UpdatedChequesForm form = AppRunner.pressFor(AppRunner.waitFor(SelectChequeForm.class), "updateButton", UpdatedChequesForm.class);
        // My cheques: the list narrows to the deposits that allow cheques.
        chooseType(form, 0);
        return AppRunner.pressFor(form, "okButton", SelectChequeForm.class);
    }

    @Test
    public void lastChequesOfADepositAreListed() throws Exception {
        SelectChequeForm list = fetchLastCheques();
        Vector cheques = (Vector) AppRunner.field(list, "cheques");
        // FIRST has 3 recent cheques on the server. The first row is labelled with that deposit's
        // number.
        assertEquals(3, cheques.size());
        assertEquals(FIRST, ((ScheduledItem) cheques.elementAt(0)).getLabel());
    }

    @Test
    public void chequeDetailRefreshesAndDeletes() throws Exception {
        SelectChequeForm list = fetchLastCheques();
        choose(list, "chequeTable", 1);
        ChequeDetailForm detail = AppRunner.waitFor(ChequeDetailForm.class);
        ScheduledItem cheque = (ScheduledItem) AppRunner.field(detail, "scheduledItem");
        detail = AppRunner.pressFor(detail, "updateCommand", ChequeDetailForm.class);
        // A refresh of the detail keeps the same cheque, which is compared by its number.
        assertEquals(cheque.getTimestamp().getNumber(), ((ScheduledItem) AppRunner.field(detail, "scheduledItem")).getTimestamp().getNumber());
        list = AppRunner.pressFor(detail, "deleteCommand", SelectChequeForm.class);
        // Deleting the cheque returns to the list, which now has one cheque fewer, 2 instead of 3.
        assertEquals(2, ((Vector) AppRunner.field(list, "cheques")).size());
    }

    @Test
    public void inquireChequeByNumber() throws Exception {
        updateDeposits();
        AppRunner.openMenu(3);
        AddChequeScreen form = AppRunner.pressFor(AppRunner.waitFor(SelectChequeForm.class), "addButton", AddChequeScreen.class);
        // Asks about cheque 400102 under "my cheques", with the deposit selected by default.
        chooseType(form, 0);
        ((ConstrainedTextField) AppRunner.field(form, "chequeNoField")).setText("400102");
        ChequeDetailForm detail = AppRunner.pressFor(form, "okButton", ChequeDetailForm.class);
        ChequeDto cheque = ((ScheduledItem) AppRunner.field(detail, "scheduledItem")).getTimestamp();
        assertEquals(Long.valueOf(400102), cheque.getNumber());
        assertEquals("ISSUED", cheque.getStatus());
        // The cheque that was asked about is stored, and it is the only stored cheque.
        assertEquals(1, ChequeDaoImpl.getInstance().getCheques().size());
    }

    @Test
    public void errorsShowTheAppsMessages() throws Exception {
        // An unknown deposit number is refused by the bank.
        AppRunner.openMenu(2);
        // Starts from a cache with nothing fetched, and asks the server about a deposit number it
        // does not have.
        AddDepositForm deposit = AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "addButton", AddDepositForm.class);
        ((ConstrainedTextField) AppRunner.field(deposit, "depositNumField")).setText("110-810-7777777-1");
        AppRunner.press(deposit, "okButton");
        assertEquals(Messages.getMessage("ERR_COMMON.invalidDeposit"), AppRunner.alertText());

        // An empty cheque number is refused before anything is sent.
        updateDeposits();
        AppRunner.openMenu(3);
        AddChequeScreen cheque = AppRunner.pressFor(AppRunner.waitFor(SelectChequeForm.class), "addButton", AddChequeScreen.class);
        // The deposit picked in the drop-down stays picked.
        AppRunner.press(cheque, "depositSelector");
        // Child 1 of the filtered list is SECOND.
        AppRunner.tap(((FilteredList) AppRunner.field(cheque, "depositList")).getChild(1));
        assertEquals(SECOND, AppRunner.field(cheque, "selectedDeposit"));
        // The cheque number is left empty when OK is pressed.
        AppRunner.press(cheque, "okButton");
        assertEquals(Messages.getMessage("validation.ChequeNoRequiredField"), AppRunner.alertText());

        // A from-date after the to-date finds no moves.
        onDate(Calendar.DECEMBER, 1, Calendar.OCTOBER, 30);
        assertEquals(Messages.getMessage("messages.NoDataReceived"), AppRunner.alertText());
    }
}
