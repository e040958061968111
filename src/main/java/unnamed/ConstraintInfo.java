package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * The transfer limits of a source (reply to "TransferConstraint"): the smallest and largest
 * transfer, what is left for today and for this month, and when they were given.
 */
public class ConstraintInfo extends SerializableRecord {

    private Long id;
    private MonetaryAmount minTransferAmount;
    private MonetaryAmount maxTransferAmount;
    private MonetaryAmount remainingToday;
    private MonetaryAmount remainingThisMonth;
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public MonetaryAmount getMinTransferAmount() {
        return minTransferAmount;
    }

    public MonetaryAmount getMaxTransferAmount() {
        return maxTransferAmount;
    }

    public MonetaryAmount getRemainingToday() {
        return remainingToday;
    }

    public MonetaryAmount getRemainingThisMonth() {
        return remainingThisMonth;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void write() {
        // Wire order: id, min, max, remaining today, remaining this month, update time.
        items.addElement(id);
        items.addElement(minTransferAmount);
        items.addElement(maxTransferAmount);
        items.addElement(remainingToday);
        items.addElement(remainingThisMonth);
        items.addElement(updateTime);
    }

    public void read() throws UTFDataFormatException {
        id = BitStreamDecoder.readLong();
        minTransferAmount = BitStreamDecoder.readTuple();
        maxTransferAmount = BitStreamDecoder.readTuple();
        remainingToday = BitStreamDecoder.readTuple();
        remainingThisMonth = BitStreamDecoder.readTuple();
        updateTime = BitStreamDecoder.readDate();
    }

    public byte getTypeId() {
        return 23;
    }
}
