/*
 * Keeps an in-memory list of stored deposit accounts, sorted by account number and backed by the
 * deposit record store. Most methods first call loadDeposits, which fills the list from the store
 * once and afterwards returns that same Vector. save, update and delete change the store and the
 * list together, and the record ID is kept on each entry as its sequence. importDeposits merges a
 * fresh list from the server into the store, and the two name getters supply screens such as
 * UpdatedChequesForm.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class DepositCache {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static DepositCache instance;
	private static final AppLogger log = AppDebug.fromString("DepositDaoImpl");
	public static boolean cacheEnabled = true;

	/**
	 * Null until loadDeposits runs. After that it stays sorted in ascending account-number order,
	 * and each entry carries its record ID as its sequence.
	 */
	private Vector deposits;

	private DepositCache() {
	}

	public static DepositCache getInstance() {
		if (instance == null) {
			instance = new DepositCache();
		}
		return instance;
	}

	/**
	 * A linear scan stops at the first entry whose number compares greater, so an equal number
	 * goes after the existing ones. For example, inserting 200 into [100, 200, 300] lands at index
	 * 2. The comparison is on strings, so "9" sorts after "10". deposits must already be non-null.
	 */
	private void insertSorted(AccountDto dto) {
		String newString = dto.getAccountNumber();
		int i = 0;

		while (i < deposits.size() && newString.compareTo(((AccountDto) deposits
				.elementAt(i)).getAccountNumber()) >= 0) {
			i++;
		}

		deposits.insertElementAt(dto, i);
	}

	private byte[] serialize(AccountDto dto) {
		// If serialization throws, the empty array is returned, so save then stores a zero-length
		// record.
		byte[] result = new byte[0];
		try {
			result =  Serializer.serialize(dto);
		} catch (IOException e) {
			log.warn("exception happened in serialize deposit");
		}
		return result;
	}

	/**
	 * Wraps each incoming record as a type-6 AccountDto, saves those whose account is not cached
	 * yet, and counts the saves. It then deletes cached type-6 entries that are missing from the
	 * new list. It returns the number of new deposits; for example, 3 incoming records with 1
	 * already cached give 2.
	 */
	public int importDeposits(DepositsDto data) {
		DepositRecord[] rs = data.getDepositInterests();
		// currents is the live cached Vector, so the saves below also show up in it. They are in
		// news as well, so the cleanup loop keeps them. That loop walks backwards so that delete's
		// removals do not shift entries it has yet to visit.
		Vector currents = loadDeposits();
		Vector news = new Vector();
		int count = 0;

		for (int i = 0; i < rs.length; i++) {
			AccountDto dto = new AccountDto(rs[i], (byte) 6);
			news.insertElementAt(dto, i);

			if (!contains(dto.getAccount())) {
				save(dto);
				count++;
			}
		}

		// drop stored deposits of this type that are no longer reported
		for (int i = currents.size() - 1; i >= 0; i--) {
			if (!news.contains((AccountDto) currents.elementAt(i))) {
				AccountDto cur = (AccountDto) currents.elementAt(i);
				// Type 6 is the type given to every AccountDto built above, so deposits of any
				// other type survive the cleanup.
				if(cur.getType() == 6) {
					delete((AccountDto) currents.elementAt(i));
				}
			}
		}

		return count;
	}

	/**
	 * indexOf compares a key-only AccountDto against the entries with AccountDto.equals. The
	 * method returns null when nothing matches.
	 */
	public AccountDto findDeposit(String key) {
		if (deposits == null) {
			loadDeposits();
		}

		int index = deposits.indexOf(new AccountDto(key));

		if (index >= 0) {
			return (AccountDto) deposits.elementAt(index);
		}

		return null;

	}

	/**
	 * Any exception, including a failed cast, is logged and turned into null, and loadDeposits
	 * skips such records.
	 */
	public AccountDto deserialize(byte[] data) {
		AccountDto service = null;
		try {
			service = (AccountDto) BitStreamDecoder.decodeAs(data, SerialRegistry.class);
		} catch (Exception e) {
			log.error("Exception in read deposit object from bytes");
		}
		return service;
	}

	/**
	 * Stores the record first so that the returned record ID can become the dto's sequence. delete
	 * and update later address the record through that sequence, and only after that is the dto
	 * inserted at its sorted position.
	 */
	public void save(AccountDto dto) {
		if (deposits == null) {
			loadDeposits();
		}

		RecordStoreQuery dpDB = RecordStoreUtil.getDepositDb();
		int index = RecordStoreUtil.addRecord(dpDB, serialize(dto));

		dto.setSequence(index);

		insertSorted(dto);
	}

	/**
	 * True when an account with the record's number is cached. Both newDeposit and its number must
	 * be non-null.
	 */
	public boolean contains(DepositRecord newDeposit) {
		if (deposits == null) {
			loadDeposits();
		}

		AccountDto dto = new AccountDto(newDeposit.getNumber().getValue());

		if (deposits.contains(dto)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns, in sorted order, the account numbers whose account reports getChequeAsWithdrawal as
	 * true. The reverse copy fills the array by index, so the order is kept.
	 */
	public String[] getEnabledNames() {
		deposits = loadDeposits();
		Vector enabledDeposits = new Vector();
		int len = deposits.size();

		for (int i = 0; i < len; i++) {
			AccountDto dto = (AccountDto) deposits.elementAt(i);

			if (dto.getAccount().getChequeAsWithdrawal()) {
				enabledDeposits.addElement(dto.getAccountNumber());
			}
		}

		String[] ret = new String[enabledDeposits.size()];

		for (int i = enabledDeposits.size() - 1; i >= 0; i--) {
			ret[i] = (String) ((String) enabledDeposits.elementAt(i));
		}

		return ret;
	}

	/**
	 * Reads the records in the store's enumeration order, and insertSorted puts them in
	 * account-number order. If the read fails part way, the records loaded so far stay. Later
	 * calls return that partial list without trying again, because deposits is no longer null.
	 */
	public Vector loadDeposits() {
		if (deposits == null) {
			deposits = new Vector();

			try {
				RecordStoreQuery dpDB = RecordStoreUtil.getDepositDb();
				RecordEnumerator enumeration = dpDB.enumerateRecords(null,
						null, true);

				while (enumeration.hasNextRecord()) {
					int recordID = enumeration.nextRecordId();
					byte[] raw = dpDB.getRecord(recordID);
					AccountDto dto = deserialize(raw);
					if (dto != null) {
						dto.setSequence(recordID);
						insertSorted(dto);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deposits;
	}

	/**
	 * Removes the store record by the dto's sequence, then drops the cached entry that matches it
	 * by equals.
	 */
	public void delete(AccountDto dto) {
		if (deposits == null) {
			loadDeposits();
		}

		RecordStoreQuery dpDB = RecordStoreUtil.getDepositDb();
		RecordStoreUtil.deleteRecord(dpDB, dto.getSequence());
		deposits.removeElement(dto);
	}

	/**
	 * indexOf returns -1 when the dto is not cached, and setElementAt then throws before the store
	 * is touched. Otherwise the store record is rewritten, and the sequence is set to the ID that
	 * updateRecord returns.
	 */
	public void update(AccountDto dto) {
		if (deposits == null) {
			loadDeposits();
		}

		deposits.setElementAt(dto, deposits.indexOf(dto));

		RecordStoreQuery dpDB = RecordStoreUtil.getDepositDb();
		int id = RecordStoreUtil.updateRecord(dpDB, dto.getSequence(),
				serialize(dto));
		dto.setSequence(id);
	}

	/**
	 * Account numbers of all cached deposits, in the list's sorted order.
	 */
	public String[] getAllNames() {
		deposits = loadDeposits();

		String[] ret = new String[deposits.size()];

		for (int i = deposits.size() - 1; i >= 0; i--) {
			ret[i] = ((AccountDto) deposits.elementAt(i)).getAccountNumber();
		}

		return ret;
	}
}
