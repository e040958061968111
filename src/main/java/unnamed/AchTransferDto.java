/*
 * Carries one transfer record through the SerializableRecord mechanism: write appends its ten
 * fields to the inherited items vector, and read pulls them back from BitStreamDecoder one by one.
 * getTypeId tags the record with 67. The write order and the read order must match field for
 * field, because the decoder reads positionally.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class AchTransferDto extends SerializableRecord {
    private String serial;
    private String status;
    private Boolean isCancelable;
    private MonetaryAmount amount;
    private Byte currency;
    private DepositNumber sourceDeposit;
    private CompositeId destinationIban;
    private String destinationOwnerName;
    private Date registerDate;
    private String note;

    @Override
    public void write() {
        // Keep this order in step with read(); swapping any two lines here or there shifts every
        // later field onto the wrong value.
        items.addElement(this.serial);
        items.addElement(this.status);
        items.addElement(this.isCancelable);
        items.addElement(this.amount);
        items.addElement(this.currency);
        items.addElement(this.sourceDeposit);
        items.addElement(this.destinationIban);
        items.addElement(this.destinationOwnerName);
        items.addElement(this.registerDate);
        items.addElement(this.note);
    }

    @Override
    public void read() throws UTFDataFormatException {
        this.serial = BitStreamDecoder.readString();
        this.status = BitStreamDecoder.readString();
        this.isCancelable = BitStreamDecoder.readOptionalBoolean();
        // Each reader call fixes how its field is decoded, so changing a field's type means
        // changing its reader here and its write entry together.
        this.amount = BitStreamDecoder.readTuple();
        this.currency = BitStreamDecoder.readByte();
        this.sourceDeposit = BitStreamDecoder.readTimeSpan();
        this.destinationIban = BitStreamDecoder.readCompositeKey();
        this.destinationOwnerName = BitStreamDecoder.readString();
        this.registerDate = BitStreamDecoder.readDate();
        this.note = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        // This byte identifies the record kind in the stream; SerialIdResolver maps such a byte to
        // a class through SharedState's tables.
        return 67;
    }

    @Override
    public String toString() {
        // The cancel flag is printed under the label isTransferCancelable, so log searches must
        // use that label rather than the field name.
        return "AchTransferDto{" +
                "serial='" + this.serial + '\'' +
                ", status='" + this.status + '\'' +
                ", isTransferCancelable='" + this.isCancelable + '\'' +
                ", amount='" + this.amount + '\'' +
                ", currency='" + this.currency + '\'' +
                ", sourceDeposit='" + this.sourceDeposit + '\'' +
                ", destinationIban='" + this.destinationIban + '\'' +
                ", destinationOwnerName='" + this.destinationOwnerName + '\'' +
                ", registerDate='" + this.registerDate + '\'' +
                ", note='" + this.note + '\'' +
                '}';
    }
}
