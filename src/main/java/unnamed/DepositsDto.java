/*
 * Holds a short count and an array of DepositRecord objects and converts them to and from the
 * SerializableRecord format. write appends the count and an ItemListHolder wrapping the array to
 * the inherited items vector, and read pulls a short and then an object array from
 * BitStreamDecoder, so both methods keep the same order.
 */
package unnamed;

import java.io.UTFDataFormatException;

/**
 * Deposits Dto
 * <p/>
 */
public class DepositsDto extends SerializableRecord {
    private Short totalRecord;
    private DepositRecord[] depositInterests;

    public DepositRecord[] getDepositInterests() {
        return depositInterests;
    }

    @Override
    public void write() {
        items.addElement(totalRecord);
        items.addElement(new ItemListHolder(this, depositInterests));
    }

    @Override
    public void read() throws UTFDataFormatException {
        // Must mirror write: the short count first, then the array.
        totalRecord = BitStreamDecoder.readShort();

        SerializableRecord[] array = BitStreamDecoder.readObjectArray();
        // A null array leaves depositInterests as it was; otherwise each element is cast to
        // DepositRecord.
        if (array != null) {
            depositInterests = new DepositRecord[array.length];
            for (int i = 0; i < array.length; i++) {
                depositInterests[i] = (DepositRecord) array[i];
            }
        }
    }

    @Override
    public byte getTypeId() {
        // Type code 20 is returned for this record kind.
        return 20;
    }

    @Override
    public String toString() {
        // The array is printed through MaskUtils.arrayToString, one element per line.
        return "DepositsDto{" +
                "totalRecord =" + totalRecord +
                " depositInterests =" + ((depositInterests == null) ? null : MaskUtils.arrayToString(depositInterests)) +
                '}';
    }
}
