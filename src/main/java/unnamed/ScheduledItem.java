/*
 * Pairs a label with a ChequeDto and a display position, and serialises the label and cheque
 * through the SerializableRecord write and read pair in that order. compareByTime orders items by
 * the cheque's change-status date, and equals matches items by cheque number and label, so
 * position plays no part in either comparison or in serialisation.
 */
package unnamed;

import java.io.UTFDataFormatException;

/**
 * ScheduledItem Dto class
 */
public class ScheduledItem extends SerializableRecord {
    private int position;
    private String label = "";
    private ChequeDto timestamp;

    public ScheduledItem() {
    }

    /**
     * Constuctor
     *
     */
    public ScheduledItem(ChequeDto timestamp, String label) {
        this.timestamp = timestamp;
        this.label = label;
    }

    /**
     * Compares the change status dates of two <code>ScheduledItem</code>s
     *
     * @return negative,zero or positive value
     */
    public int compareByTime(ScheduledItem other) {

        // A missing change-status date counts as Long.MAX_VALUE, so such items sort after all
        // dated ones; both items need a non-null timestamp.
        long thisVal = (timestamp.getChangeStatusDate() != null) ? timestamp.getChangeStatusDate().getTime() : Long.MAX_VALUE;
        long anotherVal = (other.getTimestamp().getChangeStatusDate() != null) ? other.getTimestamp().getChangeStatusDate().getTime() : Long.MAX_VALUE;
        // Comparison of the two longs avoids the overflow a subtraction could give with MAX_VALUE.
        return (thisVal > anotherVal ? 1 : (thisVal < anotherVal ? -1 : 0));

    }

    /**
     * Gets the <code>ChequeDto</code>
     *
     * @return <code>ChequeDto</code>
     */
    public ChequeDto getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Gets the position
     *
     * @return position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets the label
     *
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Compares two objects
     *
     * @param other
     * @return true when equals ,false otherwise
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof ScheduledItem)) return false;

        ScheduledItem scheduledItem = (ScheduledItem) other;

        // A missing timestamp or number counts as Long.MIN_VALUE, so two items without numbers
        // compare equal here and the labels decide.
        long thisVal = timestamp != null && timestamp.getNumber() != null ? timestamp.getNumber().longValue() : Long.MIN_VALUE;
        long anotherVal = scheduledItem.getTimestamp() != null && scheduledItem.getTimestamp().getNumber() != null ? scheduledItem.getTimestamp().getNumber().longValue() : Long.MIN_VALUE;
        if (thisVal != anotherVal)
            return false;

        // Labels are compared with equals, and two null labels match.
        return label != null ? label.equals(scheduledItem.label) : scheduledItem.label == null;
    }

    @Override
    public void write() {
        // A null label is written as an empty string.
        items.addElement((label != null) ? label : "");
        items.addElement(timestamp);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // read mirrors write: label first, then the cheque object.
        label = BitStreamDecoder.readString();
        timestamp = new ChequeDto();
        timestamp = (ChequeDto) BitStreamDecoder.readObject();
    }

    @Override
    public byte getTypeId() {
        // Type code 115 is returned for this record kind.
        return 115;
    }
}
