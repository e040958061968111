/*
 * Holds one deposit interest option (description, label, type, term and rate) and moves it to and
 * from the record stream.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class DepositInterestDto
        extends SerializableRecord {
	protected Integer term;
	protected String description;
	protected Double rate;
	protected Byte type;
	protected String label;

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public Integer getTerm() {
		return term;
	}

	public Byte getType() {
		return type;
	}

	public Double getRate() {
		return rate;
	}

	@Override
	public void write() {
		// The order of description, label, type, term and rate must match read exactly, since read
		// takes the values back by position.
		items.addElement(description);
		items.addElement(label);
		items.addElement(type);
		items.addElement(term);
		items.addElement(rate);
	}

	@Override
	public void read() throws UTFDataFormatException {
		description = BitStreamDecoder.readString();
		label = BitStreamDecoder.readString();
		type = BitStreamDecoder.readByte();
		term = BitStreamDecoder.readInt();
		rate = BitStreamDecoder.readDouble();
	}

	@Override
	public byte getTypeId() {
		// Identifies this record kind as 2 to the serialisation code.
		return 2;
	}

	@Override
	public String toString() {
		return "DepositInterestDto" + '{' +
				"description='" + description + '\'' +
				", rate=" + rate + '}';
	}
}
