package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deposits and cheques from the main menu, against the bank's stand-in: alice's two deposits and
 * the cheques of her first one.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositChequeJobsTest {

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
        java.lang.reflect.Field cache = DepositCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }



    /** Chooses the row of a screen's table, as a click on it does. */
    private static void choose(CommandListener screen, String table, int row) throws Exception {
        SelectionContainer rows = (SelectionContainer) AppRunner.field(screen, table);
        rows.setSelectedIndex(row);
        screen.commandAction(null, rows.getChild(row));
    }


    private static SelectDepositForm updateDeposits() throws Exception {
        AppRunner.openMenu(2);
        return AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "updateButton", SelectDepositForm.class);
    }

    private static DepositDetailForm firstDeposit() throws Exception {
        choose(updateDeposits(), "depositTable", 0);
        return AppRunner.waitFor(DepositDetailForm.class);
    }

    private static AccountDto account(Object screen, String name) throws Exception {
        return (AccountDto) AppRunner.field(screen, name);
    }

    @Test
    public void updateListsTheUsersDeposits() throws Exception {
        SelectDepositForm list = updateDeposits();
        assertEquals(2, ((Vector) AppRunner.field(list, "deposits")).size());
        assertArrayEquals(new String[] {FIRST, SECOND}, DepositCache.getInstance().getAllNames());
    }

    @Test
    public void addDepositByNumber() throws Exception {
        AppRunner.openMenu(2);
        AddDepositForm form = AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "addButton", AddDepositForm.class);
        ((ConstrainedTextField) AppRunner.field(form, "depositNumField")).setText(SECOND);
        AppRunner.pressFor(form, "okButton", SelectDepositForm.class);
        assertArrayEquals(new String[] {SECOND}, DepositCache.getInstance().getAllNames());
    }

    @Test
    public void balanceRefreshIsShownAndKept() throws Exception {
        DepositDetailForm detail = firstDeposit();
        assertNull(account(detail, "account").getDetails());
        AppRunner.pressFor(detail, "updateButton", DepositDetailForm.class);
        // The stored deposit keeps its balance: the list shows it without asking the bank again.
        forgetDepositCache();
        AppRunner.openMenu(2);
        choose(AppRunner.waitFor(SelectDepositForm.class), "depositTable", 0);
        AccountDto shown = account(AppRunner.waitFor(DepositDetailForm.class), "account");
        assertEquals("250000000", shown.getDetails().getBalance().getValue());
        assertEquals("250000000", shown.getDetails().getAvailableBalance().getValue());
    }

    @Test
    public void statementShowsTheLatestMoves() throws Exception {
        DepositStatementScreen screen = AppRunner.pressFor(firstDeposit(), "statementButton", DepositStatementScreen.class);
        screen = AppRunner.pressFor(screen, "updateButton", DepositStatementScreen.class);
        DepositStatementDto[] lines = account(screen, "statementData").getLimit().getStatements();
        assertEquals(5, lines.length);
        assertEquals("150000000", lines[0].getBalance().getValue());
        assertEquals("250000000", lines[0].getAvailableBalance().getValue());
    }

    private static DepositStatementOnDateScreen onDate(int fromMonth, int toMonth) throws Exception {
        DepositStatementScreen screen = AppRunner.pressFor(firstDeposit(), "statementButton", DepositStatementScreen.class);
        DepositStatementOnDateScreen form = AppRunner.pressFor(screen, "onDateButton", DepositStatementOnDateScreen.class);
        Calendar from = Calendar.getInstance();
        from.set(2026, fromMonth, 1, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2026, toMonth, 30, 23, 59, 0);
        ((DateField) AppRunner.field(form, "fromDateField")).setDateParts(DateFormatter.toCalendarDate(from.getTime()));
        ((DateField) AppRunner.field(form, "toDateField")).setDateParts(DateFormatter.toCalendarDate(to.getTime()));
        AppRunner.press(form, "okItem");
        return form;
    }

    @Test
    public void dateRangeNarrowsTheStatement() throws Exception {
        onDate(Calendar.NOVEMBER, Calendar.NOVEMBER);
        AppRunner.frame();
        DepositStatementScreen screen = AppRunner.waitFor(DepositStatementScreen.class);
        DepositStatementDto[] lines = account(screen, "statementData").getLimit().getStatements();
        assertEquals(2, lines.length);
        assertEquals("-30000000", lines[0].getBalance().getValue());
        assertEquals("150000000", lines[1].getBalance().getValue());
    }

    @Test
    public void deleteDeposit() throws Exception {
        ConfirmForm confirm = AppRunner.pressFor(firstDeposit(), "deleteButton", ConfirmForm.class);
        AppRunner.press(confirm, "okCommand");
        assertEquals(Messages.getMessage("messages.depositDeletedSuccessfully"), AppRunner.alertText());
        assertArrayEquals(new String[] {SECOND}, DepositCache.getInstance().getAllNames());
    }

    private static SelectChequeForm fetchLastCheques() throws Exception {
        updateDeposits();
        AppRunner.openMenu(3);
        UpdatedChequesForm form = AppRunner.pressFor(AppRunner.waitFor(SelectChequeForm.class), "updateButton", UpdatedChequesForm.class);
        // My cheques: the list narrows to the deposits that allow cheques.
        ((ChoiceGroup) AppRunner.field(form, "typeChoice")).selectItem(0, true);
        form.handleClick((Item) AppRunner.field(form, "typeChoice"));
        return AppRunner.pressFor(form, "okButton", SelectChequeForm.class);
    }

    @Test
    public void lastChequesOfADepositAreListed() throws Exception {
        SelectChequeForm list = fetchLastCheques();
        Vector cheques = (Vector) AppRunner.field(list, "cheques");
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
        assertEquals(cheque.getTimestamp().getNumber(), ((ScheduledItem) AppRunner.field(detail, "scheduledItem")).getTimestamp().getNumber());
        list = AppRunner.pressFor(detail, "deleteCommand", SelectChequeForm.class);
        assertEquals(2, ((Vector) AppRunner.field(list, "cheques")).size());
    }

    @Test
    public void inquireChequeByNumber() throws Exception {
        updateDeposits();
        AppRunner.openMenu(3);
        AddChequeScreen form = AppRunner.pressFor(AppRunner.waitFor(SelectChequeForm.class), "addButton", AddChequeScreen.class);
        ((ChoiceGroup) AppRunner.field(form, "typeChoice")).selectItem(0, true);
        form.handleClick((Item) AppRunner.field(form, "typeChoice"));
        ((ConstrainedTextField) AppRunner.field(form, "chequeNoField")).setText("400102");
        ChequeDetailForm detail = AppRunner.pressFor(form, "okButton", ChequeDetailForm.class);
        ChequeDto cheque = ((ScheduledItem) AppRunner.field(detail, "scheduledItem")).getTimestamp();
        assertEquals(Long.valueOf(400102), cheque.getNumber());
        assertEquals("ISSUED", cheque.getStatus());
        assertEquals(1, ChequeDaoImpl.getInstance().getCheques().size());
    }

    @Test
    public void errorsShowTheAppsMessages() throws Exception {
        // An unknown deposit number is refused by the bank.
        AppRunner.openMenu(2);
        AddDepositForm deposit = AppRunner.pressFor(AppRunner.waitFor(SelectDepositForm.class), "addButton", AddDepositForm.class);
        ((ConstrainedTextField) AppRunner.field(deposit, "depositNumField")).setText("110-810-7777777-1");
        AppRunner.press(deposit, "okButton");
        assertEquals(Messages.getMessage("ERR_COMMON.invalidDeposit"), AppRunner.alertText());

        // An empty cheque number is refused before anything is sent.
        updateDeposits();
        AppRunner.openMenu(3);
        AddChequeScreen cheque = AppRunner.pressFor(AppRunner.waitFor(SelectChequeForm.class), "addButton", AddChequeScreen.class);
        AppRunner.press(cheque, "okButton");
        assertEquals(Messages.getMessage("validation.ChequeNoRequiredField"), AppRunner.alertText());

        // A from-date after the to-date finds no moves.
        onDate(Calendar.DECEMBER, Calendar.OCTOBER);
        assertEquals(Messages.getMessage("messages.NoDataReceived"), AppRunner.alertText());
    }
}
