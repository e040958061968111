/*
 * Builds the space-separated request strings the program sends, with one static method per request
 * type. Each builder starts from a fixed template and swaps its upper-case tokens one at a time
 * through replacePlaceholder, which quotes the value and throws MessageTemplateException when a
 * token is missing. Most templates open with CIF, filled from Settings.getDefaultValue(), and
 * close with L=LANGUAGE, filled by getLanguageCode(). The payment builders also fill EMAIL and
 * PHONE_NO from Settings, and fill the five parameter slots through appendPaymentParams or the
 * same loops written inline. Apart from the logger, no state is kept between calls. Every public
 * builder that fills tokens catches the template exception, logs it and returns the string as far
 * as it got, so any tokens not yet filled are still in it.
 */
package unnamed;

public class MessageBuilder implements DummyValues {
	/**
	 * Shared by the builders for error reports. The builders swallow MessageTemplateException, so
	 * a log line here is the only sign that a returned message still holds raw tokens.
	 */
	private static final AppLogger logger = AppDebug.fromString("MessageElementsReplacer");
	
	/**
	 * Takes no caller input, so only CIF and the language code are filled. On a template failure
	 * the stack trace is printed as well as logged.
	 */
	public static String buildPaymentHistoryMessage(){
		String tagLanguageReplaced;
		String tag = new String("CIF paymentHistory L=LANGUAGE");
		// The result starts as the raw template, so if the first replacement throws, the method
		// still returns a non-null string with every token left in place.
		tagLanguageReplaced = tag;
		try {
			tagLanguageReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPaymentHistory:" + e.getMessage());
			e.printStackTrace();
		}
		return tagLanguageReplaced;
	}
	
	/**
	 * Builds the constraint request for one service. The result starts from the template so the
	 * catch path has something to return.
	 */
	public static String buildTransferConstraintMessage(long serviceId){
		String transferConstraint; 
		String tag = new String("CIF TransferConstraint SERVICE_ID L=LANGUAGE");
		transferConstraint = tag;
		try {
			transferConstraint = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			// Long.toString gives plain decimal text, so a serviceId of 42 is passed to
			// Quoting.quote as "42", and a negative id keeps its leading minus sign.
			transferConstraint = replacePlaceholder(transferConstraint, "SERVICE_ID", Long.toString(serviceId));
			transferConstraint = replacePlaceholder(transferConstraint, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createTransferConstraint:" + e.getMessage());
		}
		return transferConstraint;
	}
	/**
	 * Card fields are read through the Card getters. A null card throws NullPointerException,
	 * which the catch for MessageTemplateException does not handle.
	 */
	public static String buildCardBalanceMessage(Card card){
		String cardBalanceReplaced;
		String tag = new String("CIF cb PIN2 PAN CVV2 EXPIRE_DATE L=LANGUAGE");
		cardBalanceReplaced = tag;
		try {
			cardBalanceReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			// PAN is filled before PIN2 even though PIN2 comes first in the template. Each search
			// takes the first match of its own token name, so the position in the template decides
			// where a value lands, not the order of these calls.
			cardBalanceReplaced = replacePlaceholder(cardBalanceReplaced, "PAN", card.getPan());
			cardBalanceReplaced = replacePlaceholder(cardBalanceReplaced, "PIN2", card.getPin2());
			cardBalanceReplaced = replacePlaceholder(cardBalanceReplaced, "CVV2", card.getCvv2());
			cardBalanceReplaced = replacePlaceholder(cardBalanceReplaced, "EXPIRE_DATE", card.getExpireDate());
			cardBalanceReplaced = replacePlaceholder(cardBalanceReplaced, "LANGUAGE", getLanguageCode());		
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCardBalance:" + e.getMessage());
		}
		return cardBalanceReplaced;
	}
	
	/**
	 * The template holds both PIN2 and NEW_PIN2. The PIN2 search relies on the standalone PIN2
	 * sitting before NEW_PIN2. If the template were reordered, indexOf("PIN2") would match the
	 * tail of NEW_PIN2 and put the current PIN2 inside that token.
	 */
	public static String buildChangePin2Message(Card card, String newPin2){
		String cardChangePin2Replaced;
		String tag = new String("CIF cc PIN2 PAN CVV2 EXPIRE_DATE NEW_PIN2 L=LANGUAGE");
		cardChangePin2Replaced = tag;
		try {
			cardChangePin2Replaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			cardChangePin2Replaced = replacePlaceholder(cardChangePin2Replaced, "PAN", card.getPan());
			cardChangePin2Replaced = replacePlaceholder(cardChangePin2Replaced, "PIN2", card.getPin2());
			cardChangePin2Replaced = replacePlaceholder(cardChangePin2Replaced, "CVV2", card.getCvv2());
			cardChangePin2Replaced = replacePlaceholder(cardChangePin2Replaced, "EXPIRE_DATE", card.getExpireDate());
			// By this point the standalone PIN2 is already replaced, so NEW_PIN2 is the only
			// remaining token that contains PIN2, and newPin2 goes into it.
			cardChangePin2Replaced = replacePlaceholder(cardChangePin2Replaced, "NEW_PIN2", newPin2);
			cardChangePin2Replaced = replacePlaceholder(cardChangePin2Replaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createChangePin2:" + e.getMessage());
		}
		return cardChangePin2Replaced;
	}
	
	/**
	 * EMAIL and PHONE_NO come from Settings and fall back to Quoting.nullPlaceholder() when
	 * unset.
	 */
	public static String buildBillPaymentByCardMessage(Card card, String billId, String paymentId){
		// Combines the card fields with the bill and payment ids from the caller, plus the contact
		// details that the Javadoc above describes.
		String billPayment;
		String tag = new String("CIF cbp PIN2 PAN CVV2 EXPIRE_DATE BILL_ID PAYMENT_ID EMAIL PHONE_NO L=LANGUAGE");
		billPayment = tag;
		try {
			billPayment = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			billPayment = replacePlaceholder(billPayment, "PAN", card.getPan());
			billPayment = replacePlaceholder(billPayment, "PIN2", card.getPin2());
			billPayment = replacePlaceholder(billPayment, "CVV2", card.getCvv2());
			billPayment = replacePlaceholder(billPayment, "EXPIRE_DATE", card.getExpireDate());
			// BILL_ID and PAYMENT_ID are inserted as given by the caller, with only the quoting
			// that replacePlaceholder applies.
			billPayment = replacePlaceholder(billPayment, "BILL_ID", billId);
			billPayment = replacePlaceholder(billPayment, "PAYMENT_ID", paymentId);
			// getEmail and getPhoneNumber never hand on a null or empty value, so these two slots
			// always receive something to quote.
			billPayment = replacePlaceholder(billPayment, "EMAIL", getEmail());
			billPayment = replacePlaceholder(billPayment, "PHONE_NO", getPhoneNumber());
			billPayment = replacePlaceholder(billPayment, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createBillPayment:" + e.getMessage());
		}
		return billPayment;
	}	
	
	/**
	 * Builds a balance request for one deposit, with DEPOSIT taken directly from the argument.
	 */
	public static String buildBalanceMessage(String deposit){
		String tagLanguageReplaced;
		String tag = new String("CIF bo DEPOSIT L=LANGUAGE");
		tagLanguageReplaced = tag;
		try {
			tagLanguageReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "DEPOSIT", deposit);
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createBalance:" + e.getMessage());
		}
		return tagLanguageReplaced;
	}
	
	/**
	 * Builds a report request for a bill payment from the caller's bill and payment ids. Its catch
	 * logs a fixed line without the exception text.
	 */
	public static String buildBillPaymentReportMessage(String billId, String paymentId){
		String tagLanguageReplaced;
		String tag = new String("CIF BRP BILL_ID PAYMENT_ID L=LANGUAGE");
		tagLanguageReplaced = tag;
		try {
			tagLanguageReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "BILL_ID", billId);
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "PAYMENT_ID", paymentId);
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createBillPaymentReport");
		}
		return tagLanguageReplaced;
	}
	
