/*
 * Holds one loan entry for the record stream under type id 25. write queues the seven fields into
 * the inherited items vector, and read fills them from BitStreamDecoder in exactly the same order.
 * Adding, removing or reordering a field therefore means changing both methods together.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class LoanDto2 extends SerializableRecord {
    private DepositNumber2 loanNumber;
    private MonetaryAmount amount;
    private String status;
    /**
     * Boxed types let isPayable, detailAvailable and currency hold null, and those values are
     * queued as they are.
     */
    private Boolean isPayable;
    private String loanListStatus;
    private Boolean detailAvailable;
    private Byte currency;

    public DepositNumber2 getLoanNumber() {
        return loanNumber;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getIsPayable() {
        return isPayable;
    }

    public String getLoanListStatus() {
        return loanListStatus;
    }

    public Boolean getDetailAvailable() {
        return detailAvailable;
    }

    public Byte getCurrency() {
        return currency;
    }

    @Override
    public void write() {
        items.addElement(loanNumber);
        items.addElement(amount);
        items.addElement(status);
        items.addElement(isPayable);
        items.addElement(loanListStatus);
        items.addElement(detailAvailable);
        items.addElement(currency);
    }

    /**
     * Each read advances the shared decoder, so the call order must match the order in write.
     */
    @Override
    public void read() throws UTFDataFormatException {
        loanNumber = BitStreamDecoder.readPercentage();
        amount = BitStreamDecoder.readTuple();
        status = BitStreamDecoder.readString();
        isPayable = BitStreamDecoder.readOptionalBoolean();
        loanListStatus = BitStreamDecoder.readString();
        detailAvailable = BitStreamDecoder.readOptionalBoolean();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 25;
    }

    @Override
    public String toString() {
        // The text is labelled BaseLoanDto rather than with this class name; that affects only the
        // log output.
        return new StringBuffer().append("BaseLoanDto{loanNumber='").append(loanNumber).append('\'').append(", amount=").append(amount).append(", status='").append(status)
                .append('\'').append(", isPayable='").append(isPayable).append('\'').append(", loanListStatus='").append(loanListStatus).append('\'').append(", detailAvailable='")
                .append(detailAvailable).append('\'').append(", currency='").append(currency).append('\'').append('}').toString();
    }
}
