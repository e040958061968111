/*
 * Holds a transfer count and an array of transfer records that are serialized to and from a
 * stream. write appends the fields to items, and read pulls them back in the same order.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class AchTransfersDto extends SerializableRecord
{
    private AchTransferDto[] transfers;
    private Integer totalCount;

    @Override
    public void write() {
        items.addElement(totalCount);
        items.addElement(new ItemListHolder(this, transfers));
    }

    @Override
    public void read() throws UTFDataFormatException {
        // Fields are read in the order write adds them: the count first, then the record list. A
        // null array leaves transfers unset.
        totalCount = BitStreamDecoder.readInt();
        SerializableRecord[] objects = BitStreamDecoder.readObjectArray();
        if (objects != null)
        {
            transfers = new AchTransferDto[objects.length];
            for (int i = 0; i < objects.length; i++)
                transfers[i] = (AchTransferDto) objects[i];
        }
    }

    @Override
    public byte getTypeId() {
        return 0x44;
    }

    @Override
    public String toString() {
        return "AchTransfersDto{" +
                "transfers=" + MaskUtils.arrayToString(transfers) +
                '}';
    }
}
