/*
 * Serializable record with type id 29 holding an array of LoanInfoDto and a date; read takes them
 * back in the order write queued them.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * The bank's loan kinds (reply to "lo") and the date they were sent.
 */
public class LoansInfoDto extends SerializableRecord {

    private LoanInfoDto[] loanInfos;
    private Date date;

    public LoanInfoDto[] getLoanInfos() {
        return loanInfos;
    }

    public Date getDate() {
        return date;
    }

    public void write() {
        items.addElement(new ItemListHolder(this, loanInfos));
        items.addElement(date);
    }

    public void read() throws UTFDataFormatException {
        SerializableRecord[] records = BitStreamDecoder.readObjectArray();
        // A null array leaves loanInfos unchanged; otherwise each element is cast, and one of
        // another type throws ClassCastException.
        if (records != null) {
            loanInfos = new LoanInfoDto[records.length];
            for (int i = 0; i < records.length; i++) {
                loanInfos[i] = (LoanInfoDto) records[i];
            }
        }
        date = BitStreamDecoder.readDate();
    }

    public byte getTypeId() {
        return 29;
    }
}
