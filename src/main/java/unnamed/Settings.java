/*
 * Stores application settings as UTF-8 "key=value" records in the setting record store, and keeps
 * a few other values only in static fields. Every lookup goes through findSetting, which reloads
 * and parses all records, so each call reads the whole store. Some values are cached in static
 * fields after their first read. Getters and update-style setters look up an existing record's id,
 * so they rely on the records initialize writes.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

/*
* Setting holders for application. <br/>
* All application that stores value in recordStore
* must use this classes.
*
**/
public class Settings {

	/**
	 * Held in memory only; readPublicKey does not fill it, only setPublicKey does.
	 */
	private static byte[] publicKey;

	private static boolean firstRun = true;

	private static String sessionValue = "";

	/**
	 * Default port, replaced by the SMS-Port app property when present; initialize writes it into
	 * the PortNo record.
	 */
	private static String smsPort = "101";

	/**
	 * In-memory flag, separate from the stored Debug record that setDebug and getDebug handle.
	 */
	private static boolean debugMode = false;

	private static String pendingValue = null;

	/**
	 * Null means not read yet; getAutoExit fills it and setAutoExit overwrites it.
	 */
	private static Integer autoExitTime = null;

	private static Boolean reverseStringFlag = null;

	private static Integer transferCount = null;

	private static String language = null;

	/**
	 * Of these keys only dbVersion is written by initialize; email and phone records come from
	 * their append methods and the topup record from setListTopupUpdate.
	 */
	private static String dbVersionKey = "dbVersion";
	private static String emailKey = "email";
	private static String phoneNumberKey = "PhoneNumber";
	private static String listTopupUpdateKey = "ListTopupUpdate";

	private final static AppLogger log = AppDebug.fromString("SettingDaoImpl");

	/*
	* returns a vector containing all settings saved in recordStore.
	**/
	private static Vector loadSettings(){
		// Each status carries the key as text, the value as detail and the record id as code,
		// which the setters pass to updateRecord. Any exception ends the loop and is logged, and
		// the settings read so far are returned.
		Vector result = new Vector();

		try {
			RecordEnumerator re = RecordStoreUtil.getSettingDb().enumerateRecords(null,null,true);

			while (re.hasNextRecord()) {
				int recordId = re.nextRecordId();

				byte[] settings = RecordStoreUtil.getSettingDb().getRecord(recordId);

				OperationStatus status = parseSetting(new String(settings, "UTF-8"));

				status.setCode(recordId);

				result.addElement(status);
			}
		} catch (Exception e) {
			log.error("There was a problem while getSettings");
		}

		return result;
	}

	public static void setAutoExit(int time) {
		final String key = "AutoExit";

		String newRecord = key + "=" + Integer.toString(time);

		// The AutoExit record must exist; the cache is updated as well, so getAutoExit returns the
		// new value without reading the store.
		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
			newRecord);

