/*
 * Serializable record, type id 40, carrying a total count and an array of AutoTransferDto2. write
 * queues totalRecord and then the array holder, and read consumes an int and then an object array
 * from BitStreamDecoder in that same order.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class DestinationAutoTransferDetailsDto extends SerializableRecord {
    private Integer totalRecord;
    private AutoTransferDto2[] autoTransferDetails;

    @Override
    public void write() {
        items.addElement(totalRecord);
        items.addElement(new ItemListHolder(this, autoTransferDetails));
    }

    @Override
    public void read() throws UTFDataFormatException {
        // Must stay first to mirror write; reading the array first would misalign the stream.
        totalRecord = BitStreamDecoder.readInt();
        SerializableRecord[] tmp = BitStreamDecoder.readObjectArray();
        // A null array leaves autoTransferDetails untouched.
        if (tmp != null) {
            autoTransferDetails = new AutoTransferDto2[tmp.length];
            for (int i = 0; i < tmp.length; i++) {
                autoTransferDetails[i] = (AutoTransferDto2) tmp[i];
            }
        }
    }

    @Override
    public byte getTypeId() {
        return 40;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("DestinationAutoTransferDetailsDto{totalRecord=").append(totalRecord).append(", autoTransferDetails=").append(autoTransferDetails == null ? null : MaskUtils.arrayToString(autoTransferDetails)).append('}').toString();
    }
}
