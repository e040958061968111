/*
 * Holds a list of group deposit interest records plus a date, and serializes them as record type
 * 57. write wraps the array in an ItemListHolder followed by the date, and read restores both in
 * that order.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class DepositWithGroupInterestsDto extends SerializableRecord {
    private GroupDepositDto[] depositInterests;
    private Date date;

    public GroupDepositDto[] getDepositInterests() {
        return depositInterests;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public void write() {
        items.addElement(new ItemListHolder(this, depositInterests));
        items.addElement(date);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // A null array leaves depositInterests null. Every element is cast to GroupDepositDto, so
        // any other record type at this position throws ClassCastException.
        SerializableRecord[] array = BitStreamDecoder.readObjectArray();
        if (array != null) {
            depositInterests = new GroupDepositDto[array.length];
            for (int i = 0; i < array.length; ++i) {
                depositInterests[i] = (GroupDepositDto) array[i];
            }
        }
        date = BitStreamDecoder.readDate();
    }

    @Override
    public byte getTypeId() {
        return 57;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DepositWithGroupInterestsDto{");
        sb.append("depositInterests=").append(depositInterests == null ? null : MaskUtils.arrayToString(depositInterests));
        sb.append("date=").append(date);
        sb.append('}');
        return sb.toString();
    }
}
