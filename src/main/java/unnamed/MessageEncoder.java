/*
 * Turns each request into the string to send. A MessageBuilder method builds the plain text, and
 * nextRequestId prefixes a fresh id from the shared static counter and records it in
 * ResponseStore. The text is then encrypted, wrapped for the sender type from Settings, and passed
 * through an HTTP or SMS TextTransformer. Most encode methods go through wrapSms; encodeLogOn uses
 * wrapEncryption, and encodeLogout emits its message without returning anything. Every encode call
 * consumes one request id, so the order of calls decides which id each request carries.
 */
package unnamed;

import java.util.Random;

/**
 * Builds and encodes the request messages
 */
public class MessageEncoder {
    private static final AppLogger log = AppDebug.fromString("MessageEncoder");

    /** Request id sequence */
    private static byte sequence = (byte) (new Random().nextInt() % 60 + 60);

    private static byte nextSequence() {
        // Increments the stored counter and returns it reduced modulo 126, so the stored value and
        // the returned id can differ. For example, a stored 125 becomes 126 and the returned id is
        // 0.
        return (byte) (++sequence % 126);
    }

    public static String encodePaymentHistory() {
        // Typical pattern for this class: build the plain message, then wrapSms adds the request
        // id, encrypts, wraps and transforms it.
        final String builtMessage = MessageBuilder.buildPaymentHistoryMessage();
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeTransferConstraint(long someId) {
        // someId is handed to the builder unchanged; the result carries the next request id.
        final String builtMessage = MessageBuilder.buildTransferConstraintMessage(someId);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeSerial(Card someAccount) {
        // Builds the hot-card message for the given card.
        final String builtMessage = MessageBuilder.buildHotCardMessage(someAccount);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeChangePass(Card someAccount, String someInfo) {
        // This card-and-string overload builds a change-PIN2 message. The two-string
        // encodeChangePass builds a password-change message instead.
        final String builtMessage = MessageBuilder.buildChangePin2Message(someAccount, someInfo);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCardToCardTransfer(Card source, String destination, String money) {
        final String builtMessage = MessageBuilder.buildCardToCardTransferMessage(source, destination, money);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeDepositBillPayment(Card account, String bill, String payment, String deposit) {
        String encoded;
        // A non-null card selects the card bill-payment message, and deposit is not used. With a
        // null card, the deposit bill-payment message is built and the card is not used.
        if (account != null) {
            final String builtMessage = MessageBuilder.buildBillPaymentByCardMessage(account, bill, payment);
            encoded = wrapSms(builtMessage);
        } else {
            final String builtMessage = MessageBuilder.buildDepositBillPaymentMessage(deposit, bill, payment);
            encoded = wrapSms(builtMessage);
        }
        return encoded;
    }

    public static String encodeConfirm(String someInfo) {
        final String builtMessage = MessageBuilder.buildConfirmMessage(someInfo);
        final String encoded = wrapSms(builtMessage);
        return encoded;
    }

    public static String encodeBillReport(String import1, String codes) {
        final String builtMessage = MessageBuilder.buildBillPaymentReportMessage(import1, codes);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeChargeRequest(String someInfo, String amount, Card source) {
        String encoded;
        // With a null source, someInfo and amount are not used at all; the request becomes the
        // parameterless get-popup message from encodeGetPopup().
        if (source != null) {
            final String builtMessage = MessageBuilder.buildPopupMessage(someInfo, amount,
                    source);
            encoded = wrapSms(builtMessage);
        } else {
            encoded = encodeGetPopup();
        }
        return encoded;
    }

    public static String encodeGetPopup(String beginDate, String endDate, String totalRows) {
        // This overload builds a statement-by-date message from the three strings; it shares only
        // its name with the parameterless encodeGetPopup.
        final String builtMessage = MessageBuilder.buildStatementOnDateMessage(beginDate, endDate, totalRows);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeLogOn(String somePin, String firstItem, String secondItem, String thirdItem) {
        final String builtMessage = MessageBuilder.buildLoginMessage(somePin, firstItem, secondItem, thirdItem);
        // The only method routed through wrapEncryption, so its request carries the public key
        // text instead of the session value.
        final String encoded = wrapEncryption(builtMessage);

        return encoded;
    }

    public static String encodeConfirmTransferToOthers(String pin, String srcAccount, String dstBank, String dstAccount, String amount) {
        // Takes the same parameters as encodeTransferToOthers but uses the confirm builder.
        final String builtMessage = MessageBuilder.buildDepositToOthersConfirmMessage(pin, srcAccount, dstBank,
                dstAccount, amount);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeIbanTransferStatus(Recipient someInfo) {

        // Status request without dates; encodeGetStatusIban builds the variant with dates from the
        // same Recipient.
        final String builtMessage = MessageBuilder.buildIbanTransferStatusMessage(someInfo);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeLoanPaymentMessage(IndexedKeyDto someId, String someInfo, String amount, Card dstAccount) {
        String encoded;
        // With a card, the builder gets the card in place of amount, so amount is ignored. Without
        // a card, amount is passed and the card is unused.
        if (dstAccount != null) {
            final String builtMessage = MessageBuilder.buildLoanPaymentByCardMessage(someId, someInfo, dstAccount);
            encoded = wrapSms(builtMessage);
        } else {
            final String builtMessage = MessageBuilder.buildLoanPaymentMessage(someId, someInfo, amount);
            encoded = wrapSms(builtMessage);
        }
        return encoded;
    }

    public static String encodePaymentServiceParams(PaymentDetailDto paymentDetail, ConstrainedTextField[] items) {
        final String builtMessage = MessageBuilder.buildPaymentPreviewMessage(paymentDetail, items);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodePaymentMessage(PaymentDetailDto paymentDetail, ConstrainedTextField[] items, Card srcAccount) {
        // Uses the card-source payment builder; encodeDepositPaymentMessage is the deposit-account
        // variant with extra payer and contact fields.
        final String builtMessage = MessageBuilder.buildPaymentMessage(paymentDetail, items, srcAccount);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeDepositPaymentMessage(PaymentDetailDto payment, ConstrainedTextField[] items, AccountDto srcAccount, String repeatId, String payer, String mobile, String email) {
        final String builtMessage = MessageBuilder.buildDepositPaymentMessage(payment, items, srcAccount, repeatId, payer, mobile, email);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodePaymentServices(boolean onlyCharity) {
        final String builtMessage = MessageBuilder.buildPaymentServicesMessage(onlyCharity);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCurrencyRates(String[] selectedCurrencyIds) {
        final String builtMessage = MessageBuilder.buildCurrencyRateMessage(selectedCurrencyIds);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeUserLoans() {
        final String builtMessage = MessageBuilder.buildUserLoanMessage();
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCardBalance(Card account) {
        final String builtMessage = MessageBuilder.buildCardBalanceMessage(account);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCardList(String pin) {
        final String builtMessage = MessageBuilder.buildListCardsMessage(pin);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetStatus(String someId, String dateStamp) {
        final String builtMessage = MessageBuilder.buildPeriodicBalanceMessage(someId, dateStamp);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeTransfer(String someInfo, String srcDeposit, String dstDeposit) {
        final String builtMessage = MessageBuilder.buildDepositTransferMessage(someInfo, srcDeposit, dstDeposit);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeTransferToOthers(String pin, String srcAccount, String dstBank, String dstAccount, String amount) {
        // Same parameters as encodeConfirmTransferToOthers but uses the transfer builder.
        final String builtMessage = MessageBuilder.buildPayaTransferMessage(pin, srcAccount, dstBank, dstAccount,
                amount);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetStatusIban(Recipient someInfo) {
        final String builtMessage = MessageBuilder.buildIbanTransferStatusWithDatesMessage(someInfo);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static void encodeLogout() {
        // Unlike the others, this sends at once through sendSms and returns nothing, so a send
        // failure never reaches the caller.
        final String builtMessage = MessageBuilder.buildLogoutMessage();
        sendSms(builtMessage);
    }

    public static String encodeViewStatement(Card account) {
        final String builtMessage = MessageBuilder.buildCardStatementMessage(account);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeDeposits(String somePin) {
        final String builtMessage = MessageBuilder.buildBalanceMessage(somePin);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetStatement(String someId, String dateStamp) {
        final String builtMessage = MessageBuilder.buildPeriodicStatementMessage(someId, dateStamp);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetChequeStatus(String pin, String branchCode, String chequeCode) {
        final String builtMessage = MessageBuilder.buildChequeStatusMessage(pin, branchCode, chequeCode);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetPopup() {
        final String builtMessage = MessageBuilder.buildGetPopupMessage();
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeStatement(String someId) {
        final String builtMessage = MessageBuilder.buildStatementMessage(someId);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeConfirm(String pin, String serial) {
        // Overload of encodeConfirm(String) with a different builder: this two-argument form
        // builds a card confirm message from pin and serial.
        final String builtMessage = MessageBuilder.buildCardConfirmMessage(pin, serial);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCancelAllDeposits(String pin, String serialNumber, String value) {
        // The three-argument form cancels for all deposits, while
        // encodeCancelSelectedDepositPeriodicBalance takes only pin and value.
        final String builtMessage = MessageBuilder.buildCancelAllDepositsPeriodicBalanceMessage(pin, serialNumber, value);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCancelAchTransfer(String someId) {
        final String builtMessage = MessageBuilder.buildCancelAchTransferMessage(someId);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetLastStatus(String someId, String seri) {
        final String builtMessage = MessageBuilder.buildLastChequeStatusMessage(someId, seri);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetDeposits(String pin) {
        final String builtMessage = MessageBuilder.buildListDepositsMessage(pin);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCancelSelectedDepositPeriodicBalance(String pin, String value) {
        final String builtMessage = MessageBuilder.buildCancelSelectedDepositPeriodicBalanceMessage(pin, value);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeListDeposit(String pin) {
        final String builtMessage = MessageBuilder.buildDepositMessage(pin);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeCancelSelectedDepositPeriodicStatement(String pin, String value) {
        final String builtMessage = MessageBuilder.buildCancelSelectedDepositPeriodicStatementMessage(pin, value);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetDepositInterest(String pin) {
        final String builtMessage = MessageBuilder.buildDepositInterestMessage(pin);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeChangeUsername(String pin, String oldNewUsernames) {
        final String builtMessage = MessageBuilder.buildChangeUsernameMessage(pin, oldNewUsernames);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetBranchInfo(String branchId) {
        final String builtMessage = MessageBuilder.buildBranchInfoMessage(branchId);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeChangePass(String user, String oldNewPasswords) {
        // Two-string overload of encodeChangePass: builds a password-change message for the user,
        // not the card PIN2 message.
        final String builtMessage = MessageBuilder.buildChangePasswordMessage(user, oldNewPasswords);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetAllLoanInfo(String pin) {
        final String builtMessage = MessageBuilder.buildBankLoansMessage(pin);
        final String encoded = wrapSms(builtMessage);
        return encoded;
    }

    public static String encodeChangeSecondPass(String pin, String oldNewPasswords) {
        final String builtMessage = MessageBuilder.buildChangeSecondPasswordMessage(pin, oldNewPasswords);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    public static String encodeGetIbanTran(String pin) {
        final String builtMessage = MessageBuilder.buildGetIbanMessage(pin);
        final String encoded = wrapSms(builtMessage);

        return encoded;
    }

    /**
     * encrypt a request and, unless it is sent by SMS, prefix the session value
     *
     * @param someText a request message
     * @return an encrypted and wrapped message
     */
    private static String wrapMessage(final String messageType, String someText) {
        // For the "SMS" type the result is just the encrypted text. For any other type it is the
        // session value from Settings, a space, then the encrypted text; for example, session
        // value S and ciphertext C give "S C".
        final String wrappedMessage = messageType.equals("SMS") ? encryptMessage(someText) : Settings
                .getSessionValue() + " " + encryptMessage(someText);
        return wrappedMessage;
    }

    private static String wrapEncryption(String someText) {
        // The id is taken before the try, so the counter advances and ResponseStore is updated
        // even if the encoding below fails.
        final String someInfo = nextRequestId(someText);
        final String messageType = Settings.getSenderType();
        String encoded;
        try {
            // The login request has no session prefix in either sender mode. It is "LogOn", the
            // public key text, a space, and the encrypted id-prefixed message.
            final String logOnRequest = "LogOn" + EncryptionHelper.getInstance().getPublicKeyText()
                    + " " + encryptMessage(someInfo);
            encoded = selectSender(messageType)
                    .transform(logOnRequest, sequence);
        } catch (Exception ex) {
            // Any exception while encrypting or transforming yields the string "45002" instead of
            // an encoded message, so callers receive that string rather than an exception.
            encoded = Integer.toString(45002);
        }
        return encoded;
    }

    private static String wrapSms(final String someText) {
        final String someInfo = nextRequestId(someText);
        final String messageType = Settings.getSenderType();
        String encoded;
        try {
            // Wrapping happens inside the try, so failures in encryption or in reading the session
            // value also produce the fallback string.
            encoded = selectSender(messageType)
                    .transform(wrapMessage(messageType, someInfo), sequence);
        } catch (Exception ex) {
            encoded = Integer.toString(45002);
        }
        return encoded;
    }

    private static void sendSms(final String someText) {
        final String someInfo = nextRequestId(someText);
        final String messageType = Settings.getSenderType();
        try {
            // Uses emit, not transform, so nothing comes back to return.
            selectSender(messageType)
                    .emit(wrapMessage(messageType, someInfo));
        } catch (Exception ex) {
            // sending failures are ignored
        }
    }


    private static TextTransformer selectSender(String messageType) {
        final TextTransformer smsSender = new AndroidSmsSender();
        // Any type other than exactly "SMS" gets a new HttpSender, while "SMS" gets the
        // AndroidSmsSender created here. A new sender is made for each message.
        return !messageType.equals("SMS") ? new HttpSender() : smsSender;
    }

    private static String nextRequestId(String s) {
        final byte rid = nextSequence();
        // The id is stored in ResponseStore before the text is returned. The signed byte is
        // printed as an int followed by a space, so id 7 and text "T" give "7 T".
        ResponseStore.getInstance().setLastRequestId(rid);
        return ((int) rid) + " " + s;
    }

    private static String encryptMessage(String s) {
        // Digits are normalized by CurrencyUtil first, so the encrypted text carries the
        // normalized digits, including those in the request id prefix.
        final String normalizedRequest = CurrencyUtil.normalizeDigits(s);
        final String encrypted = EncryptionHelper.getInstance().encrypt(normalizedRequest);

        return encrypted;
    }


}
