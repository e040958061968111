/*
 * Carries a deposit transfer request as a serialized record with type id 4. write appends this
 * class's fields to items after the superclass's, and read pulls them back from BitStreamDecoder
 * in the same order, so the two lists must change together; toString prints every field.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class DepositTransferDto2 extends DepositTransferDto {
    /**
     * userId has no getter; it only passes through write, read and toString.
     */
    private Long userId;
    private Long requestId;
    private DepositNumber sourceDeposit;
    private DepositNumber destinationDeposit;
    private MonetaryAmount amount;
    private String destinationDepositOwner;
    private String referralNumber;
    private Byte currency;
    private Date date;

    public DepositNumber getSourceDeposit() {
        return sourceDeposit;
    }

    public Long getRequestId() {
        return requestId;
    }

    public DepositNumber getDestinationDeposit() {
        return destinationDeposit;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public String getDestinationDepositOwner() {
        return destinationDepositOwner;
    }

    public String getReferralNumber() {
        return referralNumber;
    }

    public Byte getCurrency() {
        return currency;
    }

    @Override
    public void write() {
        // super.write runs first so the inherited fields come before these in items; read mirrors
        // this by calling super.read first.
        super.write();
        items.addElement(this.userId);
        items.addElement(this.requestId);
        items.addElement(this.sourceDeposit);
        items.addElement(this.destinationDeposit);
        items.addElement(this.amount);
        items.addElement(this.destinationDepositOwner);
        items.addElement(this.referralNumber);
        items.addElement(this.currency);
        items.addElement(this.date);
    }

    @Override
    public void read() throws UTFDataFormatException {
        super.read();
        this.userId = BitStreamDecoder.readLong();
        this.requestId = BitStreamDecoder.readLong();
        // The deposit numbers are decoded with readTimeSpan and the amount with readTuple, whose
        // results are assigned straight to those field types.
        this.sourceDeposit = BitStreamDecoder.readTimeSpan();
        this.destinationDeposit = BitStreamDecoder.readTimeSpan();
        this.amount = BitStreamDecoder.readTuple();
        this.destinationDepositOwner = BitStreamDecoder.readString();
        this.referralNumber = BitStreamDecoder.readString();
        this.currency = BitStreamDecoder.readByte();
        this.date = BitStreamDecoder.readDate();
    }

    @Override
    public byte getTypeId() {
        // Each record class shown returns its own type id: 4 here and 30 for LoginDto.
        return 4;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("DepositTransferDto{").append("userId=").append(this.userId).append(", requestId=").append(this.requestId).append(", sourceDeposit='").append(this.sourceDeposit).append('\'').append(", destinationDeposit='").append(this.destinationDeposit).append('\'').append(", amount=").append(this.amount).append(", destinationDepositOwner='").append(this.destinationDepositOwner).append('\'').append(", referralNumber='").append(this.referralNumber).append('\'').append(", currency='").append(this.currency).append('\'').append(", date='").append(this.date).append('\'').append('}').toString();
    }
}
