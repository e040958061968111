/*
 * Cheque record that moves to and from the bit stream. write queues its seven fields into the
 * inherited items vector, and read fills them back from BitStreamDecoder. Both methods must keep
 * the same field order (number, amount, status, type, change-status date, register date,
 * currency), or decoded values land in the wrong fields.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class ChequeDto extends SerializableRecord {

    private Long number;
    private MonetaryAmount amount;
    private String status;
    private String type;
    private Date changeStatusDate;
    private Date registerDate;
    private Byte currency;

    public Long getNumber() {
        return number;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public Date getChangeStatusDate() {
        return changeStatusDate;
    }

    public String getType() {
        return type;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public Byte getCurrency() {
        return currency;
    }

    @Override
    public void write() {
        items.addElement(number);
        items.addElement(amount);
        items.addElement(status);
        items.addElement(type);
        items.addElement(changeStatusDate);
        items.addElement(registerDate);
        items.addElement(currency);
    }

    @Override
    public void read() throws UTFDataFormatException {
        number = BitStreamDecoder.readLong();
        // The amount is decoded as a tuple and stored as a MonetaryAmount.
        amount = BitStreamDecoder.readTuple();
        status = BitStreamDecoder.readString();
        type = BitStreamDecoder.readString();
        changeStatusDate = BitStreamDecoder.readDate();
        registerDate = BitStreamDecoder.readDate();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        // Fixed type identifier reported for every cheque record.
        return 54;
    }

    @Override
    public String toString() {
        // Every field is printed, with amount and dates shown through their own toString.
        return "ChequeDto{" +
                "number=" + number +
                ", amount=" + amount +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", changeStatusDate=" + changeStatusDate +
                ", registerDate=" + registerDate +
                ", currency=" + currency +
                '}';
    }
}
