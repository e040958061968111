/*
 * Describes a payment before it is confirmed: its titles, amount, currency, three requirement
 * flags and an optional list of tax parameters. write queues the fields and read restores them in
 * the same order, with the tax list last in both. Type code 53 identifies the record.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PaymentPreviewDto extends SerializableRecord {

    private String title;
    private String foreignTitle;
    private PaymentParameterDto[] taxes;
    private MonetaryAmount amount;
    /**
     * The three flags start as false so that the getters return a value even before read sets
     * them. read then overwrites them with whatever the stream holds.
     */
    private Boolean otpConstraint = new Boolean(false);
    private Boolean secondPasswordConstraint = new Boolean(false);
    private Boolean ticketConstraint = new Boolean(false);
    private Byte currency;

    public PaymentPreviewDto() {
    }

    public String getTitle() {
        return title;
    }

    public PaymentParameterDto[] getTaxes() {
        return taxes;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public Boolean isOtpRequired() {
        return otpConstraint;
    }

    public Boolean isSecondPasswordRequired() {
        return secondPasswordConstraint;
    }

    public Boolean isTicketRequired() {
        return ticketConstraint;
    }

    public Byte getCurrency() {
        return currency;
    }

    public void write() {
        items.addElement(title);
        items.addElement(foreignTitle);
        items.addElement(amount);
        items.addElement(otpConstraint);
        items.addElement(secondPasswordConstraint);
        items.addElement(ticketConstraint);
        items.addElement(currency);
        // The taxes array is queued last, wrapped together with this record in an ItemListHolder.
        // This matches the final readObjectArray call in read.
        items.addElement(new ItemListHolder(this, taxes));
    }

    public void read() throws UTFDataFormatException {
        title = BitStreamDecoder.readString();
        foreignTitle = BitStreamDecoder.readString();
        amount = (MonetaryAmount) BitStreamDecoder.readTuple();
        otpConstraint = BitStreamDecoder.readOptionalBoolean();
        secondPasswordConstraint = BitStreamDecoder.readOptionalBoolean();
        ticketConstraint = BitStreamDecoder.readOptionalBoolean();
        currency = BitStreamDecoder.readByte();
        // Every decoded element is cast to PaymentParameterDto. An element of any other type fails
        // with a ClassCastException.
        SerializableRecord[] objectArray = BitStreamDecoder.readObjectArray();
        PaymentParameterDto[] tmpArray = null;
        // A null or empty decoded array leaves taxes as null, so callers of getTaxes must handle
        // null.
        if (objectArray != null && objectArray.length > 0) {
            tmpArray = new PaymentParameterDto[objectArray.length];
            for (int i = 0; i < objectArray.length; i++) {
                tmpArray[i] = (PaymentParameterDto) objectArray[i];
            }
        }
        taxes = tmpArray;
    }

    public byte getTypeId() {
        return 53;
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("PaymentPreviewDto");
        sb.append("{title='").append(title).append('\'');
        sb.append(", foreignTitle='").append(foreignTitle).append('\'');
        sb.append(", amount=").append(amount);
        sb.append(", otpConstraint=").append(otpConstraint);
        sb.append(", secondPasswordConstraint=").append(secondPasswordConstraint);
        sb.append(", ticketConstraint=").append(ticketConstraint);
        sb.append(", currency=").append(currency);
        sb.append('}');
        return sb.toString();
    }
}
