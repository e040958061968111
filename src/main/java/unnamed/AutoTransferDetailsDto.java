/*
 * Serializes a total-record count followed by an array of auto-transfer records. write queues both
 * into the inherited items list in the same order that read pulls them back from BitStreamDecoder,
 * so the two methods must stay aligned.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class AutoTransferDetailsDto extends SerializableRecord {
    private Integer totalRecord;
    private AutoTransferDto2[] details;

    @Override
    public void write() {

        items.addElement(totalRecord);
        items.addElement(new ItemListHolder(this, details));
    }

    @Override
    public void read() throws UTFDataFormatException {

        totalRecord = BitStreamDecoder.readInt();

        final SerializableRecord[] serializableRecords = BitStreamDecoder.readObjectArray();
        // A null array from the decoder leaves details null, and toString then prints it as null.
        if (null != serializableRecords) {
            details = new AutoTransferDto2[serializableRecords.length];
            for (int i1 = 0; i1 < serializableRecords.length; i1++) {
                details[i1] = (AutoTransferDto2) serializableRecords[i1];
            }
        }

    }

    @Override
    public byte getTypeId() {
        return 38;
    }


    @Override
    public String toString() {
        return "AutoTransferDetailsDto{" +
                "totalRecord=" + totalRecord +
                ", details=" + (details == null ? null : MaskUtils.arrayToString(details)) +
                '}';
    }
}
