/*
 * Carries an array of branches and a date through the record stream. write queues the array holder
 * and then the date, and read decodes them in that same order, so reordering either side breaks
 * the other.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class BranchesDto extends SerializableRecord {
    private BranchDto[] branches;
    private Date date;

    public  BranchDto[] getBranches() {
        return branches;
    }

    public  Date getDate() {
        return date;
    }


    @Override
    public void write() {
        items.addElement(new ItemListHolder(this, branches));

        items.addElement(date);
    }

    @Override
    public void read() throws UTFDataFormatException {
        final SerializableRecord[] serializableRecords = BitStreamDecoder.readObjectArray();
        // When the decoder returns null, branches stays null rather than becoming an empty array.
        if (null != serializableRecords) {
            branches = new BranchDto[serializableRecords.length];
            for (int i1 = 0; i1 < serializableRecords.length; i1++) {
                branches[i1] = (BranchDto) serializableRecords[i1];
            }
        }
        date = BitStreamDecoder.readDate();
    }

    @Override
    public byte getTypeId() {
        return 6;
    }

    @Override
    public String toString() {
        return "BranchesDto{" +
                "branches=" + (branches == null ? null : MaskUtils.arrayToString(branches)) +
                "date=" + date +
                '}';
    }
}
