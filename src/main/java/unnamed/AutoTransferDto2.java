/*
 * A transfer record of thirteen fields, serialized through SerializableRecord. write appends the
 * fields to the inherited items vector, and read pulls them back from the static BitStreamDecoder
 * in the same order, so the two sequences must always be changed together. getTypeId tags every
 * instance as record type 39.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class AutoTransferDto2 extends SerializableRecord {

    /**
     * Serial number
     */
    private String serial;

    /**
     * Document number
     */
    private String documentNumber;

    /**
     * Source deposit number
     */
    private DepositNumber sourceDepositNumber;

    /**
     * Destination deposit number
     */
    private DepositNumber destinationDepositNumber;

    /**
     * Requested amount
     */
    private MonetaryAmount requestedAmount;

    /**
     * Transferred amount
     */
    private MonetaryAmount transferredAmount;

    /**
     * Transaction count
     */
    private String transactionCount;

    /**
     * Transaction date
     */
    private Date transactionDate;

    /**
     * Transferred date
     */
    private Date transferredDate;

    /**
     * Transaction status
     */
    private String status;

    /**
     * Indicate if succeed
     */
    private Boolean isSuccessful;

    /**
     * auto withdrawal type
     */
    private String autoWithdrawalType;

    /**
     * Monetary unit
     */
    private Byte currency;

    /**
     * Leaves every field null; read() is what fills an instance from the decoder.
     */
    public AutoTransferDto2() {
    }

    @Override
    public void write() {
        // This order is the encoded order; read() must consume the fields in exactly this
        // sequence.
        items.addElement(serial);
        items.addElement(documentNumber);
        items.addElement(sourceDepositNumber);
        items.addElement(destinationDepositNumber);
        items.addElement(requestedAmount);
        items.addElement(transferredAmount);
        items.addElement(transactionCount);
        items.addElement(transactionDate);
        items.addElement(transferredDate);
        items.addElement(status);
        items.addElement(isSuccessful);
        items.addElement(autoWithdrawalType);
        items.addElement(currency);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // Values come from static BitStreamDecoder calls rather than a passed stream, so the
        // decoder must already be positioned at this record's data.
        serial = BitStreamDecoder.readString();
        documentNumber = BitStreamDecoder.readString();
        // The two deposit numbers are read with readTimeSpan and the two amounts with readTuple,
        // in the positions write() appends them.
        sourceDepositNumber = BitStreamDecoder.readTimeSpan();
        destinationDepositNumber = BitStreamDecoder.readTimeSpan();
        requestedAmount = BitStreamDecoder.readTuple();
        transferredAmount = BitStreamDecoder.readTuple();
        transactionCount = BitStreamDecoder.readString();
        transactionDate = BitStreamDecoder.readDate();
        transferredDate = BitStreamDecoder.readDate();
        status = BitStreamDecoder.readString();
        // The boxed Boolean field leaves room for null besides true and false.
        isSuccessful = BitStreamDecoder.readOptionalBoolean();
        autoWithdrawalType = BitStreamDecoder.readString();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 39;
    }

    @Override
    public String toString() {
        return "AutoTransferDto{" +
                "serial='" + serial + '\'' +
                "documentNumber='" + documentNumber + '\'' +
                "sourceDepositNumber='" + sourceDepositNumber + '\'' +
                "destinationDepositNumber='" + destinationDepositNumber + '\'' +
                "requestedAmount='" + requestedAmount + '\'' +
                "transferredAmount='" + transferredAmount + '\'' +
                "transactionCount='" + transactionCount + '\'' +
                "transactionDate='" + transactionDate + '\'' +
                "transferredDate='" + transferredDate + '\'' +
                "status='" + status + '\'' +
                "isSuccessful='" + isSuccessful + '\'' +
                "autoWithdrawalType='" + autoWithdrawalType + '\'' +
                "currency='" + currency + '\'' +
                '}';
    }
}
