package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTopupJobsTest {

    private static final String CARD = "9900011234567898";

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    private static void choose(MainMenuForm menu, int index) throws Exception {
        menu.setItemSelected(index, true);
        menu.onEvent((ActionBinding) AppRunner.field(menu, "primaryCommand"), null);
    }

    /**
     * Logs alice in, fetches her cards and deposits from their menus (the sources of payments)
     * and opens the payment entry (labels.Charge); the catalogue loads there when none is stored.
     */
    private static PaymentMenuForm paymentMenu() throws Exception {
        MainMenuForm menu = AppRunner.login("alice", "Alice1234");
        choose(menu, 1);
        SelectCardScreen cards = AppRunner.waitFor(SelectCardScreen.class);
        AppRunner.press(cards, "updateCommand");
        AppRunner.waitForNew(SelectCardScreen.class, cards);
        choose(menu, 2);
        SelectDepositForm deposits = AppRunner.waitFor(SelectDepositForm.class);
        AppRunner.press(deposits, "updateButton");
        AppRunner.waitForNew(SelectDepositForm.class, deposits);
        choose(menu, 8);
        for (int i = 0; i < 100; i++) {
            PaymentMenuForm form = AppRunner.waitFor(PaymentMenuForm.class);
            if (!form.paymentsByItem.isEmpty()) {
                return form;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no payment services shown");
    }

    /** The stand-in's balance of alice's card, or of her deposit of the given number. */
    private static long balance(String number) throws Exception {
        Object data = AppRunner.field(AppRunner.field(AppRunner.server, "bank"), "data");
        Object account = ((Map) AppRunner.field(data, "cards")).get(number);
        for (Object deposit : ((Map) AppRunner.field(data, "deposits")).values()) {
            account = number.equals(AppRunner.field(deposit, "number")) ? deposit : account;
        }
        return (Long) AppRunner.field(account, "balance");
    }

    /** Opens the service of the given title and fills its one field. */
    private static TransferForm2 service(PaymentMenuForm menu, String title, String value) throws Exception {
        for (Object item : menu.paymentsByItem.keySet()) {
            if (((PaymentDetailDto) menu.paymentsByItem.get(item)).getTitle().equals(title)) {
                menu.commandAction(null, (Item) item);
            }
        }
        TransferForm2 form = AppRunner.waitFor(TransferForm2.class);
        ((ConstrainedTextField[]) AppRunner.field(form, "dynamicFields"))[0].setText(value);
        return form;
    }

    /** Enters the card's PIN2, CVV2 and expiry (YYMM) when the app asks for them (once a session). */
    private static void cardPin(String pin2, String cvv2, String expiry) throws Exception {
        AppRunner.frame();
        if (ScreenManager.getInstance().getCurrent() instanceof CardPinScreen) {
            CardPinScreen pin = (CardPinScreen) ScreenManager.getInstance().getCurrent();
            ((ConstrainedTextField) AppRunner.field(pin, "pinField")).setText(pin2);
            ((ConstrainedTextField) AppRunner.field(pin, "cvv2Field")).setText(cvv2);
            ((ConstrainedTextField) AppRunner.field(pin, "expYearField")).setText(expiry.substring(0, 2));
            ((ConstrainedTextField) AppRunner.field(pin, "expMonthField")).setText(expiry.substring(2));
            AppRunner.press(pin, "okCommand");
        }
    }

    private static String alert() throws Exception {
        SelectionDialog dialog = AppRunner.waitFor(SelectionDialog.class);
        return ((TextElement) dialog.get(dialog.okIndex)).getText();
    }

    /** Types the mobile number; the form then lists its operator's amounts. */
    private static TopupForm phone(TopupForm form, String number) throws Exception {
        ConstrainedTextField field = (ConstrainedTextField) AppRunner.field(form, "phoneField");
        field.setText(number);
        form.handleClick(field);
        return form;
    }

    /** Buys the top-up of the amount at the given place in the form's list with alice's card. */
    private static TopupDetailForm buyTopup(TopupForm form, int amount) throws Exception {
        ((ChoiceGroup) AppRunner.field(form, "amountChoice")).selectItem(amount, true);
        AppRunner.press(form, "okButton");
        cardPin("4321", "123", "0506");
        AppRunner.press(AppRunner.waitFor(TopupConfirmForm.class), "okItem");
        return AppRunner.waitFor(TopupDetailForm.class);
    }

    @Test
    public void updateReloadsTheCatalogue() throws Exception {
        PaymentMenuForm menu = paymentMenu();
        AppRunner.press(menu, "updateButton");
        assertEquals(2, AppRunner.waitForNew(PaymentMenuForm.class, menu).paymentsByItem.size());
    }

    @Test
    public void payServiceFromCardShowsInHistory() throws Exception {
        TransferForm2 form = service(paymentMenu(), "Donation", "50000");
        AppRunner.press(form, "okButton");
        cardPin("4321", "123", "0506");
        AppRunner.press(AppRunner.waitFor(PaymentConfirmScreen.class), "okButton");
        PaymentDetailForm receipt = AppRunner.waitFor(PaymentDetailForm.class);
        assertNotNull(((PaymentParametersDto) AppRunner.field(receipt, "payment")).getReferenceNum());
        assertEquals(25_000_000L - 50_000L, balance(CARD));

        AppRunner.press(receipt, "backButton");
        AppRunner.press(AppRunner.waitFor(PaymentMenuForm.class), "historyButton");
        PaymentHistoryForm history = AppRunner.waitFor(PaymentHistoryForm.class);
        AppRunner.press(history, "updateButton");
        history = AppRunner.waitForNew(PaymentHistoryForm.class, history);
        assertEquals("Donation", ((PaymentParametersDto[]) AppRunner.field(history, "payments"))[0].getDescription());
    }

    @Test
    public void payServiceFromDepositWithSecondPassword() throws Exception {
        TransferForm2 form = service(paymentMenu(), "Third-party premium", "1234567");
        ChoiceGroup source = (ChoiceGroup) AppRunner.field(form, "sourceChoice");
        source.selectItem(1, true);
        form.handleClick(source);
        String deposit = (String) AppRunner.field(form, "selectedDeposit");
        long before = balance(deposit);
        AppRunner.press(form, "okButton");
        AppRunner.press(AppRunner.waitFor(PaymentConfirmScreen.class), "okButton");
        TransferConfirmForm confirm = AppRunner.waitFor(TransferConfirmForm.class);
        ((ConstrainedTextField) AppRunner.field(confirm, "secondPasswordField")).setText("2468");
        AppRunner.press(confirm, "okButton");
        AppRunner.waitFor(PaymentDetailForm.class);
        assertEquals(before - 1_500_000L, balance(deposit));
    }

    @Test
    public void topupFromCard() throws Exception {
        PaymentMenuForm menu = paymentMenu();
        // the top-up item is on the payment menu
        assertSame(menu, ((Item) AppRunner.field(menu, "chargeItem")).owner);
        AppRunner.press(menu, "chargeItem");
        TopupDetailForm receipt = buyTopup(phone(AppRunner.waitFor(TopupForm.class), "09121234567"), 1);
        assertTrue(((TextElement) AppRunner.field(receipt, "messageLabel")).getText().endsWith(" 09121234567"));
        assertEquals(25_000_000L - 20_000L, balance(CARD));
    }

    @Test
    public void oldOperatorListAsksBeforeUpdating() throws Exception {
        AppRunner.press(paymentMenu(), "chargeItem");
        TopupForm form = AppRunner.waitFor(TopupForm.class);
        Settings.setListTopupUpdate(System.currentTimeMillis() - 7 * 60 * 60 * 1000L);
        AppRunner.press(form, "backButton");
        AppRunner.press(AppRunner.waitFor(PaymentMenuForm.class), "chargeItem");
        AppRunner.press(AppRunner.waitFor(ConfirmForm.class), "okCommand");
        buyTopup(phone(AppRunner.waitForNew(TopupForm.class, form), "09351234567"), 4);
        assertEquals(25_000_000L - 200_000L, balance(CARD));
    }

    @Test
    public void emptyFieldsAndWrongPhoneNumbersShowTheAppsMessages() throws Exception {
        TransferForm2 service = service(paymentMenu(), "Donation", "");
        AppRunner.press(service, "okButton");
        assertEquals(Messages.getMessage("validation.EmptyField"), alert());
        ((ConstrainedTextField[]) AppRunner.field(service, "dynamicFields"))[0].setText("50000");
        ((ConstrainedTextField) AppRunner.field(service, "phoneField")).setText("12345");
        AppRunner.press(service, "okButton");
        assertEquals(Messages.getMessage("validation.phoneNumberIsNotValid"), alert());

        AppRunner.press(service, "backButton");
        AppRunner.press(AppRunner.waitFor(PaymentMenuForm.class), "chargeItem");
        TopupForm topup = phone(AppRunner.waitFor(TopupForm.class), "");
        AppRunner.press(topup, "okButton");
        assertEquals(Messages.getMessage("validation.PhoneIsRequired"), alert());
        AppRunner.press(phone(topup, "09991234567"), "okButton");
        assertEquals(Messages.getMessage("labels.phoneNumberInvalid"), alert());
    }

    @Test
    public void wrongPin2ShowsTheBanksRefusal() throws Exception {
        AppRunner.press(paymentMenu(), "chargeItem");
        TopupForm form = phone(AppRunner.waitFor(TopupForm.class), "09121234567");
        // alice's other card, whose PIN2 no other test enters
        FilteredList cards = (FilteredList) AppRunner.field(form, "cardNames");
        form.panelFor(cards.getItem(0).equals(CARD) ? 1 : 0);
        AppRunner.press(form, "okButton");
        cardPin("1111", "456", "0412");
        assertEquals(Messages.getMessage("ERR_COMMON.invalidPassword"), alert());
        assertEquals(3_000_000L, balance("9900019876543218"));
    }
}
