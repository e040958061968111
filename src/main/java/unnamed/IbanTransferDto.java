/*
 * Transfer record on top of DepositTransferDto, carrying id, reference, destination, source
 * deposit, amount, status, currency and date, tagged with type id 44. write and read handle the
 * superclass fields first and then these eight in one fixed order, so the two lists must change
 * together.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class IbanTransferDto extends DepositTransferDto {

    private Long transferId;
    private String referenceId;
    private MonetaryAmount amount;
    private CompositeId destinationIban;
    private DepositNumber sourceDeposit;
    private String status;
    private Byte currency;
    private Date date;

    public Long getTransferId() {
        return transferId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public CompositeId getDestinationIban() {
        return destinationIban;
    }


    public String getStatus() {
        return status;
    }

    public Byte getCurrency() {
        return currency;
    }

    public Date getDate() {
        return date;
    }

    public void write() {
        super.write();
        items.addElement(transferId);
        items.addElement(referenceId);
        items.addElement(destinationIban);
        // sourceDeposit takes the fourth slot; read fills it with readTimeSpan in the same slot.
        items.addElement(sourceDeposit);
        items.addElement(amount);
        items.addElement(status);
        items.addElement(currency);
        items.addElement(date);
    }

    public void read() throws UTFDataFormatException {
        super.read();
        transferId = BitStreamDecoder.readLong();
        referenceId = BitStreamDecoder.readString();
        destinationIban = BitStreamDecoder.readCompositeKey();
        sourceDeposit = BitStreamDecoder.readTimeSpan();
        amount = BitStreamDecoder.readTuple();
        status = BitStreamDecoder.readString();
        currency = BitStreamDecoder.readByte();
        date = BitStreamDecoder.readDate();
    }

    /**
     * Fixed tag for this record type, distinct from the 16 and 75 used by the other records here.
     */
    public byte getTypeId() {
        return (byte) 44;
    }

    @Override
    public String toString() {
        // transferId is not part of the text.
        return "IbanTransferDto{" +
                "referenceId='" + referenceId + '\'' +
                ", amount=" + amount +
                ", destinationIbanNumber='" + destinationIban + '\'' +
                ", sourceDeposit='" + sourceDeposit + '\'' +
                ", status='" + status + '\'' +
                ", currency='" + currency + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