	/**
	 * Fills a TOPUP request. PHONE_NO here comes from the phoneNumber argument, not from Settings
	 * through getPhoneNumber, unlike the bill payment builders.
	 */
	public static String buildPopupMessage(String phoneNumber, String amount, Card card){
		String createPopup;
		String tag = new String("CIF TOPUP PIN2 PAN CVV2 EXPIRE_DATE PHONE_NO AMOUNT L=LANGUAGE");
		createPopup = tag;
		try {
			createPopup = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createPopup = replacePlaceholder(createPopup, "PIN2", card.getPin2());
			createPopup = replacePlaceholder(createPopup, "PAN", card.getPan());
			createPopup = replacePlaceholder(createPopup, "CVV2", card.getCvv2());
			createPopup = replacePlaceholder(createPopup, "EXPIRE_DATE", card.getExpireDate());
			createPopup = replacePlaceholder(createPopup, "PHONE_NO", phoneNumber);
			createPopup = replacePlaceholder(createPopup, "AMOUNT", amount);			
			createPopup = replacePlaceholder(createPopup, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPopup:" + e.getMessage());
		}
		return createPopup;
	}
	
	/**
	 * Builds a bill payment charged to a deposit. It has no card fields, and EMAIL and PHONE_NO
	 * come from Settings through the fallback helpers.
	 */
	public static String buildDepositBillPaymentMessage(String deposit, String billId, String paymentId){
		String depositBillPayment;
		String tag = new String("CIF dbp BILL_ID PAYMENT_ID DEPOSIT EMAIL PHONE_NO L=LANGUAGE");
		depositBillPayment = tag;
		try {
			depositBillPayment = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			depositBillPayment = replacePlaceholder(depositBillPayment, "BILL_ID", billId);
			depositBillPayment = replacePlaceholder(depositBillPayment, "PAYMENT_ID", paymentId);
			depositBillPayment = replacePlaceholder(depositBillPayment, "DEPOSIT", deposit);
			depositBillPayment = replacePlaceholder(depositBillPayment, "EMAIL", getEmail());
			depositBillPayment = replacePlaceholder(depositBillPayment, "PHONE_NO", getPhoneNumber());
			depositBillPayment = replacePlaceholder(depositBillPayment, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createBillPayment:" + e.getMessage());
		}
		return depositBillPayment;
	}
	
	/**
	 * Starts with the literal 0 instead of CIF and has no language slot, so neither
	 * Settings.getDefaultValue() nor Settings.getLanguage() is read. The standalone PASSWORD token
	 * sits before CONFIRMPASSWORDOTP, so indexOf("PASSWORD") finds the right slot. Reordering the
	 * template would put the password inside the OTP token.
	 */
	public static String buildLoginMessage(	String username, String password, String otpSync, String loginType){
		String tagPasswordReplaced;
		String tag = new String("0 login USERNAME PASSWORD CONFIRMPASSWORDOTP LOGIN_TYPE");
		tagPasswordReplaced = tag;
		try {
			tagPasswordReplaced = replacePlaceholder(tag, "USERNAME", username);
			tagPasswordReplaced = replacePlaceholder(tagPasswordReplaced, "PASSWORD", password);
			// otpSync must not be null. An empty value, or one equal to
			// Quoting.nullPlaceholder(), fills the slot with an empty value. Anything else is
			// sent as "OtpSync<" plus the value, so "123" becomes "OtpSync<123" before quoting.
			if(otpSync.length() == 0 || otpSync.equals("") || otpSync.equals(Quoting.nullPlaceholder()) || otpSync == null)
				tagPasswordReplaced = replacePlaceholder(tagPasswordReplaced, "CONFIRMPASSWORDOTP", "");
			else
				tagPasswordReplaced = replacePlaceholder(tagPasswordReplaced, "CONFIRMPASSWORDOTP", "OtpSync<" + otpSync);
			// LOGIN_TYPE is filled last, directly from the caller's loginType.
			tagPasswordReplaced = replacePlaceholder(tagPasswordReplaced, "LOGIN_TYPE", loginType);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createLoginData:" + e.getMessage());
		}	
		return tagPasswordReplaced;
	}
	
	/**
	 * Builds the achTransfer request. The two name parts are joined into one NAME value, and the
	 * source deposit fills FIRST_DEPOSIT.
	 */
	public static String buildPayaTransferMessage(String firstDeposit, String ibanCode, String firstName, String lastName, String amount){
		String payaMessage;
		String tag = new String("CIF achTransfer AMOUNT IBAN_CODE NAME FIRST_DEPOSIT L=LANGUAGE");
		payaMessage = tag;
		try {
			payaMessage = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			payaMessage = replacePlaceholder(payaMessage, "AMOUNT", amount);
			payaMessage = replacePlaceholder(payaMessage, "IBAN_CODE", ibanCode);
			// Joining with a space and then trimming drops the gap when one part is empty. For
			// example, "" and "X" give " X", which trims to "X". A null part is rendered as the
			// text "null" by string concatenation.
			payaMessage = replacePlaceholder(payaMessage, "NAME", (firstName + " " + lastName).trim());
			payaMessage = replacePlaceholder(payaMessage, "FIRST_DEPOSIT", firstDeposit);
			payaMessage = replacePlaceholder(payaMessage, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPayaTransfer:" + e.getMessage());
		}
		return payaMessage;
	}
	
	/**
	 * Repeats the currency slot once for each array entry, and the values end up in reverse order.
	 * For ["A","B","C"] the slot becomes the quoted C, B and A, separated by spaces. An empty
	 * array leaves the CURRENCY_TYPE token untouched. A null array throws NullPointerException at
	 * the length check.
	 */
	private static String replaceCurrencyTypes(String tagLanguageReplaced, String memberKey, String[] currencyTypes) throws MessageTemplateException{
		// Taken once, before any replacement. It stays correct because each round writes its value
		// starting at exactly this offset and inserts the next token at the same offset, ahead of
		// that value.
		int index = tagLanguageReplaced.indexOf(memberKey);
		for (int i=0; i<currencyTypes.length; i++){
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, memberKey, currencyTypes[i]);
			// Stopping after the last value means no spare CURRENCY_TYPE token is inserted. With a
			// single value the loop fills the slot once and inserts nothing.
			if((currencyTypes.length - 1 )== i)
				break;
			// Puts a fresh token plus a space just before the value that was written. For
			// ["A","B"], the first round gives qA, this line gives "CURRENCY_TYPE qA", and the
			// next round gives "qB qA".
			tagLanguageReplaced = tagLanguageReplaced.substring(0, index) + "CURRENCY_TYPE " + tagLanguageReplaced.substring(index, tagLanguageReplaced.length());		
		}				
		return  tagLanguageReplaced;
	}
	
	/**
	 * Fills the five PARAMn/VALn slot pairs. For the first min(params.length, 5) entries, the name
	 * comes from payment.getInputParameters() at the same index, so that array must be at least
	 * that long. The value is params[i].getEncryptedOrText(), trimmed. Entries past the fifth are
	 * dropped. Every slot left over, or all five when params is null, gets
	 * Quoting.nullPlaceholder() for both name and value, so no PARAMn or VALn token survives.
	 * For example, two params fill slots 0 and 1, and slots 2 to 4 get the placeholder.
	 */
	private static String appendPaymentParams(String tag, PaymentDetailDto payment, ConstrainedTextField[] params) throws MessageTemplateException{
		// i is shared by both loops, so the padding loop below starts at the first slot the
		// caller's params did not fill.
		int i = 0; 
		if (params != null) {
			// the message has five parameter slots
			while(i < params.length && i < 5){
				// A getInputParameters() array shorter than params throws
				// ArrayIndexOutOfBoundsException. That is not a MessageTemplateException, so it
				// passes through the builders' catch blocks.
				tag = replacePlaceholder(tag, paramNames[i], payment.getInputParameters()[i].getIdentifier());
				// Only the value is trimmed. The identifier from the input parameter is inserted
				// as returned.
				tag = replacePlaceholder(tag, valueNames[i], params[i].getEncryptedOrText().trim());
				i++;
			}
		}
		// When params has five or more entries, i is already 5 and this loop does nothing.
		while(i < 5){
			tag = replacePlaceholder(tag, paramNames[i], Quoting.nullPlaceholder());
			tag = replacePlaceholder(tag, valueNames[i], Quoting.nullPlaceholder());
			i++;
		}
		return tag;
	}
	
	/**
	 * Always uses the RtgsStatus template whatever the transfer type, unlike
	 * buildIbanTransferStatusWithDatesMessage. The transfer's getRefNum() fills SERIAL.
	 */
	public static String buildIbanTransferStatusMessage(Recipient transfer){
		String createIbanTransferStatus;
		String tag = new String("CIF RtgsStatus SERIAL L=LANGUAGE");
		createIbanTransferStatus = tag;
		try {
			// Qualifying replacePlaceholder with the class name makes the same call as the
			// unqualified form used elsewhere.
			createIbanTransferStatus = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "SERIAL", transfer.getRefNum());
			createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			MessageBuilder.logger.error("Exception in createIbanTransferStatus:" + e.getMessage());
		}
		return createIbanTransferStatus;
	}

	/**
	 * LOAN_CODE is read through loan.getKey().getLoanNumber().getValue(), so each link in that chain
	 * must be non-null.
	 */
	public static String buildLoanPaymentByCardMessage(IndexedKeyDto loan, String amount, Card card){
		// Builds a loan payment from a card. The loan number is read through the chain the Javadoc
		// names, and a null anywhere in it throws NullPointerException, which the catch does not
		// handle.
		String loanPaymentByCard;
		String tag = new String("CIF LPC PIN2 PAN CVV2 EXPIRE_DATE AMOUNT LOAN_CODE L=LANGUAGE");
		loanPaymentByCard = tag;
		try {
			loanPaymentByCard = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "PIN2", card.getPin2());
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "PAN", card.getPan());
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "CVV2", card.getCvv2());
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "EXPIRE_DATE", card.getExpireDate());
			// AMOUNT is taken from the caller as text, and only quoting is applied to it.
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "AMOUNT", amount);
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "LOAN_CODE", loan.getKey().getLoanNumber().getValue());
			loanPaymentByCard = MessageBuilder.replacePlaceholder(loanPaymentByCard, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			MessageBuilder.logger.error("Exception in createLoanPaymentByCard:" + e.getMessage());
		}
		return loanPaymentByCard;
	}
	
	/**
	 * Builds a loan payment debited from a deposit. The loan number comes from the same getter
	 * chain as buildLoanPaymentByCardMessage, with the same non-null requirement.
	 */
	public static String buildLoanPaymentMessage(IndexedKeyDto loan, String amount, String deposit){
		String loanPayment;
		String tag = new String("CIF LP AMOUNT LOAN_CODE DEPOSIT L=LANGUAGE");
		loanPayment = tag;
		try {
			loanPayment = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			loanPayment = MessageBuilder.replacePlaceholder(loanPayment, "AMOUNT", amount);
			loanPayment = MessageBuilder.replacePlaceholder(loanPayment, "LOAN_CODE", loan.getKey().getLoanNumber().getValue());
			loanPayment = MessageBuilder.replacePlaceholder(loanPayment, "DEPOSIT", deposit);
			loanPayment = MessageBuilder.replacePlaceholder(loanPayment, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			MessageBuilder.logger.error("Exception in createLoanPayment:" + e.getMessage());
		}
		return loanPayment;
	}
	
	/**
	 * Fills the parameter slots with the same two loops as appendPaymentParams, written inline.
	 * This template has no EMAIL, PHONE_NO or language tokens. tag is reassigned in place, so on
	 * failure the string filled so far is returned.
	 */
	public static String buildPaymentPreviewMessage(PaymentDetailDto payment, ConstrainedTextField[] params){
		String tag = new String("CIF PAYMENTPREVIEW PAYMENT_ID PARAM0 VAL0 PARAM1 VAL1 PARAM2 VAL2 PARAM3 VAL3 PARAM4 VAL4");
		try {
			tag = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			// PAYMENT_ID comes from payment.getId(), so a null payment fails here with
			// NullPointerException before any slot is touched.
			tag = replacePlaceholder(tag, "PAYMENT_ID", payment.getId());
			
			int i = 0; 
			if (params != null) {
				// Caps the loop at the template's five slot pairs. Extra params are ignored, and
				// the second loop pads any slots that are left.
				while(i < params.length && i < 5){
					tag = replacePlaceholder(tag, paramNames[i], payment.getInputParameters()[i].getIdentifier());
					tag = replacePlaceholder(tag, valueNames[i], params[i].getEncryptedOrText().trim());
					i++;
				}
			}
			while(i < 5){
				tag = replacePlaceholder(tag, paramNames[i], Quoting.nullPlaceholder());
				tag = replacePlaceholder(tag, valueNames[i], Quoting.nullPlaceholder());
				i++;
			}
		} catch (MessageTemplateException e) {
			MessageBuilder.logger.error("Exception in createPaymentPreview: " + e.getMessage());
			e.printStackTrace();
		}
		return tag;
	}	
	
	/**
	 * Builds a card payment with no language slot. The card fields, payment id and contact details
	 * are filled first, and the parameter slots last.
	 */
	public static String buildPaymentMessage(PaymentDetailDto payment, ConstrainedTextField[] params, Card card){
		String createPayment;
		String tag = new String("CIF PAYMENT PIN2 PAN CVV2 EXPIRE_DATE PAYMENT_ID PARAM0 VAL0 PARAM1 VAL1 PARAM2 VAL2 PARAM3 VAL3 PARAM4 VAL4 EMAIL PHONE_NO");
		createPayment = tag;
		try {
			createPayment = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createPayment = replacePlaceholder(createPayment, "PIN2", card.getPin2());
			createPayment = replacePlaceholder(createPayment, "PAN", card.getPan());
			createPayment = replacePlaceholder(createPayment, "CVV2", card.getCvv2());
			createPayment = replacePlaceholder(createPayment, "EXPIRE_DATE", card.getExpireDate());	
			createPayment = replacePlaceholder(createPayment, "PAYMENT_ID", payment.getId());
			// EMAIL and PHONE_NO are filled before the parameter values go in, so those values are
			// never searched for the EMAIL or PHONE_NO tokens.
			createPayment = replacePlaceholder(createPayment, "EMAIL", getEmail());
			createPayment = replacePlaceholder(createPayment, "PHONE_NO", getPhoneNumber());
			// Runs last and fills all five PARAMn/VALn pairs, padding with
			// Quoting.nullPlaceholder() wherever params runs out.
			createPayment = appendPaymentParams(createPayment, payment, params);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPayment: " + e.getMessage());
			e.printStackTrace();
		}
		return createPayment;
	}
	
	/**
	 * Builds a payment from a deposit. DEPOSIT comes from account.getAccountNumber(), and PIN2,
	 * OTP, OTPSYNC and TICKET come from the caller.
	 */
	public static String buildDepositPaymentMessage(PaymentDetailDto payment, ConstrainedTextField[] params, AccountDto account, String pin2, String otp, String otpSync,String ticket){
		String createDepositPayment;
		String tag = new String("CIF PSD DEPOSIT PAYMENT_ID PIN2 OTP OTPSYNC TICKET PARAM0 VAL0 PARAM1 VAL1 PARAM2 VAL2 PARAM3 VAL3 PARAM4 VAL4 EMAIL PHONE_NO");
		createDepositPayment = tag;
		try {
			createDepositPayment = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createDepositPayment = replacePlaceholder(createDepositPayment, "DEPOSIT", account.getAccountNumber());
			createDepositPayment = replacePlaceholder(createDepositPayment, "PAYMENT_ID", payment.getId());
			createDepositPayment = replacePlaceholder(createDepositPayment, "PIN2", pin2);
			// The standalone OTP sits before OTPSYNC in the template, so indexOf("OTP") lands on
			// the right slot. If OTPSYNC came first, the one-time password would be written into
			// it.
			createDepositPayment = replacePlaceholder(createDepositPayment, "OTP", otp);
			// Applies the same otpSync rule as buildLoginMessage, this time to the OTPSYNC token.
			// otpSync must be non-null, because length() is called first.
			if(otpSync.length() == 0 || otpSync.equals("") || otpSync.equals(Quoting.nullPlaceholder()) || otpSync == null)
				createDepositPayment = replacePlaceholder(createDepositPayment, "OTPSYNC", "");
			else
				createDepositPayment = replacePlaceholder(createDepositPayment, "OTPSYNC", "OtpSync<" + otpSync);
			createDepositPayment = replacePlaceholder(createDepositPayment, "TICKET", ticket);
			createDepositPayment = replacePlaceholder(createDepositPayment, "EMAIL", getEmail());
			createDepositPayment = replacePlaceholder(createDepositPayment, "PHONE_NO", getPhoneNumber());
			createDepositPayment = appendPaymentParams(createDepositPayment, payment, params);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPaymentByDeposit" + e.getMessage());
			e.printStackTrace();
		}
		return createDepositPayment;
	}	
	
	/**
	 * refresh picks between two operation names, and only CIF is then filled.
	 */
	public static String buildPaymentServicesMessage(boolean refresh){
		String paymentServices;
		String tag;
		if(refresh)
			tag = new String("CIF PAYMENTSERVICESSMS");
		else
			tag = new String("CIF PAYMENTSERVICES");
		
		try {
			paymentServices = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPaymentServices:" + e.getMessage());
			e.printStackTrace();
			// The catch assigns tag because paymentServices has no value before the try. The
			// compiler needs it definitely assigned at the return.
			paymentServices = tag;
		}
		return paymentServices;
	}
	
	/**
	 * Builds the rate request for one or more currencies. CIF is filled first, then the currency
	 * slot is expanded in place, and the language is filled last.
	 */
	public static String buildCurrencyRateMessage(String[] currencyTypes){
		String tagCurrencyTypeReplaced;
		String tag = new String("CIF U CURRENCY_TYPE L=LANGUAGE");
		tagCurrencyTypeReplaced = tag;
		try {
			tagCurrencyTypeReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			// The values end up in reverse array order, as traced in replaceCurrencyTypes.
			tagCurrencyTypeReplaced = replaceCurrencyTypes(tagCurrencyTypeReplaced, "CURRENCY_TYPE", currencyTypes);
			tagCurrencyTypeReplaced = replacePlaceholder(tagCurrencyTypeReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCurrencyRate:" + e.getMessage());
		}
		return tagCurrencyTypeReplaced;
	}
	
	/**
	 * Takes no caller input. Only CIF and the language code are filled.
	 */
	public static String buildUserLoanMessage(){
		String tagLanguageReplaced;
		String tag = new String("CIF li L=LANGUAGE");
		tagLanguageReplaced = tag;
		try {
			tagLanguageReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createUserLoan:" + e.getMessage());
		}
		return tagLanguageReplaced;
	}
	
	/**
	 * Builds a statement request from the four card fields.
	 */
	public static String buildCardStatementMessage(Card card){
		String cardStatemntReplaced;
		String tag = new String("CIF cs PIN2 PAN CVV2 EXPIRE_DATE L=LANGUAGE");
		cardStatemntReplaced = tag;
		try {
			cardStatemntReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			cardStatemntReplaced = replacePlaceholder(cardStatemntReplaced, "PAN", card.getPan());
			cardStatemntReplaced = replacePlaceholder(cardStatemntReplaced, "PIN2", card.getPin2());
			cardStatemntReplaced = replacePlaceholder(cardStatemntReplaced, "CVV2", card.getCvv2());
			cardStatemntReplaced = replacePlaceholder(cardStatemntReplaced, "EXPIRE_DATE", card.getExpireDate());
			cardStatemntReplaced = replacePlaceholder(cardStatemntReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCardStatement:" + e.getMessage());
		}
		return cardStatemntReplaced;
	}	
	
	/**
	 * The standalone PAN sits before SECOND_PAN in the template, so the PAN search matches the
	 * first card's slot and secondPan fills its own token afterwards.
	 */
	public static String buildCardToCardTransferMessage(Card card, String amount, String secondPan){
		String cardToCardTransfer;
		String tag = new String("CIF tr PIN2 AMOUNT PAN CVV2 EXPIRE_DATE SECOND_PAN L=LANGUAGE");
		cardToCardTransfer = tag;
		try {
			cardToCardTransfer = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "PAN", card.getPan());
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "PIN2", card.getPin2());
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "CVV2", card.getCvv2());
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "EXPIRE_DATE", card.getExpireDate());
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "AMOUNT", amount);
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "SECOND_PAN", secondPan);
			cardToCardTransfer = replacePlaceholder(cardToCardTransfer, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createTransferCardToCard:" + e.getMessage());
		}
		return cardToCardTransfer;
	}	
	
	/**
	 * The literal 100 in the template is sent unchanged. Only CIF, DEPOSIT and LANGUAGE are
	 * replaced.
	 */
	public static String buildStatementMessage(String deposit){
		String createStatement;
		String tag = new String("CIF no 100 DEPOSIT L=LANGUAGE");
		createStatement = tag;
		try {
			createStatement = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createStatement = replacePlaceholder(createStatement, "DEPOSIT", deposit);
			createStatement = replacePlaceholder(createStatement, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createStatement:" + e.getMessage());
		}
		return createStatement;
	}
	
	/**
	 * Builds the PBCA request from a deposit and a time period. DEPOSIT is filled before
	 * TIME_PERIOD, although TIME_PERIOD comes first in the template.
	 */
	public static String buildCancelSelectedDepositPeriodicBalanceMessage(String deposit, String timePeriod){
		String createSelectedDepositPeriodicBalance;
		String tag = new String("CIF PBCA TIME_PERIOD DEPOSIT L=LANGUAGE");
		createSelectedDepositPeriodicBalance = tag;
		try {
			createSelectedDepositPeriodicBalance = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createSelectedDepositPeriodicBalance = replacePlaceholder(createSelectedDepositPeriodicBalance, "DEPOSIT", deposit);
			createSelectedDepositPeriodicBalance = replacePlaceholder(createSelectedDepositPeriodicBalance, "TIME_PERIOD", timePeriod);
			createSelectedDepositPeriodicBalance = replacePlaceholder(createSelectedDepositPeriodicBalance, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCancelSelectedDepositPeriodicBalance:" + e.getMessage());
		}
		return createSelectedDepositPeriodicBalance;
	}	

	/**
	 * periodicType fills the REQUEST_TYPE token.
	 */
	public static String buildCancelAllDepositsPeriodicBalanceMessage(String deposit, String timePeriod, String periodicType){
		String createAllDepositsPeriodicBalance;
		String tag = new String("CIF pl DEPOSIT TIME_PERIOD REQUEST_TYPE L=LANGUAGE");
		createAllDepositsPeriodicBalance = tag;
		try {
			createAllDepositsPeriodicBalance = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createAllDepositsPeriodicBalance = replacePlaceholder(createAllDepositsPeriodicBalance, "DEPOSIT", deposit);
			createAllDepositsPeriodicBalance = replacePlaceholder(createAllDepositsPeriodicBalance, "TIME_PERIOD", timePeriod);
			createAllDepositsPeriodicBalance = replacePlaceholder(createAllDepositsPeriodicBalance, "REQUEST_TYPE", periodicType);
			createAllDepositsPeriodicBalance = replacePlaceholder(createAllDepositsPeriodicBalance, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCancelAllDepositsPeriodicBalance:" + e.getMessage());
		}
		return createAllDepositsPeriodicBalance;
	}

	/**
	 * Builds a confirmation keyed by requestId, with PIN2, TICKET and the one-time password
	 * fields.
	 */
	public static String buildDepositToOthersConfirmMessage(String requestId, String pin2, String otp, String otpSync,String ticket){
		String createDepositToOthersDepositConfirm;
		String tag = new String("CIF tar REQUEST_ID PIN2 TICKET OTP OTPSYNC L=LANGUAGE");
		createDepositToOthersDepositConfirm = tag;
		try {
			createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "REQUEST_ID", requestId);
			createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "PIN2", pin2);
			createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "OTP", otp);
			// Applies the same otpSync rule as buildLoginMessage to the OTPSYNC token. The
			// standalone OTP is already filled, so this search cannot match it.
			if(otpSync.length() == 0 || otpSync.equals("") || otpSync.equals(Quoting.nullPlaceholder()) || otpSync == null)
				createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "OTPSYNC", "");
			else
				createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "OTPSYNC", "OtpSync<" + otpSync);
			createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "TICKET", ticket);
			createDepositToOthersDepositConfirm = MessageBuilder.replacePlaceholder(createDepositToOthersDepositConfirm, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createDepositToOthersDepositConfirm:" + e.getMessage());
		}
		return createDepositToOthersDepositConfirm;
	}	
	
	public static String buildIbanTransferStatusWithDatesMessage(Recipient transfer){
		String createIbanTransferStatus;
		String tag;
		// type 4 asks for the ACH status; the RTGS template has no date or source deposit fields
		boolean achTransfer = transfer.getType() == 4;
		
		if(achTransfer)
			tag = new String("CIF AchStatus DATE END_DATE SERIAL FIRST_DEPOSIT L=LANGUAGE");
		else
			tag = new String("CIF RtgsStatus SERIAL L=LANGUAGE");
		
		createIbanTransferStatus = tag;
		try {
			
			createIbanTransferStatus = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			if(achTransfer) {
				// The ACH request is sent without a date range: both date tokens get
				// Quoting.nullString(). DATE is searched first, and its standalone token comes
				// before END_DATE, so END_DATE keeps its own token for the next line.
				createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "DATE", Quoting.nullString());
				createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "END_DATE", Quoting.nullString());
			}
			createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "SERIAL", transfer.getRefNum());
			// FIRST_DEPOSIT gets Quoting.zeroAddress() instead of a deposit from the transfer. The
			// RTGS template has no such token, so this step is skipped for it.
			if(achTransfer)
				createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "FIRST_DEPOSIT", Quoting.zeroAddress());
			createIbanTransferStatus = MessageBuilder.replacePlaceholder(createIbanTransferStatus, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createIbanTransferStatus:" + e.getMessage());
		}
		return createIbanTransferStatus;
	}
	
	/**
	 * A fixed literal with no CIF and no quoting. It does not read Settings and cannot throw.
	 */
	public static String buildLogoutMessage(){
		return "0 logout";	
	}
	
	/**
	 * Builds the ht request from the four card fields. On a template failure the stack trace is
	 * printed as well as logged.
	 */
	public static String buildHotCardMessage(Card card){
		String createHotCard;
		String tag = new String("CIF ht PIN2 PAN CVV2 EXPIRE_DATE L=LANGUAGE");
		createHotCard = tag;
		try {
			createHotCard = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createHotCard = replacePlaceholder(createHotCard, "PAN", card.getPan());
			createHotCard = replacePlaceholder(createHotCard, "PIN2", card.getPin2());
			createHotCard = replacePlaceholder(createHotCard, "CVV2", card.getCvv2());
			createHotCard = replacePlaceholder(createHotCard, "EXPIRE_DATE", card.getExpireDate());
			createHotCard = replacePlaceholder(createHotCard, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createHotCard:" + e.getMessage());
			e.printStackTrace();
		}
		return createHotCard;
	}
	
	/**
	 * Builds a cancel request for one ACH transfer, with serial filling SERIAL.
	 */
	public static String buildCancelAchTransferMessage(String serial){
		String createCancelAchTransfer;
		String tag = new String("CIF cancelAchTransfer SERIAL L=LANGUAGE");
		createCancelAchTransfer = tag;
		try {
			createCancelAchTransfer = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createCancelAchTransfer = replacePlaceholder(createCancelAchTransfer, "SERIAL", serial);
			createCancelAchTransfer = replacePlaceholder(createCancelAchTransfer, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCancelAchTransfer" + e.getMessage());
		}
		return createCancelAchTransfer;
	}
	
	/**
	 * Builds the PSCA request. It has the same shape as the periodic balance cancel, under a
	 * different operation name.
	 */
	public static String buildCancelSelectedDepositPeriodicStatementMessage(String deposit, String timePeriod){
		String createCancelSelectedDepositPeriodicStatement;
		String tag = new String("CIF PSCA TIME_PERIOD DEPOSIT L=LANGUAGE");
		createCancelSelectedDepositPeriodicStatement = tag;
		try {
			createCancelSelectedDepositPeriodicStatement = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createCancelSelectedDepositPeriodicStatement = replacePlaceholder(createCancelSelectedDepositPeriodicStatement, "DEPOSIT", deposit);
			createCancelSelectedDepositPeriodicStatement = replacePlaceholder(createCancelSelectedDepositPeriodicStatement, "TIME_PERIOD", timePeriod);
			createCancelSelectedDepositPeriodicStatement = replacePlaceholder(createCancelSelectedDepositPeriodicStatement, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createCancelSelectedDepositPeriodicStatement:" + e.getMessage());
		}
		return createCancelSelectedDepositPeriodicStatement;
	}	
	
	/**
	 * The template places SECOND_DEPOSIT before FIRST_DEPOSIT. Neither name contains the other,
	 * and the template has no plain DEPOSIT token, so the fill order here is free.
	 */
	public static String buildDepositTransferMessage(String firstDeposit, String amount, String secondDeposit){
		String createDepositTransfer;
		String tag = new String("CIF at AMOUNT SECOND_DEPOSIT FIRST_DEPOSIT L=LANGUAGE");
		createDepositTransfer = tag;
		try {
			createDepositTransfer = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createDepositTransfer = replacePlaceholder(createDepositTransfer, "FIRST_DEPOSIT", firstDeposit);
			createDepositTransfer = replacePlaceholder(createDepositTransfer, "AMOUNT", amount);
			createDepositTransfer = replacePlaceholder(createDepositTransfer, "SECOND_DEPOSIT", secondDeposit);
			createDepositTransfer = replacePlaceholder(createDepositTransfer, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createDepositTransfer:" + e.getMessage());
		}
		return createDepositTransfer;
	}
	
	/**
	 * Only CIF is filled. As in buildPaymentServicesMessage, the catch assigns the raw template so
	 * that the result is definitely assigned.
	 */
	public static String buildGetPopupMessage(){
		String createGetPopup;
		String tag = new String("CIF gettopup");
		try {
			createGetPopup = replacePlaceholder(tag,"CIF",Settings.getDefaultValue());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createGetPopup:" + e.getMessage());
			e.printStackTrace();
			createGetPopup = tag;
		}
		return createGetPopup;
	}
	
	/**
	 * Builds the ar request with only REQUEST_ID. buildCardConfirmMessage uses the same operation
	 * with a PAYMENT_ID added.
	 */
	public static String buildConfirmMessage(String requestId){
		String createConfirm;
		String tag = new String("CIF ar REQUEST_ID L=LANGUAGE");
		createConfirm = tag;
		try {
			createConfirm = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createConfirm = replacePlaceholder(createConfirm, "REQUEST_ID", requestId);
			createConfirm = replacePlaceholder(createConfirm, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createConfirm:" + e.getMessage());
		}
		return createConfirm;
	}
	
	/**
	 * Builds the bp request. TIME_PERIOD is filled before DEPOSIT, matching their order in the
	 * template.
	 */
	public static String buildPeriodicBalanceMessage(String deposit, String timePeriod){
		String createPeriodicBalance;
		String tag = new String("CIF bp TIME_PERIOD DEPOSIT L=LANGUAGE");
		createPeriodicBalance = tag;
		try {
			createPeriodicBalance = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createPeriodicBalance = replacePlaceholder(createPeriodicBalance, "TIME_PERIOD", timePeriod);
			createPeriodicBalance = replacePlaceholder(createPeriodicBalance, "DEPOSIT", deposit);
			createPeriodicBalance = replacePlaceholder(createPeriodicBalance, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPeriodicBalance:" + e.getMessage());
		}
		return createPeriodicBalance;
	}

	/**
	 * chequeType, chequeNo and deposit fill their tokens in template order.
	 */
	public static String buildChequeStatusMessage(String chequeNo, String deposit, String chequeType){
		String createChequeStatus;
		String tag = new String("CIF CHEQUESTATUS CHEQUE_TYPE CHEQUE_NO DEPOSIT L=LANGUAGE");
		createChequeStatus = tag;
		try {
			createChequeStatus = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createChequeStatus = replacePlaceholder(createChequeStatus, "CHEQUE_TYPE", chequeType);
			createChequeStatus = replacePlaceholder(createChequeStatus, "CHEQUE_NO", chequeNo);
			createChequeStatus = replacePlaceholder(createChequeStatus, "DEPOSIT", deposit);
			createChequeStatus = replacePlaceholder(createChequeStatus, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createChequeStatus:" + e.getMessage());
		}
		return createChequeStatus;
	}
	
	private static String getLanguageCode() {
		// Returns P only when the language is exactly "Persian" (the match is case-sensitive), and
		// E for any other value. A null language throws NullPointerException here, outside the
		// builders' catch blocks.
		return ( (Settings.getLanguage().equals("Persian") ) ? "P" : "E");
	}	
	
	/**
	 * The literal withGroup stays in the message. Only DEPOSIT_TYPE_OR_GROUP comes from the
	 * caller.
	 */
	public static String buildDepositInterestMessage(String depositTypeOrGroup){
		String tagLanguageReplaced;
		String tag = new String("CIF R DEPOSIT_TYPE_OR_GROUP withGroup L=LANGUAGE");
		tagLanguageReplaced = tag;
		try {
			tagLanguageReplaced = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "DEPOSIT_TYPE_OR_GROUP", depositTypeOrGroup);
			tagLanguageReplaced = replacePlaceholder(tagLanguageReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createDepositInterest:" + e.getMessage());
		}		
		return  tagLanguageReplaced;
	}		
	
	/**
	 * Builds the sp request from a deposit and a time period.
	 */
	public static String buildPeriodicStatementMessage(String deposit, String timePeriod){
		String tagDepositReplaced;
		String tag = new String("CIF sp TIME_PERIOD DEPOSIT L=LANGUAGE");
		tagDepositReplaced = tag;
		try {
			tagDepositReplaced = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagDepositReplaced = MessageBuilder.replacePlaceholder(tagDepositReplaced, "DEPOSIT", deposit);
			tagDepositReplaced = MessageBuilder.replacePlaceholder(tagDepositReplaced, "TIME_PERIOD", timePeriod);
			tagDepositReplaced = MessageBuilder.replacePlaceholder(tagDepositReplaced, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createPeriodicStatement:" + e.getMessage());
		}
		return tagDepositReplaced;
	}	
	
	/**
	 * Builds the md request. DATE is replaced before END_DATE, and the standalone DATE comes first
	 * in the template, so the start date cannot land inside END_DATE.
	 */
	public static String buildStatementOnDateMessage(String deposit, String date, String endDate){
		String createStatementOnDate;
		String tag = new String("CIF md 100 DATE END_DATE DEPOSIT L=LANGUAGE");
		createStatementOnDate = tag;
		try {
			createStatementOnDate = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createStatementOnDate = replacePlaceholder(createStatementOnDate, "DEPOSIT", deposit);
			createStatementOnDate = replacePlaceholder(createStatementOnDate, "DATE", date);
			createStatementOnDate = replacePlaceholder(createStatementOnDate, "END_DATE", endDate);
			createStatementOnDate = replacePlaceholder(createStatementOnDate, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createStatementOnDate:" + e.getMessage());
		}
		return createStatementOnDate;
	}	

	/**
	 * A null or empty email becomes Quoting.nullPlaceholder(), so the EMAIL slot always gets
	 * a value. The getter may be called up to three times.
	 */
	private static String getEmail() {
		return (Settings.getEmail() == null || Settings.getEmail().length() <= 0) ? Quoting.nullPlaceholder() : Settings.getEmail();
	}
	
	/**
	 * branchCode fills SEARCH_TEXT, so the same template could carry any search text.
	 */
	public static String buildBranchInfoMessage(String branchCode) {
		String createBranchInfoByBranchCode;
		String tag = new String("CIF A SEARCH_TEXT L=LANGUAGE");
		createBranchInfoByBranchCode = tag;
		try {
			createBranchInfoByBranchCode = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createBranchInfoByBranchCode = replacePlaceholder(createBranchInfoByBranchCode, "SEARCH_TEXT", branchCode);
			createBranchInfoByBranchCode = replacePlaceholder(createBranchInfoByBranchCode, "LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createBranchInfoByBranchCode:" + e.getMessage());
		}
		return createBranchInfoByBranchCode;
	}
	
	/**
	 * Builds the LASTCHEQUESSTATUS request, which has no cheque number, only the type and the
	 * deposit.
	 */
	public static String buildLastChequeStatusMessage(String deposit, String chequeType){
		String createChequeStatus;
		String tag = new String("CIF LASTCHEQUESSTATUS CHEQUE_TYPE DEPOSIT L=LANGUAGE");
		createChequeStatus = tag;
		try {
			createChequeStatus = replacePlaceholder(tag,"CIF", Settings.getDefaultValue());

			createChequeStatus = replacePlaceholder(createChequeStatus,"CHEQUE_TYPE",chequeType);
			createChequeStatus = replacePlaceholder(createChequeStatus,"DEPOSIT",deposit);
			createChequeStatus = replacePlaceholder(createChequeStatus,"LANGUAGE",getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createChequeStatus:" + e.getMessage());
		}
		return createChequeStatus;
	}		
	
	/**
	 * Replaces only the first occurrence of SEARCH. For example, with "CIF bo DEPOSIT L=LANGUAGE"
	 * and SEARCH "DEPOSIT", the text before and after the token is kept and the quoted value goes
	 * between them. A null SEARCH or msg_format throws NullPointerException.
	 */
	private static String replacePlaceholder(String msg_format, String SEARCH, String REPLACE) throws MessageTemplateException {
		StringBuffer sb = new StringBuffer();
		int start,tag_size;
			
		tag_size = SEARCH.length();
		
		// indexOf gives the first match. That is why tokens whose names contain other token names
		// must appear later in the template.
		start = msg_format.indexOf(SEARCH);
		
		// A missing token is treated as a broken template. The builders catch this and return the
		// string unfinished.
		if (start == -1)
			throw new MessageTemplateException("Illegal message format");
		
		// REPLACE always goes through Quoting.quote before insertion, and the inserted text
		// is what later searches see.
		sb.append(msg_format.substring(0, start)).append(Quoting.quote(REPLACE)).append(msg_format.substring(start + tag_size));
		
		return sb.toString();
	}
	
	/**
	 * A null or empty phone number becomes Quoting.nullPlaceholder(), in the same way as
	 * getEmail.
	 */
	private static String getPhoneNumber() {
		return (Settings.getPhoneNumber() == null || Settings.getPhoneNumber().length() <= 0) ? Quoting.nullPlaceholder() : Settings.getPhoneNumber();
	}

	/**
	 * Builds the T request for one deposit.
	 */
	public static String buildDepositMessage(String deposit) {
		String tagLanguageReplaced;
		String tag = new String("CIF T DEPOSIT L=LANGUAGE");
		tagLanguageReplaced = tag;
		try {
			tagLanguageReplaced = MessageBuilder.replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			tagLanguageReplaced = MessageBuilder.replacePlaceholder(tagLanguageReplaced, "DEPOSIT", deposit);
			tagLanguageReplaced = MessageBuilder.replacePlaceholder(tagLanguageReplaced, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createUserLoan:" + e.getMessage());
		}
		return tagLanguageReplaced;
	}	

	/**
	 * Builds the same ar operation as buildConfirmMessage, with PAYMENT_ID placed after
	 * REQUEST_ID.
	 */
	public static String buildCardConfirmMessage(String requestId, String paymentId) {
		String createCardConfirm;
		String tag = new String("CIF ar REQUEST_ID PAYMENT_ID L=LANGUAGE");
		createCardConfirm = tag;
		try {
			createCardConfirm = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createCardConfirm = replacePlaceholder(createCardConfirm, "REQUEST_ID", requestId);
			createCardConfirm = replacePlaceholder(createCardConfirm, "PAYMENT_ID", paymentId);
			createCardConfirm = replacePlaceholder(createCardConfirm, "LANGUAGE", getLanguageCode());	

		} catch (MessageTemplateException e) {
			logger.error("Exception in createCardConfirm:" + e.getMessage());
		}
		return createCardConfirm;
	}
	
	/**
	 * loanCode fills LOAN_CODE directly, unlike the loan payment builders, which read it from an
	 * IndexedKeyDto.
	 */
	public static String buildBankLoansMessage(String loanCode){
		String createBankLoans;
		String tag = new String("CIF lo LOAN_CODE L=LANGUAGE");
		createBankLoans = tag;
		try {
			createBankLoans = replacePlaceholder(tag,"CIF", Settings.getDefaultValue());
			createBankLoans = replacePlaceholder(createBankLoans,"LOAN_CODE", loanCode);
			createBankLoans = replacePlaceholder(createBankLoans,"LANGUAGE", getLanguageCode());
		} catch (MessageTemplateException e) {
			logger.error("Exception in createBankLoans:" + e.getMessage());
		}
		return createBankLoans;
	}
	
	/**
	 * Has no language slot. The two spaces after CHANGEUSERNAME in the template are kept in the
	 * message.
	 */
	public static String buildChangeUsernameMessage(String oldUsername, String newUsername){
		String createChangeUsername;
		String tag = new String("CIF CHANGEUSERNAME  OLD_USERNAME NEW_USERNAME");
		createChangeUsername = tag;
		try {
			createChangeUsername = MessageBuilder.replacePlaceholder(tag,"CIF", Settings.getDefaultValue());
			createChangeUsername = MessageBuilder.replacePlaceholder(createChangeUsername, "OLD_USERNAME", oldUsername);
			createChangeUsername = MessageBuilder.replacePlaceholder(createChangeUsername, "NEW_USERNAME", newUsername);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createChangeUsername:" + e.getMessage());
		}
		return createChangeUsername;
	}

	/**
	 * Builds the gi request for one deposit.
	 */
	public static String buildGetIbanMessage(String deposit) {
		String createGetIban;
		String tag = new String("CIF gi DEPOSIT L=LANGUAGE");
		createGetIban = tag;
		try {
			createGetIban = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createGetIban = replacePlaceholder(createGetIban, "DEPOSIT", deposit);
			createGetIban = replacePlaceholder(createGetIban, "LANGUAGE", getLanguageCode());	
		} catch (MessageTemplateException e) {
			logger.error("Exception in createGetIban:" + e.getMessage());
		}
		return createGetIban;
	}	
	
	/**
	 * PASSWORD is searched first, and its standalone token comes before NEW_PASSWORD, so the old
	 * password cannot land inside the NEW_PASSWORD token. This template has no language slot.
	 */
	public static String buildChangePasswordMessage(String password,String newPassword){
		String createChangePassword;
		String tag = new String("CIF cp PASSWORD NEW_PASSWORD");
		createChangePassword = tag;
		try {
			createChangePassword = replacePlaceholder(tag,"CIF", Settings.getDefaultValue());
			createChangePassword = replacePlaceholder(createChangePassword,"PASSWORD", password);
			createChangePassword = replacePlaceholder(createChangePassword,"NEW_PASSWORD", newPassword);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createChangePassword:" + e.getMessage());
		}
		return createChangePassword;
	}

	/**
	 * LANGUAGE is replaced before OPTIONAL_DEPOSIT, so the text inserted for the deposit is never
	 * searched for the LANGUAGE token.
	 */
	public static String buildListDepositsMessage(String optionalDeposit) {
		String createListDeposits;
		String tag = new String("CIF acc OPTIONAL_DEPOSIT L=LANGUAGE");
		createListDeposits = tag;
		try {
			createListDeposits = replacePlaceholder(tag,"CIF", Settings.getDefaultValue());
			createListDeposits = replacePlaceholder(createListDeposits,"LANGUAGE", getLanguageCode());
			createListDeposits = replacePlaceholder(createListDeposits,"OPTIONAL_DEPOSIT", optionalDeposit);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createListDeposits:" + e.getMessage());
		}
		return createListDeposits;
	}	
	
	/**
	 * Builds a second-password change with no language slot. CHANGESECONDPASSWORD ends in PASSWORD
	 * followed by a space, so it does not contain PASSWORDSECOND, and the search finds the right
	 * token.
	 */
	public static String buildChangeSecondPasswordMessage(String passwordSecond,String newPassword){
		String createChangePasswordSecond;
		String tag = new String("CIF CHANGESECONDPASSWORD PASSWORDSECOND NEW_PASSWORD");
		createChangePasswordSecond = tag;
		try {
			createChangePasswordSecond = replacePlaceholder(tag,"CIF", Settings.getDefaultValue());
			createChangePasswordSecond = replacePlaceholder(createChangePasswordSecond,"PASSWORDSECOND", passwordSecond);
			createChangePasswordSecond = replacePlaceholder(createChangePasswordSecond,"NEW_PASSWORD", newPassword);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createChangePasswordSecond:" + e.getMessage());
		}
		return createChangePasswordSecond;
	}
	
	/**
	 * Like buildListDepositsMessage, LANGUAGE is filled before the caller's value goes in.
	 * optionalCard must be non-null, because length() is called on it.
	 */
	public static String buildListCardsMessage(String optionalCard) {
		String createListCards;
		String tag = new String("CIF lc all OPTIONAL_CARD L=LANGUAGE");
		createListCards = tag;
		try {
			createListCards = replacePlaceholder(tag, "CIF", Settings.getDefaultValue());
			createListCards = replacePlaceholder(createListCards, "LANGUAGE", getLanguageCode());
			// An empty or single-space card replaces the literal all with a quoted empty value.
			// Any other value keeps all in the message next to the card.
			if (optionalCard.length() == 0 || optionalCard.equals(" "))
				createListCards = replacePlaceholder(createListCards,"all","");
			createListCards = replacePlaceholder(createListCards, "OPTIONAL_CARD", optionalCard);
		} catch (MessageTemplateException e) {
			logger.error("Exception in createListCards:" + e.getMessage());
		}
		return createListCards;
	}
}
