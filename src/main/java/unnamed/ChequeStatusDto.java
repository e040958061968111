/*
 * Carries a cheque's number, amount, status text, date and currency code as a record that write
 * serializes and read rebuilds. Both methods walk the five fields in the same order, and the
 * record identifies itself with type id 14.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class ChequeStatusDto extends SerializableRecord {

    private Long number;
    private MonetaryAmount amount;
    private String status;
    private Date date;
    private Byte currency;

    @Override
    public void write() {
        items.addElement(number);
        items.addElement(amount);
        items.addElement(status);
        items.addElement(date);
        items.addElement(currency);
    }

    /**
     * Fields must be decoded in exactly the order write appends them, or every later value is
     * taken from the wrong position.
     */
    @Override
    public void read() throws UTFDataFormatException {
        number = BitStreamDecoder.readLong();
        amount = BitStreamDecoder.readTuple();
        status = BitStreamDecoder.readString();
        date = BitStreamDecoder.readDate();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 14;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ChequeStatusDto{");
        sb.append("number=").append(number);
        sb.append(", amount=").append(amount);
        sb.append(", status='").append(status).append('\'');
        sb.append(", currency=").append(currency);
        sb.append('}');
        return sb.toString();
    }
}
