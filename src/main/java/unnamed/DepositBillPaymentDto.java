/*
 * Bill payment record extending the deposit transfer record with ids, type, reference, amount,
 * time and currency, written to and read from the record stream under type id 60.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class DepositBillPaymentDto extends DepositTransferDto {
    private Long id;
    private Long payId;
    private String type;
    private String referenceNumber;
    private Long userId;
    private Long requestId;
    private MonetaryAmount amount;
    private Date payTime;
    private Byte currency;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPayId() {
        return payId;
    }

    public void setPayId(Long payId) {
        this.payId = payId;
    }

    public String getType() {
        return type;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getRequestId() {
        return requestId;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    @Override
    public void write() {
        // Parent items go first; read matches this by calling super.read before its own fields.
        super.write();
        items.addElement(id);
        items.addElement(payId);
        items.addElement(type);
        items.addElement(referenceNumber);
        items.addElement(userId);
        items.addElement(requestId);
        items.addElement(amount);
        items.addElement(payTime);
        items.addElement(currency);
    }

    @Override
    public void read() throws UTFDataFormatException {
        super.read();
        // Reads in the order write adds: two longs, two strings, two longs, an amount, a date and
        // a byte; any change to one list must be made to the other.
        id = BitStreamDecoder.readLong();
        payId = BitStreamDecoder.readLong();
        type = BitStreamDecoder.readString();
        referenceNumber = BitStreamDecoder.readString();
        userId = BitStreamDecoder.readLong();
        requestId = BitStreamDecoder.readLong();
        amount = BitStreamDecoder.readTuple();
        payTime = BitStreamDecoder.readDate();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 60;
    }

    public Date getPayTime() {
        return payTime;
    }

    public Byte getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        // The parent's text follows this class's fields.
        return "DepositBillPaymentDto{" +
                "id=" + id +
                ", payId=" + payId +
                ", type='" + type + '\'' +
                ", referenceNumber='" + referenceNumber + '\'' +
                ", userId=" + userId +
                ", requestId=" + requestId +
                ", amount=" + amount +
                ", payTime=" + payTime +
                ", currency=" + currency +
                "} " + super.toString();
    }
}
