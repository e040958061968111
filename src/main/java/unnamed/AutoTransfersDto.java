/*
 * A serializable record with a total count and an array of auto-transfer entries. write queues the
 * count and then the array, wrapped in an ItemListHolder, and read must take them back in that
 * same order.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class AutoTransfersDto extends SerializableRecord {

    private Integer totalRecord;

    private AutoTransferDto[] autoTransferDetails;

    public void write() {
        items.addElement(totalRecord);
        items.addElement(new ItemListHolder(this, autoTransferDetails));
    }

    public void read() throws UTFDataFormatException {
        totalRecord = BitStreamDecoder.readInt();
        // If the decoded array is null, the field keeps its previous value, which is null on a new
        // instance. Otherwise each element is copied over with a cast to AutoTransferDto.
        SerializableRecord[] items = BitStreamDecoder.readObjectArray();
        if (items != null) {
            autoTransferDetails = new AutoTransferDto[items.length];
            for (int i = 0; i < items.length; i++) {
                autoTransferDetails[i] = (AutoTransferDto) items[i];
            }
        }
    }

    public byte getTypeId() {
        return 42;
    }

    public String toString() {
        return "AutoTransfersDto{" +
                "totalRecord=" + totalRecord +
                ", autoTransferDetails=" + (autoTransferDetails == null ? null : MaskUtils.arrayToString(autoTransferDetails)) +
                '}';
    }
}
