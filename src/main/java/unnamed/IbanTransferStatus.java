/*
 * Record for one IBAN transfer status, holding a serial, status text, status date and a cancelable
 * flag. read fills the fields from BitStreamDecoder, write flattens them into the inherited items
 * vector, and getTypeId reports 58 for this record kind.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * A container for the IBAN transfer status
 */
public class IbanTransferStatus extends SerializableRecord {

    private String serial;

    /**
     * Status
     */
    private String status;
    /**
     * Status time
     */
    private Date statusDate;

    private Boolean transferCancelable;

    /**
     * Get the statusDate value.
     *
     * @return the statusDate value.
     */
    public Date getStatusDate() {
        return statusDate;
    }

    public Boolean getTransferCancelable() {
        return transferCancelable;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public void write() {
        // Items are appended in the same order that read consumes them: serial, status, date, then
        // flag. Reordering either method on its own would shift every field.
        items.addElement(serial);
        items.addElement(status);
        items.addElement(statusDate);
        items.addElement(transferCancelable);
    }

    @Override
    public void read() throws UTFDataFormatException {
        serial = BitStreamDecoder.readString();
        status = BitStreamDecoder.readString();
        statusDate = BitStreamDecoder.readDate();
        // Stored as a Boolean object rather than a primitive, so it is whatever
        // readOptionalBoolean returns and is passed to items unchanged.
        transferCancelable = BitStreamDecoder.readOptionalBoolean();
    }

    @Override
    public byte getTypeId() {
        return 58;
    }

    @Override
    public String toString() {
        return "IbanTransferStatusDto{" +
                "serial='" + serial + '\'' +
                ", status='" + status + '\'' +
                ", statusDate=" + statusDate +
                ", isTransferCancelable='" + transferCancelable + '\'' +
                '}';
    }
}
