/*
 * Top-up record whose seven fields are serialized by position: write appends them to items in a
 * fixed order, and read pulls them from BitStreamDecoder's static readers in the same order, so
 * the two lists must change together. getTypeId returns the tag 0x48 for this record type, and
 * only read sets the fields.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class TopupDto extends SerializableRecord {
    private String title;
    private String foreignTitle;
    private String referenceNumber;
    private Byte currency;
    private MonetaryAmount amount;
    private MonetaryAmount appliedAmount;
    private Long fee;

    public String getTitle() {
        return title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public Byte getCurrency() {
        return currency;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    @Override
    public void write() {
        items.addElement(title);
        items.addElement(foreignTitle);
        items.addElement(referenceNumber);
        items.addElement(currency);
        items.addElement(amount);
        items.addElement(appliedAmount);
        items.addElement(fee);
    }

    @Override
    public void read() throws UTFDataFormatException {
        title = BitStreamDecoder.readString();
        foreignTitle = BitStreamDecoder.readString();
        referenceNumber = BitStreamDecoder.readString();
        // Each reader matches the field's type: a byte for currency, tuples for the two amounts
        // and a long for fee.
        currency = BitStreamDecoder.readByte();
        amount = BitStreamDecoder.readTuple();
        appliedAmount = BitStreamDecoder.readTuple();
        fee = BitStreamDecoder.readLong();
    }

    @Override
    public byte getTypeId() {
        return 0x48;
    }

    public Long getFee() {
        return fee;
    }

    @Override
    public String toString() {
        // The fee is left out of this text.
        return "TopupDto{" +
                "\n  title='" + title + '\'' +
                "\n,  foreignTitle='" + foreignTitle + '\'' +
                "\n,  referenceNumber='" + referenceNumber + '\'' +
                "\n,  currency='" + currency + '\'' +
                "\n,  amount='" + amount + '\'' +
                "\n,  appliedAmount='" + appliedAmount + '\'' +
                ",}";
    }
}
