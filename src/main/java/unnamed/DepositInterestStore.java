/*
 * Keeps deposit interest entries in a record store and mirrors them in one in-memory Vector,
 * reached through a lazily built single instance. The constructor loads every stored record once.
 * After that, each add, replace or removal writes the record store first and then the Vector, so
 * the two stay in step. Entries are matched through DepositWithGroupInterestDto.equals, which
 * compares the group's label and description and ignores date and id.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class DepositInterestStore {

	private static DepositInterestStore instance;
	private final static AppLogger log = AppDebug.fromString("DepositInterestDaoImpl");
	private Vector interests;

	private DepositInterestStore() {
		interests = getInterests();
	}

	/**
	 * Overwrites the record of the entry at index, using that entry's stored id, and puts the new
	 * object in the same slot with the id that updateRecord returned.
	 */
	private DepositWithGroupInterestDto replaceInterest(DepositWithGroupInterestDto ov1, int index) {
		ov1.setId(RecordStoreUtil.updateRecord(RecordStoreUtil.getInterestDb(),
				((DepositWithGroupInterestDto) interests.elementAt(index)).getId(),
				serialize(ov1)));
		interests.setElementAt(ov1, index);

		return ov1;
	}

	/**
	 * Returns null when decoding fails; getInterests skips such records.
	 */
	private DepositWithGroupInterestDto deserialize(final byte[] ba) {
		DepositWithGroupInterestDto ov1;

		try {
			ov1 = (DepositWithGroupInterestDto) BitStreamDecoder.decodeAs(ba, SerialRegistry.class);
		} catch (Exception e) {
			log.error("Exception in read depositInterest object from bytes");

			ov1 = null;
		}

		return ov1;
	}

	private DepositWithGroupInterestDto addInterest(DepositWithGroupInterestDto ov1) {
		ov1.setId(RecordStoreUtil.addRecord(RecordStoreUtil.getInterestDb(), serialize(ov1)));
		interests.addElement(ov1);

		return ov1;
	}

	public static DepositInterestStore getInstance() {
		if (instance == null)
			instance = new DepositInterestStore();

		return instance;
	}

	/**
	 * On IOException an empty array is returned, and callers write it to the record store as is.
	 */
	private byte[] serialize(DepositWithGroupInterestDto ov1) {
		byte[] ba = new byte[0];
		try {
			ba = Serializer.serialize(ov1);
		} catch (IOException e) {
			log.warn("exception happened in serialize depositInterest");
		}
		return ba;
	}

	public Vector getInterests() {
		// Builds the Vector only on the first call, giving each entry the record id it was read
		// from. If the store throws midway, entries already read are kept; if it threw before the
		// Vector existed, an empty one is used.
		if (interests == null) {
			log.debug("........ getDepositInterests from record-store");
			try {
				RecordStoreQuery rs = RecordStoreUtil.getInterestDb();
				
				RecordEnumerator re = rs.enumerateRecords(null, null, true);
				interests = new Vector(re.numRecords() * 2);

				while (re.hasNextRecord()) {
					int id = re.nextRecordId();
					final byte[] ba = rs.getRecord(id);
					log.debug("getDepositInterests........ id: " + id);
					DepositWithGroupInterestDto ov1 = deserialize(ba);
					if (ov1 == null)
						continue;
					ov1.setId(id);

					interests.addElement(ov1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (interests == null)
					interests = new Vector();
			}
		}
		return interests;
	}

	public Vector getInterestsByKey(String depositGroup) {
		Vector currIntersets;
		DepositWithGroupInterestDto df_ket;
		// For null or "AL" the live shared Vector itself is returned, so changes made through it
		// change this store's list.
		if (depositGroup == null || depositGroup.equals("AL")) {
			return interests;
		} else {
			currIntersets = new Vector();
		}
		// Any other key yields a new Vector holding the entries whose group equals the key
		// exactly.
		int last = interests.size();
		for (int i = 0; i < last; i++) {
			df_ket = (DepositWithGroupInterestDto) interests.elementAt(i);
			if (df_ket.getInterestGroup().getGroup().equals(depositGroup))
				currIntersets.addElement(interests.elementAt(i));
		}

		return currIntersets;

	}

	/**
	 * Each group in the array becomes one entry with the shared date, which replaces the first
	 * equal entry or is appended. Returns the last entry saved, or null when the array is empty.
	 */
	public DepositWithGroupInterestDto saveInterests(DepositWithGroupInterestsDto interest) {
		DepositWithGroupInterestDto ov1 = null;
		int len;
		GroupDepositDto[] depositInterestsDto = interest.getDepositInterests();
		len = depositInterestsDto.length;
		
		if (len > 0) {
			for (int i = 0; len > i; i++) {
				ov1 = new DepositWithGroupInterestDto();
				ov1.setInterestGroup(depositInterestsDto[i]);
				ov1.setDate(interest.getDate());

				int j;
				for (j = 0; interests.size() > j; j++) {
					if (ov1.equals(interests.elementAt(j))) {
						ov1 = replaceInterest(ov1, j);
						break;
					}
				}
				// j reaches the size only when the loop found no equal entry.
				if (j == interests.size()) {
					ov1 = addInterest(ov1);
				}
			}
		}
		return ov1;
	}

	public void removeInterest(DepositWithGroupInterestDto ov1) {
		RecordStoreUtil.deleteRecord(RecordStoreUtil.getInterestDb(), ov1.getId());

		interests.removeElement(ov1);
	}

	public void clearInterests() {
		try {
			RecordStoreQuery recordStore = RecordStoreUtil.getInterestDb();

			RecordEnumerator re = recordStore.enumerateRecords(null, null, true);

			while (re.hasNextRecord()) {
				RecordStoreUtil.deleteRecord(recordStore, re.nextRecordId());
			}

			// The Vector is emptied only when the loop ended without a RecordStoreException.
			interests.removeAllElements();
		} catch (RecordStoreException e) {
			log.error("Can not delete all DepositInterests from recordStore. " +
					e.getClass().getName() + ".message = '" + e.getMessage() + "'");
		}
	}

	public void removeInterestsByKey(String depostiGroup) {
		Vector interestsTmp = getInterestsByKey(depostiGroup);
		DepositWithGroupInterestDto ov1;
		// Walks backwards because for null or "AL" interestsTmp is the live Vector, and
		// removeElement shrinks it during the loop.
		for (int i = interestsTmp.size() - 1; i >= 0; i--) {
			ov1 = (DepositWithGroupInterestDto) interestsTmp.elementAt(i);
			RecordStoreUtil.deleteRecord(RecordStoreUtil.getInterestDb(), ov1.getId());
			interests.removeElement(ov1);
		}
	}

}
