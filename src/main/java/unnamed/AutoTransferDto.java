/*
 * Holds an automatic-transfer record and converts it to and from the serialized form. write
 * appends the twelve fields, in a fixed order, to the inherited items list. read takes them back
 * in that same order from BitStreamDecoder. getTypeId tags the record with 43.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class AutoTransferDto extends SerializableRecord {
    private String serial;
    private DepositNumber sourceDepositNumber;
    private String note;
    private Date registerDate;
    private Date startDate;
    private String status;
    private Boolean disable;
    private Long transactionCount;
    private Long unProcessedCount;
    private Long failedCount;
    private Long suspendedCount;
    private Long successTransactionCount;

    /**
     * The order of the addElement calls is the wire order. read must consume exactly this
     * sequence, so adding, removing or moving a field means changing both methods together.
     */
    @Override
    public void write() {
        items.addElement(serial);
        items.addElement(sourceDepositNumber);
        items.addElement(note);
        items.addElement(registerDate);
        items.addElement(startDate);
        items.addElement(status);
        items.addElement(disable);
        items.addElement(transactionCount);
        items.addElement(unProcessedCount);
        items.addElement(failedCount);
        items.addElement(suspendedCount);
        items.addElement(successTransactionCount);
    }

    /**
     * Each decoder call takes the next value from the stream, so a position that differs from
     * write shifts every later field. String reads can throw UTFDataFormatException.
     */
    @Override
    public void read() throws UTFDataFormatException {
        serial = BitStreamDecoder.readString();
        sourceDepositNumber = BitStreamDecoder.readTimeSpan();
        note = BitStreamDecoder.readString();
        registerDate = BitStreamDecoder.readDate();
        startDate = BitStreamDecoder.readDate();
        status = BitStreamDecoder.readString();
        disable = BitStreamDecoder.readOptionalBoolean();
        transactionCount = BitStreamDecoder.readLong();
        unProcessedCount = BitStreamDecoder.readLong();
        failedCount = BitStreamDecoder.readLong();
        suspendedCount = BitStreamDecoder.readLong();
        successTransactionCount = BitStreamDecoder.readLong();
    }

    /**
     * The other records shown use 12, 34 and 35.
     */
    @Override
    public byte getTypeId() {
        return 43;
    }

    /**
     * Text fields are quoted, while dates, the flag and the counters are not. A null field prints
     * as null.
     */
    @Override
    public String toString() {
        return "AutoTransferDto{" +
                "serial='" + serial + '\'' +
                ", sourceDepositNumber='" + sourceDepositNumber + '\'' +
                ", note='" + note + '\'' +
                ", registerDate=" + registerDate +
                ", startDate=" + startDate +
                ", status='" + status + '\'' +
                ", disable=" + disable +
                ", transactionCount=" + transactionCount +
                ", unProcessedCount=" + unProcessedCount +
                ", failedCount=" + failedCount +
                ", suspendedCount=" + suspendedCount +
                ", successTransactionCount=" + successTransactionCount +
                '}';
    }
}
