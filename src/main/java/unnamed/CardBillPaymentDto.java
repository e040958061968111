/*
 * Carries one card bill payment record: ids, type, reference number, user and request ids, amount,
 * pay time, currency and a date. write queues the ten fields onto the inherited items list, and
 * read pulls them back from BitStreamDecoder in the same order. The two sequences must therefore
 * change together. getTypeId tags the record kind.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class CardBillPaymentDto extends SerializableRecord {

    private Long id;
    private Long payId;
    private String type;
    private String referenceNumber;
    private Long userId;
    private Long requestId;
    private MonetaryAmount amount;
    private Date payTime;
    /**
     * Nullable wrapper, written and read as a single byte value.
     */
    private Byte currency;
    /**
     * Has no accessor here, yet it is still written, read and printed.
     */
    private Date date;

    public CardBillPaymentDto() {
    }

    public Long getId() {
        return id;
    }

    public void setAmount(MonetaryAmount amount) {
        this.amount = amount;
    }

    public void setCurrency(Byte currency) {
        this.currency = currency;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public Long getPayId() {
        return payId;
    }

    public void setPayId(Long payId) {
        this.payId = payId;
    }

    public void setReferenceNumber(String accRefNumber) {
        this.referenceNumber = accRefNumber;
    }

    public String getType() {
        return type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }


    public Long getRequestId() {
        return requestId;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public Date getPayTime() {
        return payTime;
    }

    /**
     * The order here defines the record layout. Inserting, removing or swapping an entry without
     * the same change in read misaligns every later field.
     */
    @Override
    public void write() {
        items.addElement(id);
        items.addElement(payId);
        items.addElement(type);
        items.addElement(referenceNumber);
        items.addElement(userId);
        items.addElement(requestId);
        items.addElement(amount);
        items.addElement(payTime);
        items.addElement(currency);
        items.addElement(date);
    }

    /**
     * Each decoder call consumes the next value, so no field can be skipped. A
     * UTFDataFormatException from a malformed string propagates to the caller.
     */
    @Override
    public void read() throws UTFDataFormatException {
        id = BitStreamDecoder.readLong();
        payId = BitStreamDecoder.readLong();
        type = BitStreamDecoder.readString();
        referenceNumber = BitStreamDecoder.readString();
        userId = BitStreamDecoder.readLong();
        requestId = BitStreamDecoder.readLong();
        amount = BitStreamDecoder.readTuple();
        payTime = BitStreamDecoder.readDate();
        currency = BitStreamDecoder.readByte();
        date = BitStreamDecoder.readDate();
    }

    /**
     * Returns a fixed code for the class; it is not among the fields that write emits.
     */
    @Override
    public byte getTypeId() {
        return 8;
    }

    public Byte getCurrency() {
        return currency;
    }

    /**
     * Lists every field, quoting the two strings, then appends the superclass text.
     */
    @Override
    public String toString() {
        StringBuffer protocolData = new StringBuffer();
        protocolData.append("CardBillPaymentDto{");
        protocolData.append("id=").append(id);
        protocolData.append(", payId=").append(payId);
        protocolData.append(", type='").append(type).append('\'');
        protocolData.append(", referenceNumber='").append(referenceNumber).append('\'');
        protocolData.append(", userId=").append(userId);
        protocolData.append(", requestId=").append(requestId);
        protocolData.append(", amount=").append(amount);
        protocolData.append(", payTime=").append(payTime);
        protocolData.append(", currency=").append(currency);
        protocolData.append(", date=").append(date);
        protocolData.append("} ");
        protocolData.append(super.toString());
        return protocolData.toString();
    }
}