		autoExitTime = new Integer(time);
	}

	public static void setListTopupUpdate(long time) {
		final String key = listTopupUpdateKey;

		String newRecord = key + "=" + time;
		// Adds the record on the first call and overwrites it on later ones.
		if(findSetting(key) ==null)
		{
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), newRecord);
		}
		else {
			RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
					newRecord);
		}
	}

	public static void setSenderType(String senderType) {
		final String key = "SenderType";

		String newRecord = key + "=" + senderType;

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
			newRecord);
	}

	public static void setDebugMode(boolean enabled) {
		debugMode = enabled;
	}

	public static void setPublicKey(byte[] _publicKey) {
		publicKey = _publicKey;
	}

	public static boolean initialize() {
		// Reads SMS-Port first so the PortNo default below uses it.
		loadSmsPort();

		boolean created = false;

		/*
		 * create setting record store
		 */
		if (!RecordStoreUtil.settingDbExists()) {
			log.info("Create Setting RecordStore in first execution of app");
			created = true;

			RecordStoreUtil.getSettingDb();

			try {

				// DestNo and HttpUrl take the SMSNumber and URL app properties when present, the
				// URL trimmed; a missing property or any exception writes the fixed default.
				String SMSNumber = MainMidlet.getInstance().getAppProperty("SMSNumber");
				if (SMSNumber != null) {
					RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "DestNo=" + SMSNumber);
				} else {
					RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "DestNo=11");
				}
			} catch (Exception e) {
				RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "DestNo=11");
			}

			try {

				String newValue = MainMidlet.getInstance().getAppProperty("URL");
				if (newValue != null) {
					RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "HttpUrl=" + newValue.trim());
				} else {
					RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "HttpUrl=" + "http://203.0.113.10:4545/");
				}
			} catch (Exception e) {
				RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "HttpUrl=" + "http://203.0.113.10:4545/");
			}

			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "SenderType=SMS");

			// adding SMS Port
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "PortNo=" + smsPort);
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "LoginType=static");
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "UserName=ChangeIt");
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "Language=Persian");
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "UsernameState=UsernameNull");
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "Debug=false");
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "AutoExit=10");

			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "reverseString=false");
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), "transferCnt=0");

			// dbVersion is taken from the Version app property.
			RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(),dbVersionKey+"=" + MainMidlet.getInstance().getAppProperty("Version"));
			created = true;
		}

		return created;
	}

	public static int getAutoExit() {
		if (autoExitTime == null) {
			final String key = "AutoExit";

			// Falls back to "10" when the record is missing, since findSetting then returns null
			// and the exception is swallowed; a non-numeric stored value makes Integer.valueOf
			// throw.
			String autoExit = "10";

			try {
				autoExit = findSetting(key).getDetail();
			} catch (Exception e) {
			}

			autoExitTime = Integer.valueOf(autoExit);
		}

		return autoExitTime.intValue(); 
	}

	public static void setHttpUrl(String url) {
		final String key = "HttpUrl";

		String newRecord = key + "=" + url.trim();

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(), newRecord);
	}


	public static long getListTopupUpdate() {
		System.out.println("get time");
		// Needs the ListTopupUpdate record, so setListTopupUpdate must run before the first read.
		return Long.parseLong(findSetting(listTopupUpdateKey).getDetail());
	}

	public static void setDestNo(String destNo) {
		final String key = "DestNo";

		String newRecord = key + "=" + destNo;

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(), newRecord);
	}

	public static String getSenderType() {
		final String key = "SenderType";

		// Like the other plain getters, expects the record written by initialize; findSetting
		// returns null when it is absent.
		return findSetting(key).getDetail();
	}

	public static void setLoginType(String type) {
		final String key = "LoginType";

		String newRecord = key + "=" + type;

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
			newRecord);
	}

	public static void setSessionValue(String value) {
		sessionValue = value;
	}

	public static boolean isFirstRun() {
		return firstRun;
	}

	public static void setUsernameState(String value) {
		final String key = "UsernameState";

		String newRecord = key + "=" + value;

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
			newRecord);
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static String getHttpUrl() {
		final String key = "HttpUrl";

		return findSetting(key).getDetail();
	}

	public static void setUserName(String value) {
		final String key = "UserName";

		String s = key + "=" + value;

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(), s);
	}

	public static String getDestNo() {
		final String key = "DestNo";
		return findSetting(key).getDetail();
	}

	public static void setPendingValue(String value) {
		pendingValue = value;
	}

	public static void loadSmsPort() {
		try {
			String port = MainMidlet.getInstance().getAppProperty("SMS-Port");
			if (port != null) {
				smsPort = port;
			}
		} catch (Exception e) {
			log.warn("can not read sms-port from meta-inf");
		}
	}

	public static void setDebug(String value) {
		final String key = "Debug";

		String newRecord = key + "=" + value;

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
			newRecord);
	}

	public static String getLoginType() {
		final String key = "LoginType";
		return findSetting(key).getDetail();
	}

	public static void appendDbVersion(String version)  {
		// Adds another dbVersion record even when one exists; findSetting then returns whichever
		// matches first in enumeration order.
		RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), dbVersionKey + "=" + version);
	}

	public static void updateDbVersion(String version)  {
		String newRecord = dbVersionKey + "=" + version;
		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(dbVersionKey).getCode(),
			newRecord);
	}

	/**
	 * Reads the bundled /public.key asset into a new array sized by available(), one byte at a
	 * time, and does not keep the result in publicKey. Any failure is logged and rethrown as
	 * RuntimeException, and the stream is closed in every case.
	 */
	public static byte[] readPublicKey()  {
		InputStream in = null;
		try {
			in = AssetLoader.openAssetStream(Settings.class, "/public.key");

			int length = in.available();

			byte[] publicKey = new byte[length];

			for (int i = 0; i < length; i++) {
				publicKey[i] = (byte)in.read();
			}

			return publicKey;
		} catch (Exception e) {
			log.error("There was a problem reading public key");
			throw new RuntimeException("can not read public key from file");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static String getDefaultValue() {		
		return "0";
	}

	public static void appendEmail(String email)  {
		String newRecord = emailKey + "=" + email;
		// Adds a new record; updateEmail overwrites the existing one and needs it present.
		RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), newRecord);
	}

	public static String getLanguage() {
		// Read from the store once; later calls return the cached value.
		if (language == null) {
			language = findSetting("Language").getDetail();
		}

		return language;
	}

	public static void updateEmail(String email)  {
		String newRecord = emailKey + "=" + email;
		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(emailKey).getCode(),
			newRecord);
	}

	public static String getSessionValue() {
		return sessionValue;
	}

	public static void appendPhoneNumber(String phoneNumber)  {
		String newRecord = phoneNumberKey + "=" + phoneNumber;
		RecordStoreUtil.addRecord(RecordStoreUtil.getSettingDb(), newRecord);
	}

	public static void updatePhoneNumber(String phoneNumber)  {
		String newRecord = phoneNumberKey + "=" + phoneNumber;
		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(phoneNumberKey).getCode(),
			newRecord);
	}

	/*
	* returns publicKey
	**/
	public static byte[] getPublicKey() {
		return publicKey;
	}

	private static OperationStatus parseSetting(String s) {
		OperationStatus status = new OperationStatus();

		// Splits at the first '=', so "HttpUrl=a=b" gives key "HttpUrl" and value "a=b"; every
		// record must contain '='.
		int index = s.indexOf('=');

		status.setText(s.substring(0, index));
		status.setDetail(s.substring(index + 1));

		return status;
	}

	public static String getUsernameState() {
		final String key = "UsernameState";

		return findSetting(key).getDetail();
	}

	/**
	 * Linear, case-sensitive match on the key; returns the first matching record, or null when
	 * none exists.
	 */
	private static OperationStatus findSetting(String name) {
		String key = name;

		Vector settings = loadSettings();

		for(int i = 0; i < settings.size(); i++) {
			OperationStatus status = (OperationStatus) settings.elementAt(i);

			if (status.getText().equals(key))
				return status;
		}

		return null;
	}

	public static String getUserName() {
		final String key = "UserName";

		return findSetting(key).getDetail();
	}

	public static String getPendingValue() {
		return pendingValue;
	}

	public static boolean needsUsername() {
		String usernameState = getUsernameState();

		// True for UsernameNull, the value initialize writes, or for UsernameMayChange.
		return (usernameState.equals("UsernameNull") || usernameState.equals("UsernameMayChange"));
	}

	public static boolean isReverseString() {
		if (reverseStringFlag == null) {
			final String key = "reverseString";

			String reverse = "false";

			try {
				reverse = findSetting(key).getDetail();
			} catch (Exception e) {
			}

			// Only the exact text "true" enables it; a missing record leaves "false".
			reverseStringFlag = new Boolean(reverse.equals("true"));
		}

		return reverseStringFlag.booleanValue();
	}

	public static int incrementTransferCount() {
		// Example: with "transferCnt=4" stored and an empty cache, the count becomes 5, the record
		// is rewritten as "transferCnt=5", and 5 is returned.
		transferCount = new Integer(getTransferCount() + 1);

		final String key = "transferCnt";

		String newRecord = key + "=" + transferCount.toString();

		RecordStoreUtil.updateRecord(RecordStoreUtil.getSettingDb(), findSetting(key).getCode(),
			newRecord);

		return transferCount.intValue();
	}

	public static String getDebug() {
		OperationStatus operationStatus = findSetting("Debug");
		// Returns null instead of failing when no Debug record exists.
		return operationStatus == null ? null : operationStatus.getDetail();
	}

	public static String getDbVersion() {
		// These getters return null for a missing record and otherwise read the store twice.
		return findSetting(dbVersionKey) == null ? null : findSetting(dbVersionKey).getDetail();
	}

	public static String getEmail() {
		return findSetting(emailKey) == null ? null : findSetting(emailKey).getDetail();
	}

	public static String getPhoneNumber() {
		return findSetting(phoneNumberKey) == null ? null : findSetting(phoneNumberKey).getDetail();
	}

	private static int getTransferCount() {
		if (transferCount == null) {
			try {
				final String key = "transferCnt";

				// A missing record or a non-numeric value starts the count at 0.
				transferCount = Integer.valueOf(findSetting(key).getDetail());
			} catch (Exception e) {
				transferCount = new Integer(0);
			}
		}

		return transferCount.intValue();
	}
}
