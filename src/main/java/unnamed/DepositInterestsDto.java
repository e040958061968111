/*
 * Serialises an array of deposit interest DTOs as a single object list. read casts each decoded
 * element back and leaves the field unchanged when the decoded array is null. Type id 3 marks this
 * record.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class DepositInterestsDto extends SerializableRecord {

	private DepositInterestDto[] depositInterests;

	@Override
	public void write() {
		items.addElement(new ItemListHolder(this, depositInterests));
	}

	@Override
	public void read() throws UTFDataFormatException {
		SerializableRecord[] objects = BitStreamDecoder.readObjectArray();

		if (objects != null) {
			depositInterests = new DepositInterestDto[objects.length];

			for (int i = 0; i < objects.length; i++) {
				depositInterests[i] = (DepositInterestDto)objects[i];
			}
		}
	}

	@Override
	public byte getTypeId() {
		return 3;
	}

	@Override
	public String toString() {
		return "DepositInterestsDto{" +
				"depositInterests=" + (depositInterests == null ? null : MaskUtils.arrayToString(depositInterests)) +
				'}';
	}
}
