package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * this is the dto class for dated transactions
 */
public class TimedPayment extends SerializableRecord {
    private BranchDto payload;
    private int status;
    /**
     * Stays null until it is set or read.
     */
    private Date date = null;

    /**
     * Gets the date of timed payment
     *
     * @return payment date
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the status of timed payment
     *
     * @param status the status of timed payment
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the date of timed payment
     *
     * @param date the timed payment date
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Sets the <code>BranchDto</code>
     *
     * @param payload the <code>BranchDto</code> for timed transaction
     */
    public void setPayload(BranchDto payload) {
        this.payload = payload;
    }

    /**
     * Gets the <code>BranchDto</code>
     * @return the <code>BranchDto</code>
     */
    public BranchDto getPayload() {
        return payload;
    }

    /**
     * Gets the status of timed payment
     *
     * @return status the status of timed payment
     */
    public int getStatus() {
        return status;
    }

    @Override
    public void write() {
        // Only payload and date are serialized, in the order read expects. status is neither
        // written nor read.
        items.addElement(payload);
        items.addElement(date);
    }

    @Override
    public void read() throws UTFDataFormatException {
        payload = (BranchDto) BitStreamDecoder.readObject();
        date = BitStreamDecoder.readDate();
    }

    @Override
    public byte getTypeId() {
        return 113;
    }
}
