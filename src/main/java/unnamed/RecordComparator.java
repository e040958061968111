/*
 * Orders record ids by reading both records and comparing their bytes with the given key
 * comparator.
 */
package unnamed;

class RecordComparator implements ObjectComparator {
	final FilteredRecordEnumeration recordStore;
	
	private ByteArrayComparator keyComparator;

	public RecordComparator(FilteredRecordEnumeration recordStore, ByteArrayComparator keyComparator) {
		this.recordStore = recordStore;
		this.keyComparator = keyComparator;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Integer r1 = (Integer)o1;
		Integer r2 = (Integer)o2;

		int result = 0;

		try {
			byte[] value1 = recordStore.readRecord(r1.intValue());
			byte[] value2 = recordStore.readRecord(r2.intValue());

			result = keyComparator.compare(value1, value2);
		}
		catch (ProtocolException e) {
		}

		return result;
	}
}
