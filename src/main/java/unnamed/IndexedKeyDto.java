/*
 * Pairs a LoanDto with a position and an enabled flag. Only the key and the flag are serialized,
 * in the order write queues them and read takes them back, so index is neither written nor read.
 * Equality and toString depend on the key alone.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class IndexedKeyDto extends SerializableRecord {
	private int index;
	private LoanDto key;
	private boolean enabled;

	public IndexedKeyDto() {
	}

	public IndexedKeyDto(int index, LoanDto key) {
		this.index = index;
		this.key = key;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setKey(LoanDto key) {
		this.key = key;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public LoanDto getKey() {
		return key;
	}

	public boolean isEnabled() {
		return enabled;
	}


	/**
	 * Two instances are equal when both keys are null or both loan numbers are equal; index and
	 * enabled are ignored. A key whose getLoanNumber returns null makes this throw.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof IndexedKeyDto)) return false;

		IndexedKeyDto that = (IndexedKeyDto) o;

		if (key != null ? (that.key == null || !key.getLoanNumber().equals(that.key.getLoanNumber())) : that.key != null) return false;

		return true;
	}

	@Override
	public void write() {
		items.addElement(key);
		// enabled is boxed as a Boolean, and read takes it back with readOptionalBoolean right
		// after the key.
		items.addElement(new Boolean(enabled));
	}

	@Override
	public int hashCode() {
		int result;
		result = (key != null ? key.hashCode() : 0);

		return result;
	}

	@Override
	public void read() throws UTFDataFormatException {
		key = new LoanDto();
		key = (LoanDto) BitStreamDecoder.readObject();
		enabled = BitStreamDecoder.readOptionalBoolean();
	}

	@Override
	public byte getTypeId() {
		// Constant tag for this record class; BillReportDto returns 73 through the same method.
		return 109;
	}

	@Override
	public String toString() {
		return String.valueOf(key);
	}
}
