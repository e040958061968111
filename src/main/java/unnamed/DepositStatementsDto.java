/*
 * A serializable record of a deposit's statements, with its number, a permission flag, currency
 * and date. write appends these to items and read decodes them in the same order, so the two must
 * change together.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class DepositStatementsDto extends SerializableRecord
{
    private DepositNumber depositNumber;
    private Boolean permission;
    private DepositStatementDto[] statements;
    private Byte currency;
    private Date date;

    public DepositNumber getDepositNumber() {
        return depositNumber;
    }

    public DepositStatementDto[] getStatements() {
        return statements;
    }

    public Byte getCurrency() {
        return currency;
    }

    public Date getDate() {
        return date;
    }


    @Override
    public void write() {
        items.addElement(depositNumber);
        items.addElement(permission);
        items.addElement(new ItemListHolder(this, statements));
        items.addElement(currency);
        items.addElement(date);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // The deposit number is decoded with readTimeSpan. The order here mirrors write: number,
        // permission, list, currency, date.
        depositNumber = BitStreamDecoder.readTimeSpan();
        permission = BitStreamDecoder.readOptionalBoolean();
        SerializableRecord[] objects = BitStreamDecoder.readObjectArray();
        // A null array from the stream leaves statements unset, so getStatements can return null.
        if (objects != null) {
            statements = new DepositStatementDto[objects.length];
            for (int i = 0; i < objects.length; i++) {
                statements[i] = (DepositStatementDto) objects[i];
            }
        }
        currency = BitStreamDecoder.readByte();
        date = BitStreamDecoder.readDate();
    }

    @Override
    public byte getTypeId() {
        return 0x16;
    }

    /**
     * toString leaves out the statements array.
     */
    @Override
    public String toString() {
        return "DepositStatementsDto{" +
                ", depositNumber='" + depositNumber + '\'' +
                ", permission=" + permission +
                ", currency='" + currency + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
