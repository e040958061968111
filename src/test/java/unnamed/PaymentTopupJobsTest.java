package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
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

    /**
     * Logs alice in, fetches her cards and deposits from their menus (the sources of payments)
     * and opens the payment entry (labels.Charge); the catalogue loads there when none is stored.
     */
    private static PaymentMenuForm paymentMenu() throws Exception {
        AppRunner.loginWithAccounts();
        AppRunner.openMenu(8);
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

    /** Taps the groups above the item, outermost first, to open them, then taps the item. */
    private static void tapInTree(Item item) {
        for (Item above = item.parent; above != null; above = above.parent) {
            if (above instanceof ExpandableNode && ((ExpandableNode) above).label != item) {
                tapInTree(((ExpandableNode) above).label);
                break;
            }
        }
        AppRunner.tap(item);
    }

    /** The menu's item of the service of the given title. */
    private static Item leaf(PaymentMenuForm menu, String title) {
        for (Object item : menu.paymentsByItem.keySet()) {
            if (((PaymentDetailDto) menu.paymentsByItem.get(item)).getTitle().equals(title)) {
                return (Item) item;
            }
        }
        throw new AssertionError("no service " + title);
    }

    /** Fills the one field of the service form shown. */
    private static TransferForm2 fill(String value) throws Exception {
        TransferForm2 form = AppRunner.waitFor(TransferForm2.class);
        ((ConstrainedTextField[]) AppRunner.field(form, "dynamicFields"))[0].setText(value);
        return form;
    }

    /** Opens the service of the given title through its groups and fills its one field. */
    private static TransferForm2 service(PaymentMenuForm menu, String title, String value) throws Exception {
        tapInTree(leaf(menu, title));
        return fill(value);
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

    /** Reads the alert the app shows and taps its OK, which returns to the screen under it. */
    private static String alert() throws Exception {
        String text = AppRunner.alertText();
        AppRunner.press(AppRunner.waitFor(SelectionDialog.class), "okButton");
        return text;
    }

    /** Types the mobile number key by key into the tapped field; the form then lists its operator's amounts. */
    private static TopupForm phone(TopupForm form, String number) throws Exception {
        ConstrainedTextField field = (ConstrainedTextField) AppRunner.field(form, "phoneField");
        AppRunner.tap(field);
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(number.toCharArray())) {
            field.androidView.dispatchKeyEvent(key);
        }
        AppRunner.frame();
        return form;
    }

    /** Asks for the top-up of the amount at the given place in the form's list with alice's card. */
    private static TopupConfirmForm confirmTopup(TopupForm form, int amount) throws Exception {
        AppRunner.tap(((ChoiceGroup) AppRunner.field(form, "amountChoice")).getItem(amount));
        AppRunner.press(form, "okButton");
        cardPin("4321", "123", "0506");
        return AppRunner.waitFor(TopupConfirmForm.class);
    }

    /** Buys the top-up of the amount at the given place in the form's list with alice's card. */
    private static TopupDetailForm buyTopup(TopupForm form, int amount) throws Exception {
        confirmTopup(form, amount);
        // the confirmation's OK by key: from Back (focused) over to OK, then the centre key
        AppRunner.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return AppRunner.waitFor(TopupDetailForm.class);
    }

    @Test
    public void updateReloadsTheCatalogueAndBackLeaves() throws Exception {
        PaymentMenuForm menu = paymentMenu();
        AppRunner.press(menu, "updateButton");
        menu = AppRunner.waitForNew(PaymentMenuForm.class, menu);
        assertEquals(2, menu.paymentsByItem.size());
        AppRunner.press(menu, "backButton");
        AppRunner.waitFor(MainMenuForm.class);
    }

    @Test
    public void payServiceFromCardShowsInHistory() throws Exception {
        PaymentMenuForm menu = paymentMenu();
        // A tap opens the group; the centre key closes and opens it, and opens its service.
        ExpandableNode charity = (ExpandableNode) leaf(menu, "Donation").parent.parent;
        AppRunner.tap(charity.label);
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(charity.expanded);
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AppRunner.key(KeyEvent.KEYCODE_DPAD_DOWN);
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        TransferForm2 form = fill("50000");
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
        AppRunner.tap(((ChoiceGroup) AppRunner.field(form, "sourceChoice")).getItem(1));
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
    public void backOnTheTopupConfirmationReturnsToTheForm() throws Exception {
        AppRunner.press(paymentMenu(), "chargeItem");
        TopupForm form = phone(AppRunner.waitFor(TopupForm.class), "09121234567");
        SelectionContainer bottom = (SelectionContainer) AppRunner.field(confirmTopup(form, 1), "bottomPanel");
        AppRunner.tap(((SelectionContainer) bottom.getChild(0)).getChild(0));
        AppRunner.waitFor(TopupForm.class);
        assertEquals(25_000_000L, balance(CARD));
    }

    @Test
    public void oldOperatorListAsksBeforeUpdating() throws Exception {
        AppRunner.press(paymentMenu(), "chargeItem");
        TopupForm form = AppRunner.waitFor(TopupForm.class);
        Settings.setListTopupUpdate(System.currentTimeMillis() - 7 * 60 * 60 * 1000L);
        AppRunner.menu(Messages.getMessage("labels.Back"));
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
        // down from the phone over the amounts and the card (its closed list takes no focus) to
        // the button bar's OK, and the centre key
        for (int i = 0; i < 4; i++) {
            AppRunner.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AppRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Messages.getMessage("validation.PhoneIsRequired"), alert());
        AppRunner.press(phone(topup, "09991234567"), "okButton");
        assertEquals(Messages.getMessage("labels.phoneNumberInvalid"), alert());
    }

    @Test
    public void wrongPin2ShowsTheBanksRefusal() throws Exception {
        AppRunner.press(paymentMenu(), "chargeItem");
        TopupForm form = phone(AppRunner.waitFor(TopupForm.class), "09121234567");
        // alice's other card, whose PIN2 no other test enters, picked from the card list
        FilteredList cards = (FilteredList) AppRunner.field(form, "cardNames");
        AppRunner.press(form, "cardSelector");
        AppRunner.tap(cards.getChild(cards.getItem(0).equals(CARD) ? 1 : 0));
        AppRunner.press(form, "okButton");
        cardPin("1111", "456", "0412");
        assertEquals(Messages.getMessage("ERR_COMMON.invalidPassword"), alert());
        assertEquals(3_000_000L, balance("9900019876543218"));
    }
}
