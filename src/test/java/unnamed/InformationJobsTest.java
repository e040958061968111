/*
 * Drives each entry of the information menu with Robolectric, against a test server that is
 * stopped after each test. Tests log in, open main-menu entry 7, and tap an item of its choice
 * list. They then fill fields and press commands by name through AppRunner, and check list sizes,
 * detail fields, alert texts and, for periodic services, the server's own records. The items
 * covered are branches, currency rates, deposit interests, IBAN, periodic services, bank loans and
 * About. Several helpers wait for a screen that the previous step is expected to show, so each
 * helper assumes the app is on a particular screen when it is called.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information menu's jobs, from the main menu against the bank's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

    @After
    public void stopServer() {
        // Stops the server after every test, so each test starts from the server's initial data.
        AppRunner.stopServer();
    }

    /** Logs in, opens the main menu's information entry and chooses its item at the index. */
    private static void choose(int item) throws Exception {
        AppRunner.login("alice", "Alice1234");
        // Main-menu index 7 is the information menu. The item index then selects the job.
        AppRunner.openMenu(7);
        again(item);
    }

    /** Chooses the item at the index of the information menu shown now. */
    private static void again(int item) throws Exception {
        // Waits for the information menu again, so a job can be chosen anew after Back returns to
        // the menu.
        CounterMenu counter = AppRunner.waitFor(CounterMenu.class);
        AppRunner.tap(((ChoiceGroup) AppRunner.field(counter, "items")).getItem(item));
    }

    /** Taps the row at the index of the screen's row container held in the named field. */
    private static void pick(Object screen, String rows, int index) throws Exception {
        AppRunner.tap(((SelectionContainer) AppRunner.field(screen, rows)).getChild(index));
    }


    /**
     * Reads the named field of a screen as the Vector of items it lists.
     */
    private static Vector rows(Object screen, String name) throws Exception {
        return (Vector) AppRunner.field(screen, name);
    }

    private static void search(String text) throws Exception {
        // Enters the text into the search form and presses OK. The caller then waits for the
        // screen that the result leads to.
        SearchStatementForm form = AppRunner.waitFor(SearchStatementForm.class);
        ((ConstrainedTextField) AppRunner.field(form, "searchField")).setText(text);
        AppRunner.press(form, "okButton");
    }

    @Test
    public void branchSearchByNameAndCodeStoresThemForTheListAndDetail() throws Exception {
        choose(0);
        AppRunner.press(AppRunner.waitFor(BranchInfoForm2.class), "searchButton");
        search("vanak");
        BranchInfoForm detail = AppRunner.waitFor(BranchInfoForm.class);
        // A search by name finds branch 205.
        assertEquals("205", ((TimedPayment) AppRunner.field(detail, "branch")).getPayload().getBranchCode());
        AppRunner.press(detail, "backButton");
        AppRunner.press(AppRunner.waitFor(BranchInfoForm2.class), "searchButton");
        // A search by code adds branch 101. The list now holds both found branches.
        search("101");
        AppRunner.press(AppRunner.waitFor(BranchInfoForm.class), "backButton");
        BranchInfoForm2 list = AppRunner.waitFor(BranchInfoForm2.class);
        assertEquals(2, rows(list, "branches").size());
        pick(list, "branchGroup", 0);
        detail = AppRunner.waitFor(BranchInfoForm.class);
        String code = ((TimedPayment) AppRunner.field(detail, "branch")).getPayload().getBranchCode();
        AppRunner.press(detail, "deleteButton");
        Vector branches = rows(AppRunner.waitFor(BranchInfoForm2.class), "branches");
        assertEquals(1, branches.size());
        // Deleting the picked branch leaves the other one, whichever of 101 and 205 sat at row 0.
        assertEquals(code.equals("101") ? "205" : "101", ((TimedPayment) branches.elementAt(0)).getPayload().getBranchCode());
    }

    @Test
    public void blankSearchListsEveryBranchAndUnknownOneShowsNotFound() throws Exception {
        choose(0);
        AppRunner.press(AppRunner.waitFor(BranchInfoForm2.class), "searchButton");
        // A blank search lists all 3 of the server's branches.
        search(" ");
        assertEquals(3, rows(AppRunner.waitFor(BranchInfoForm2.class), "branches").size());
        AppRunner.press(AppRunner.waitFor(BranchInfoForm2.class), "searchButton");
        // A name that matches no branch brings up the not-found message.
        search("Shiraz");
        assertEquals(Messages.getMessage("ERR_COMMON.notFound"), AppRunner.alertText());
    }

    /**
     * Adds a currency by its code on the rates list and returns the detail screen that opens for
     * it.
     */
    private static CurrencyRateScreen addCurrency(String code) throws Exception {
        AppRunner.press(AppRunner.waitFor(CurrencyRatesForm.class), "addButton");
        AddCurrencyRateForm form = AppRunner.waitFor(AddCurrencyRateForm.class);
        ((ConstrainedTextField) AppRunner.field(form, "currencyCodeField")).setText(code);
        AppRunner.press(form, "okButton");
        return AppRunner.waitFor(CurrencyRateScreen.class);
    }

    @Test
    public void currencyRatesAddDetailUpdateAndDelete() throws Exception {
        choose(1);
        CurrencyRateScreen usd = addCurrency("usd");
        // Lowercase "usd" is accepted, and its rate record's currency code maps back to "USD".
        assertEquals("USD", CurrencyCodes.getAlphaCode(((CurrencyRateRecord) AppRunner.field(usd, "rateRecord"))
                .getRateDto().getCurrencyCode().byteValue()));
        AppRunner.press(usd, "backButton");
        AppRunner.press(addCurrency("EUR"), "backButton");
        CurrencyRatesForm list = AppRunner.waitFor(CurrencyRatesForm.class);
        assertEquals(2, rows(list, "currencies").size());
        AppRunner.press(list, "updateButton");
        list = AppRunner.waitForNew(CurrencyRatesForm.class, list);
        // Update brings in the server's other rates, which takes the list from 2 to 4.
        assertEquals(4, rows(list, "currencies").size());
        pick(list, "rateGroup", 1);
        CurrencyRateScreen rate = AppRunner.waitFor(CurrencyRateScreen.class);
        CurrencyRateRecord shown = (CurrencyRateRecord) AppRunner.field(rate, "rateRecord");
        AppRunner.press(rate, "updateButton");
        rate = AppRunner.waitForNew(CurrencyRateScreen.class, rate);
        // A refresh keeps the same currency on the detail screen.
        assertEquals(shown.getRateDto().getCurrencyCode(),
                ((CurrencyRateRecord) AppRunner.field(rate, "rateRecord")).getRateDto().getCurrencyCode());
        AppRunner.press(rate, "deleteButton");
        // Deleting the rate returns to the list, which now has 3 rates.
        assertEquals(3, rows(AppRunner.waitFor(CurrencyRatesForm.class), "currencies").size());
    }

    @Test
    public void unknownCurrencyCodeShowsTheCurrencyTypeMessage() throws Exception {
        choose(1);
        AppRunner.press(AppRunner.waitFor(CurrencyRatesForm.class), "addButton");
        AddCurrencyRateForm form = AppRunner.waitFor(AddCurrencyRateForm.class);
        ((ConstrainedTextField) AppRunner.field(form, "currencyCodeField")).setText("XYZ");
        AppRunner.press(form, "okButton");
        // An unknown code brings up the currency-type validation message.
        assertEquals(Messages.getMessage("validation.CurrencyType"), AppRunner.alertText());
    }

    /** Chooses the deposit group at the index of the screen's group picker; returns its rows. */
    private static Vector group(DepositInterestForm2 form, int index) throws Exception {
        // Opens the group picker through its title, picks the group at the index, and returns the
        // rows shown for that group.
        AppRunner.press(form, "groupTitle");
        pick(form, "groupChoice", index);
        return rows(form, "interestRows");
    }

    @Test
    public void depositInterestsByGroupAndTypeWithDetail() throws Exception {
        choose(2);
        DepositInterestForm2 form = AppRunner.waitFor(DepositInterestForm2.class);
        AppRunner.press(form, "updateButton");
        form = AppRunner.waitForNew(DepositInterestForm2.class, form);
        // With no group chosen, all 3 interest rows from the server are listed.
        assertEquals(3, rows(form, "interestRows").size());
        assertEquals(1, group(form, 1).size()); // SH
        Vector longTerm = group(form, 3); // LO
        assertEquals(2, longTerm.size());
        pick(form, "interestList", 1);
        DepositInterestForm detail = AppRunner.waitFor(DepositInterestForm.class);
        // The detail screen shows the same object as the second row of the long-term group.
        assertEquals(longTerm.elementAt(1), AppRunner.field(detail, "deposit"));
        AppRunner.press(detail, "deleteButton");
        // After the delete, 2 interest rows are left.
        assertEquals(2, rows(AppRunner.waitForNew(DepositInterestForm2.class, form), "interestRows").size());
        AppRunner.press(AppRunner.waitFor(DepositInterestForm2.class), "addButton");
        AddDepositInterestForm add = AppRunner.waitFor(AddDepositInterestForm.class);
        ((ConstrainedTextField) AppRunner.field(add, "depositTypeList")).setText("202");
        AppRunner.press(add, "okCommand");
        detail = AppRunner.waitFor(DepositInterestForm.class);
        assertEquals("Two years", ((DepositWithGroupInterestDto) AppRunner.field(detail, "deposit")).getInterestGroup().getLabel());
    }

    /** Asks the IBAN of the deposit on the IBAN screen shown now; returns the IBAN shown. */
    private static String iban(String deposit) throws Exception {
        // Expects the IBAN screen with the deposit number at index 0 and the IBAN at index 1. Back
        // then returns to the information menu.
        GetIbanScreen form = AppRunner.waitFor(GetIbanScreen.class);
        ((ConstrainedTextField) AppRunner.field(form, "depositField")).setText(deposit);
        AppRunner.press(form, "okCommand");
        GetIbanScreen shown = AppRunner.waitForNew(GetIbanScreen.class, form);
        assertEquals(deposit, ((TextElement) shown.get(0)).getText());
        String iban = ((TextElement) shown.get(1)).getText();
        AppRunner.press(shown, "backCommand");
        return iban;
    }

    @Test
    public void ibanOfTwoDeposits() throws Exception {
        choose(3);
        assertEquals("IR830170011081001234567001", iban("110-810-1234567-1"));
        // Back from the first IBAN leaves the information menu open, so item 3 is chosen again
        // without logging in.
        again(3);
        assertEquals("IR560170011081001234567002", iban("110-810-1234567-2"));
    }

    /** The stand-in's periodic services. */
    private static java.util.List<?> serverPeriodics() throws Exception {
        // Reads the server's bank.data.periodics list through reflection. Its size shows whether
        // an activation or a cancellation reached the server.
        return (java.util.List<?>) AppRunner.field(AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data"), "periodics");
    }

    /** Activates a service on the deposit at the index of the add form's list; returns the list after it. */
    private static PeriodicServicesForm activate(int deposit, int service, int period) throws Exception {
        AppRunner.press(AppRunner.waitFor(PeriodicServicesForm.class), "addButton");
        ActivateServiceForm form = AppRunner.waitFor(ActivateServiceForm.class);
        // Opens the deposit picker and picks the deposit at the index. The service and period
        // choices are then set by their indices.
        AppRunner.press(form, "depositItem");
        pick(form, "depositList", deposit);
        AppRunner.tap(((ChoiceGroup) AppRunner.field(form, "serviceGroup")).getItem(service));
        AppRunner.tap(((ChoiceGroup) AppRunner.field(form, "periodGroup")).getItem(period));
        AppRunner.press(form, "okButton");
        assertEquals(Messages.getMessage("messages.successful"), AppRunner.alertText());
        // Each activation ends with a success alert. Its OK returns to the services list.
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        return AppRunner.waitFor(PeriodicServicesForm.class);
    }

    @Test
    public void periodicServicesRefreshActivateAndCancel() throws Exception {
        AppRunner.login("alice", "Alice1234");
        AppRunner.openMenu(2);
        SelectDepositForm deposits = AppRunner.waitFor(SelectDepositForm.class);
        // Fetches the deposits first, so the activation form has deposits to list.
        AppRunner.press(deposits, "updateButton");
        AppRunner.press(AppRunner.waitForNew(SelectDepositForm.class, deposits), "backButton");
        AppRunner.waitFor(MainMenuForm.class);
        AppRunner.openMenu(7);
        again(4);
        PeriodicServicesForm list = AppRunner.waitFor(PeriodicServicesForm.class);
        AppRunner.press(list, "updateButton");
        // After the refresh, the server holds 1 service for alice.
        assertEquals(1, rows(AppRunner.waitForNew(PeriodicServicesForm.class, list), "services").size());
        activate(1, 1, 0); // statement, monthly
        list = activate(1, 0, 2); // balance, daily
        assertEquals(3, rows(list, "services").size());
        // Both activations reach the server, which now holds 3 services, the same as the list
        // shows.
        assertEquals(3, serverPeriodics().size());
        pick(list, "listPanel", 2);
        AppRunner.press(AppRunner.waitFor(PeriodicServiceDetailScreen.class), "deleteButton");
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        assertEquals(Messages.getMessage("messages.successful"), AppRunner.alertText());
        // Cancelling the service at row 2 leaves 2 services on the server.
        assertEquals(2, serverPeriodics().size());
    }

    /** Adds a loan product by its code on the loan list shown now. */
    private static void addLoan(String code) throws Exception {
        // Adds a loan product by its code on the loan list shown now. The caller waits for either
        // the detail or an alert.
        AppRunner.press(AppRunner.waitFor(BankLoanPanel.class), "addButton");
        AddBankLoanCodeDialog dialog = AppRunner.waitFor(AddBankLoanCodeDialog.class);
        ((ConstrainedTextField) AppRunner.field(dialog, "codeField")).setText(code);
        AppRunner.press(dialog, "okButton");
    }

    private static String loanCode(BankLoanForm form) throws Exception {
        return ((BankLoan) AppRunner.field(form, "loan")).getLoanType().getCode();
    }

    @Test
    public void bankLoanProductsAddDetailUpdateAndDelete() throws Exception {
        choose(5);
        addLoan("ms");
        BankLoanForm detail = AppRunner.waitFor(BankLoanForm.class);
        // Lowercase "ms" is accepted and shown as "MS".
        assertEquals("MS", loanCode(detail));
        AppRunner.press(detail, "backButton");
        addLoan("GH");
        AppRunner.press(AppRunner.waitFor(BankLoanForm.class), "backButton");
        BankLoanPanel list = AppRunner.waitFor(BankLoanPanel.class);
        assertEquals(2, rows(list, "rows").size());
        AppRunner.press(list, "updateButton");
        list = AppRunner.waitForNew(BankLoanPanel.class, list);
        // Update brings in the server's third product.
        assertEquals(3, rows(list, "rows").size());
        pick(list, "rowTable", 0);
        detail = AppRunner.waitFor(BankLoanForm.class);
        String code = loanCode(detail);
        AppRunner.press(detail, "updateButton");
        detail = AppRunner.waitForNew(BankLoanForm.class, detail);
        // A refresh keeps the same product on the detail screen.
        assertEquals(code, loanCode(detail));
        AppRunner.press(detail, "deleteButton");
        // Deleting the product leaves 2 rows.
        assertEquals(2, rows(AppRunner.waitFor(BankLoanPanel.class), "rows").size());
    }

    @Test
    public void unknownLoanCodeShowsNotFound() throws Exception {
        choose(5);
        addLoan("XX");
        // An unknown code brings up the not-found message.
        assertEquals(Messages.getMessage("ERR_COMMON.notFound"), AppRunner.alertText());
    }

    @Test
    public void aboutShowsTheVersionAndScreenSize() throws Exception {
        choose(6);
        MidletCanvasView view = MidletCanvasView.getInstance();
        // The About alert fills the sentence with the version "3.2.15" and the view's width and
        // height, written as width x height.
        assertEquals(Messages.formatMessage("labels.aboutSentence",
                new String[] {"3.2.15", view.getWidth() + "x" + view.getHeight()}), AppRunner.alertText());
    }
}
