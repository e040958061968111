/*
 * Drives the app's loan and bill screens end to end under Robolectric against the bank server that
 * AppRunner runs for tests. It then reads that server's in-memory tables by reflection to check
 * balances, unpaid instalments and bill state. Each test logs in and walks the screens through the
 * private helpers, which press, tap and wait in the order a user would. It asserts on alert texts
 * built from Messages or on the server's data. freshStores resets the app's stores before each
 * test and stopServer stops the server after it, so no loan, card, deposit or bill carries over
 * between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My loans (SelectLoanForm) and bills (SelectBillUI), against the bank's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoanBillJobsTest {

    /**
     * Card number used as the key of the server's "cards" table; the card payment tests read its
     * balance there.
     */
    private static final String CARD = "9900011234567898";
    /**
     * Key of the first deposit in the server's "deposits" table, turned by DepositNumber from its
     * dashed form into the Long the table uses.
     */
    private static final Long DEPOSIT = DepositNumber.of("110-810-1234567-1").getNumber();
    /**
     * Server key of the loan the logged-in user owns, which is the only loan that updating the
     * list returns.
     */
    private static final Long MY_LOAN = Long.valueOf(110830000123456001L);
    private static final String BOBS_LOAN = "120840000654321002";

    @Before
    public void freshStores() throws Exception {
        // Resets these repositories and caches before each test, so a loan added or a bill
        // archived in one test is not found by the next.
        AppRunner.forget(UserLoanRepository.class, CardRepository.class, DepositCache.class, BillDaoImpl.class);
    }

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    /** Taps the main menu's entry at the given position. */
    private static void choose(int index) throws Exception {
        // In these tests, index 0 opens the loan list and index 5 opens the bill screen.
        AppRunner.openMenu(index);
    }

    /** Taps the entry of a choice group, as a user picks it. */
    private static void pick(Object screen, String group, int entry) throws Exception {
        // Looks the group up by field name and casts it, so a wrong name or a field that is not a
        // ChoiceGroup fails the test at once.
        AppRunner.tap(((ChoiceGroup) AppRunner.field(screen, group)).getItem(entry));
    }

    /** Taps OK on the alert shown, which returns to the screen under it. */
    private static void dismissAlert() throws Exception {
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
    }

    /** Opens the loan list and updates it from the server (li). */
    private static SelectLoanForm myLoans() throws Exception {
        // Logs in with the accounts loaded, because the loan list and the payment choices need
        // them.
        AppRunner.loginWithAccounts();
        choose(0);
        SelectLoanForm form = AppRunner.waitFor(SelectLoanForm.class);
        // Updating replaces the form with a new instance, so the helper waits for a form other
        // than the old one; waiting on the old one would return before the server answers.
        AppRunner.press(form, "updateButton");
        return AppRunner.waitForNew(SelectLoanForm.class, form);
    }

    private static Vector loans(SelectLoanForm form) throws Exception {
        // Each element is an IndexedKeyDto whose key holds the loan number, as updateListsMyLoans
        // reads it.
        return (Vector) AppRunner.field(form, "loans");
    }

    private static LoanDetailForm openLoan(SelectLoanForm form, int row) throws Exception {
        SelectionContainer table = (SelectionContainer) AppRunner.field(form, "loanTable");
        // Tapping a row opens that loan's detail screen; row 0 is the first loan in the list.
        AppRunner.tap(table.getChild(row));
        return AppRunner.waitFor(LoanDetailForm.class);
    }

    /** Adds a loan by its number (T) on AddLoanPanel; returns its detail screen. */
    private static LoanDetailForm addLoan(SelectLoanForm form, String number) throws Exception {
        AppRunner.press(form, "addButton");
        AddLoanPanel panel = AppRunner.waitFor(AddLoanPanel.class);
        ((ConstrainedTextField) AppRunner.field(panel, "enterLoanField")).setText(number);
        AppRunner.press(panel, "okButton");
        return AppRunner.waitFor(LoanDetailForm.class);
    }

    /** Opens the payment form of the loan shown and asks to pay the typed amount. */
    private static LoanPaymentForm loanPayment(LoanDetailForm detail, String amount) throws Exception {
        AppRunner.press(detail, "paymentCommand");
        LoanPaymentForm pay = AppRunner.waitFor(LoanPaymentForm.class);
        // Entry 0 of the amount type group must be picked before the typed amount takes effect for
        // the payment.
        pick(pay, "amountTypeGroup", 0);
        ((ConstrainedTextField) AppRunner.field(pay, "amountField")).setText(amount);
        return pay;
    }

    /** Opens the bill payment form from the Bill entry and fills the two ids. */
    private static BillPaymentForm billForm(String billId, String payId) throws Exception {
        AppRunner.loginWithAccounts();
        // Same login as myLoans, then entry 5 of the main menu leads to SelectBillUI, where the
        // payment button opens the form.
        choose(5);
        AppRunner.press(AppRunner.waitFor(SelectBillUI.class), "billPaymentButton");
        BillPaymentForm form = AppRunner.waitFor(BillPaymentForm.class);
        ((ConstrainedTextField) AppRunner.field(form, "billIdField")).setText(billId);
        ((ConstrainedTextField) AppRunner.field(form, "paymentIdField")).setText(payId);
        return form;
    }

    /** Pays the water bill from alice's first card (cbp, then ar). */
    private static void payWaterBillByCard() throws Exception {
        // Card payment is the form's default method, so OK goes straight to the card PIN screen
        // without picking a method.
        AppRunner.press(billForm("1234567890123", "1250000123"), "okButton");
        enterPin("4321");
        // After confirming, the bill detail screen appearing marks the payment as done on the
        // app's side.
        AppRunner.press(AppRunner.waitFor(BillPaymentConfirmScreen.class), "okButton");
        AppRunner.waitFor(BillDetailScreen.class);
    }

    /** Enters the first card's PIN2 and its other details on the card PIN screen. */
    private static void enterPin(String pin2) throws Exception {
        CardPinScreen pin = AppRunner.waitFor(CardPinScreen.class);
        ((ConstrainedTextField) AppRunner.field(pin, "pinField")).setText(pin2);
        ((ConstrainedTextField) AppRunner.field(pin, "cvv2Field")).setText("123");
        ((ConstrainedTextField) AppRunner.field(pin, "expYearField")).setText("05");
        ((ConstrainedTextField) AppRunner.field(pin, "expMonthField")).setText("06");
        // A wrong PIN2 makes the app show an invalid-password alert instead of the confirm screen,
        // as wrongPin2IsRefused checks.
        AppRunner.press(pin, "okCommand");
    }

    /** Enters alice's second password on the deposit confirm and confirms (tar). */
    private static void confirmWithSecondPassword() throws Exception {
        TransferConfirmForm confirm = AppRunner.waitFor(TransferConfirmForm.class);
        ((ConstrainedTextField) AppRunner.field(confirm, "secondPasswordField")).setText("2468");
        AppRunner.press(confirm, "okButton");
    }


    /** An entry of one of the stand-in's tables (cards, deposits, loans). */
    private static Object bank(String table, Object key) throws Exception {
        // Follows server.bank.data by reflection; each table is a field of that object, keyed as
        // the server stores it.
        Object data = AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data");
        // Returns null for an unknown key, which makes the field reads in balance and unpaid fail.
        return ((Map) AppRunner.field(data, table)).get(key);
    }

    private static long balance(String table, Object key) throws Exception {
        // The cast expects a Long balance on the card or deposit entry; a missing entry fails
        // here.
        return ((Long) AppRunner.field(bank(table, key), "balance")).longValue();
    }

    /** What is left to pay of a loan in the stand-in. */
    private static long unpaid(Object loanNumber) throws Exception {
        // Adds up the amounts of the instalments not yet marked paid; for MY_LOAN, paying 15000000
        // by card leaves 15000000 unpaid.
        long sum = 0;
        for (Object instalment : (List) AppRunner.field(bank("loans", loanNumber), "instalments")) {
            if (!((Boolean) AppRunner.field(instalment, "paid")).booleanValue()) {
                sum += ((Long) AppRunner.field(instalment, "amount")).longValue();
            }
        }
        return sum;
    }

    private static boolean billPaid(long billId) throws Exception {
        Object data = AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data");
        // Bills are a list, not a map, so the matching bill is found by a linear scan on billId.
        for (Object bill : (List) AppRunner.field(data, "bills")) {
            if (((Long) AppRunner.field(bill, "billId")).longValue() == billId) {
                return ((Boolean) AppRunner.field(bill, "paid")).booleanValue();
            }
        }
        // Failing here means the server never held that bill id, not that the bill is unpaid.
        throw new AssertionError("no bill " + billId);
    }

    @Test
    public void updateListsMyLoans() throws Exception {
        Vector loans = loans(myLoans());
        // Exactly one loan is returned from the server for the logged-in user.
        assertEquals(1, loans.size());
        // The list shows the loan number in the dotted form expected here.
        assertEquals("1108.300.123456.1", ((IndexedKeyDto) loans.elementAt(0)).getKey().getLoanNumber().getValue());
    }

    @Test
    public void addLoanByNumberShowsItAndKeepsItInTheList() throws Exception {
        // Adding another owner's loan by number opens its detail, labelled with that loan's dotted
        // number.
        LoanDetailForm detail = addLoan(myLoans(), BOBS_LOAN);
        assertEquals("1208.400.654321.2", detail.getLabel());
        // The "not mine" line stands inside the detail table, not pushed past its right edge.
        TableItem table = (TableItem) AppRunner.field(detail, "detailTable");
        Item notMine = (Item) table.getCell(0, 0);
        assertTrue(notMine.getX() + notMine.width <= table.getX() + table.width);
        // Reopening the list from the menu shows the added loan next to the user's own, so two
        // entries.
        choose(0);
        assertEquals(2, loans(AppRunner.waitFor(SelectLoanForm.class)).size());
    }

    @Test
    public void loanDetailRefreshesFromTheServer() throws Exception {
        LoanDetailForm detail = openLoan(myLoans(), 0);
        // Updating from the detail replaces the screen, so the test waits for a new instance and
        // checks it shows the same loan.
        AppRunner.press(detail, "updateCommand");
        assertEquals("1108.300.123456.1", AppRunner.waitForNew(LoanDetailForm.class, detail).getLabel());
    }

    @Test
    public void payInstalmentFromCard() throws Exception {
        LoanPaymentForm pay = loanPayment(openLoan(myLoans(), 0), "15000000");
        // Entry 0 of the payment method group is the card, which leads to the PIN screen.
        pick(pay, "paymentMethodGroup", 0);
        AppRunner.press(pay, "okButton");
        enterPin("4321");
        AppRunner.press(AppRunner.waitFor(TransferConfirmForm.class), "okButton");
        // The success alert is formatted with the payment reference the server returns.
        assertEquals(Messages.formatMessage("loan.SuccessPay", new String[] {"880000001"}), AppRunner.alertText());
        // The card starts at 25000000 (wrongPin2IsRefused sees it untouched), so paying 15000000
        // leaves 10000000.
        assertEquals(10000000L, balance("cards", CARD));
        assertEquals(15000000L, unpaid(MY_LOAN));
    }

    @Test
    public void payInstalmentOfAnAddedLoanFromDeposit() throws Exception {
        // Pays 4000000 on the added loan from the user's first deposit.
        LoanPaymentForm pay = loanPayment(addLoan(myLoans(), BOBS_LOAN), "4000000");
        // the loan's own automatic payment deposit comes first; alice picks hers after it
        AppRunner.press(pay, "depositLabel");
        AppRunner.tap(((FilteredList) AppRunner.field(pay, "depositChoice")).getChild(1));
        AppRunner.press(pay, "okButton");
        confirmWithSecondPassword();
        assertEquals(Messages.formatMessage("loan.SuccessPay", new String[] {"880000001"}), AppRunner.alertText());
        // The first deposit starts at 250000000; 250000000 - 4000000 = 246000000.
        assertEquals(246000000L, balance("deposits", DEPOSIT));
        // Zero unpaid shows the 4000000 covered every unpaid instalment of that loan.
        assertEquals(0L, unpaid(Long.valueOf(BOBS_LOAN)));
    }

    @Test
    public void payInstalmentFromTheLoansDefaultDeposit() throws Exception {
        LoanDetailForm detail = openLoan(myLoans(), 0);
        // Updating first loads the loan's details, so the payment form can offer the loan's
        // default deposit as its first entry.
        AppRunner.press(detail, "updateCommand");
        LoanPaymentForm pay = loanPayment(AppRunner.waitForNew(LoanDetailForm.class, detail), "10000000");
        assertEquals(Messages.getMessage("loan.defaultDeposit"),
                ((FilteredList) AppRunner.field(pay, "depositChoice")).getItem(0));
        // OK is pressed without picking a deposit, so the default entry at index 0 is used.
        AppRunner.press(pay, "okButton");
        confirmWithSecondPassword();
        assertEquals(Messages.formatMessage("loan.SuccessPay", new String[] {"880000001"}), AppRunner.alertText());
        // 250000000 - 10000000 = 240000000, so the loan's default deposit is the user's first
        // deposit.
        assertEquals(240000000L, balance("deposits", DEPOSIT));
    }

    @Test
    public void deleteLoanAfterConfirm() throws Exception {
        // Deleting asks for confirmation first; only OK on ConfirmForm removes the loan and
        // returns to the list.
        AppRunner.press(openLoan(myLoans(), 0), "deleteCommand");
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        // With the only loan deleted the list is empty.
        assertTrue(loans(AppRunner.waitFor(SelectLoanForm.class)).isEmpty());
    }

    @Test
    public void payBillFromCard() throws Exception {
        payWaterBillByCard();
        assertTrue(billPaid(1234567890123L));
        // The water bill charges 1250000 to the card, from 25000000 down to 23750000.
        assertEquals(25000000L - 1250000L, balance("cards", CARD));
    }

    @Test
    public void payBillFromDeposit() throws Exception {
        BillPaymentForm form = billForm("9876543210987", "3400000456");
        // Entry 1 of the method radio is payment from a deposit, which needs a deposit to be
        // picked.
        pick(form, "paymentMethodRadio", 1);
        // The deposit link and its list lie below the screen's bottom: the taps scroll to them.
        AppRunner.press(form, "selectDepositButton");
        // Child 1 of the list is the second deposit, the one whose balance drops below.
        AppRunner.tap(((SelectionContainer) AppRunner.field(form, "depositList")).getChild(1));
        AppRunner.press(form, "okButton");
        confirmWithSecondPassword();
        AppRunner.waitFor(BillDetailScreen.class);
        assertTrue(billPaid(9876543210987L));
        // The first deposit stays at 250000000, so only the chosen deposit is charged.
        assertEquals(250000000L, balance("deposits", DEPOSIT));
        // The second deposit goes from 80000000 to 80000000 - 3400000 = 76600000.
        assertEquals(80000000L - 3400000L, balance("deposits", DepositNumber.of("110-810-1234567-2").getNumber()));
    }

    @Test
    public void paidBillsArchiveListsShowsAndDeletes() throws Exception {
        payWaterBillByCard();
        // Going back to the bill screen shows the archive of bills paid from this device.
        choose(5);
        SelectBillUI archive = AppRunner.waitFor(SelectBillUI.class);
        Vector bills = (Vector) AppRunner.field(archive, "bills");
        assertEquals(1, bills.size());
        // The archive holds one Bill, the water bill just paid, by its id.
        assertEquals(Long.valueOf(1234567890123L), ((Bill) bills.elementAt(0)).getBillDto().getId());
        SelectionContainer table = (SelectionContainer) AppRunner.field(archive, "billTable");
        // The test opens the table's child at index 1 to reach the only archived bill.
        AppRunner.tap(table.getChild(1));
        AppRunner.press(AppRunner.waitFor(BillDetailScreen.class), "deleteButton");
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        // After the delete is confirmed the bill screen is rebuilt, so the test waits for a new
        // instance whose bill list is empty.
        assertTrue(((Vector) AppRunner.field(AppRunner.waitForNew(SelectBillUI.class, archive), "bills")).isEmpty());
    }

    @Test
    public void billPaymentReportShowsThePaidGasBill() throws Exception {
        // A plain login is enough here: the report asks the server about a bill already paid
        // there, not about any account.
        AppRunner.login("alice", "Alice1234");
        choose(5);
        AppRunner.press(AppRunner.waitFor(SelectBillUI.class), "reportButton");
        BillPaymentReportScreen report = AppRunner.waitFor(BillPaymentReportScreen.class);
        ((ConstrainedTextField) AppRunner.field(report, "billIdField")).setText("5551234567890");
        ((ConstrainedTextField) AppRunner.field(report, "paymentIdField")).setText("880000789");
        AppRunner.press(report, "okButton");
        TableItem table = (TableItem) AppRunner.field(AppRunner.waitFor(BillDetailScreen2.class), "detailTable");
        boolean paid = false;
        // Looks through the first column of every row for the paid-count label, which only a paid
        // bill's detail shows.
        for (int row = 0; row < table.getRowCount(); row++) {
            Object cell = table.getCell(0, row);
            paid |= cell instanceof TextElement && Messages.getMessage("loan.countOfPaid").equals(((TextElement) cell).getText());
        }
        assertTrue(paid);
    }

    @Test
    public void wrongPaymentIdIsNotFound() throws Exception {
        // Same bill id as payBillFromDeposit but another payment id, which the server does not
        // know.
        BillPaymentForm form = billForm("9876543210987", "3400000999");
        pick(form, "paymentMethodRadio", 1);
        AppRunner.press(form, "okButton");
        assertEquals(Messages.getMessage("ERR_COMMON.notFound"), AppRunner.alertText());
        // The refused request leaves the bill unpaid on the server.
        assertTrue(!billPaid(9876543210987L));
    }

    @Test
    public void wrongPin2IsRefused() throws Exception {
        AppRunner.press(billForm("1234567890123", "1250000123"), "okButton");
        enterPin("9999");
        // A wrong PIN2 is rejected with the invalid-password alert.
        assertEquals(Messages.getMessage("ERR_COMMON.invalidPassword"), AppRunner.alertText());
        // The card balance stays at its starting 25000000, so nothing was charged.
        assertEquals(25000000L, balance("cards", CARD));
    }

    @Test
    public void emptyFieldsAreAskedFor() throws Exception {
        // Checks in turn that each form refuses OK when a needed field is empty.
        BillPaymentForm form = billForm("", "");
        AppRunner.press(form, "okButton");
        assertEquals(Messages.getMessage("validation.BillIdIsRequired"), AppRunner.alertText());
        // The alert must be dismissed before the form under it takes input again.
        dismissAlert();
        ((ConstrainedTextField) AppRunner.field(form, "billIdField")).setText("1234567890123");
        AppRunner.press(form, "okButton");
        // With the bill id filled, the payment id is the next field asked for.
        assertEquals(Messages.getMessage("validation.PaymentIdIsRequired"), AppRunner.alertText());
        choose(5);
        AppRunner.press(AppRunner.waitFor(SelectBillUI.class), "reportButton");
        AppRunner.press(AppRunner.waitFor(BillPaymentReportScreen.class), "okButton");
        // An empty report form asks for its filter fields.
        assertEquals(Messages.getMessage("labels.billReportFilter"), AppRunner.alertText());
        choose(0);
        AppRunner.press(AppRunner.waitFor(SelectLoanForm.class), "addButton");
        AppRunner.press(AppRunner.waitFor(AddLoanPanel.class), "okButton");
        // An empty loan number on AddLoanPanel is refused with its own required-field alert.
        assertEquals(Messages.getMessage("validation.LoanRequiredField"), AppRunner.alertText());
    }
}
