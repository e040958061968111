/*
 * Extends the deposit transfer record with loan payment details and serializes them as record type
 * 33. write and read both handle the parent's fields first, then the own fields in one shared
 * order. toString prints the own fields with the card number masked.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PayLoanDto extends DepositTransferDto {
    private String documentTitle;
    private String documentNumber;
    private DepositNumber2 loanNumber;
    private MonetaryAmount price;
    private Long requestId;
    private PanNumber pan;
    private String loanOwner;
    private Boolean isPayIdRequired;
    private Byte currency;

    public DepositNumber2 getLoanNumber() {
        return loanNumber;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public MonetaryAmount getPrice() {
        return price;
    }

    public Long getRequestId() {
        return requestId;
    }

    public String getLoanOwner() {
        return loanOwner;
    }

    /**
     * Returns the Boolean wrapper, which is null until read assigns it.
     */
    public Boolean isPayIdRequired() {
        return isPayIdRequired;
    }

    public Byte getCurrency() {
        return currency;
    }

    /**
     * super.write must come first, because read calls super.read before decoding the own fields;
     * moving either call would shift every following value.
     */
    @Override
    public void write() {
        super.write();
        items.addElement(documentNumber);
        items.addElement(documentTitle);
        items.addElement(loanNumber);
        items.addElement(price);
        items.addElement(requestId);
        items.addElement(pan);
        items.addElement(loanOwner);
        items.addElement(isPayIdRequired);
        items.addElement(currency);
    }

    @Override
    public void read() throws UTFDataFormatException {
        super.read();
        // documentNumber comes before documentTitle here, just as in write; each decoder call must
        // match the type written at that position.
        documentNumber = BitStreamDecoder.readString();
        documentTitle = BitStreamDecoder.readString();
        loanNumber = BitStreamDecoder.readPercentage();
        price = BitStreamDecoder.readTuple();
        requestId = BitStreamDecoder.readLong();
        pan = BitStreamDecoder.readMoney();
        loanOwner = BitStreamDecoder.readString();
        isPayIdRequired = BitStreamDecoder.readOptionalBoolean();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 33;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PayLoanDto{\n");
        sb.append("  documentTitle='").append(documentTitle).append('\'');
        sb.append("\n, documentNumber='").append(documentNumber).append('\'');
        sb.append("\n, loanNumber='").append(loanNumber).append('\'');
        sb.append("\n, price='").append(price).append('\'');
        sb.append("\n, requestId='").append(requestId).append('\'');
        // Only the card number passes through MaskUtils.maskCardNumber; the other fields print as
        // they are.
        sb.append("\n, pan='").append(MaskUtils.maskCardNumber(pan)).append('\'');
        sb.append("\n, loanOwner='").append(loanOwner).append('\'');
        sb.append("\n, isPayIdRequired='").append(isPayIdRequired).append('\'');
        sb.append("\n, currency='").append(currency).append('\'');
        sb.append(",}");
        return sb.toString();
    }
}
