/*
 * Serializable request with type id 32 for a periodic operation on a deposit. It holds the deposit
 * number, a duration length and type, a request type and an id. Setters fill it before write
 * appends the five fields to items, and read restores them in the same order. durationLength has
 * no accessor, so only read sets it.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PeriodicRequestDto extends SerializableRecord {

    private DepositNumber depositNumber;

    private Short durationLength;

    private String durationType;

    private String requestType;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setDepositNumber(DepositNumber depositNumber) {
        this.depositNumber = depositNumber;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getDurationType() {
        return durationType;
    }

    public DepositNumber getDepositNumber() {
        return depositNumber;
    }

    @Override
    public void write() {
        // Field order here is the order on the stream.
        items.addElement(depositNumber);
        items.addElement(durationLength);
        items.addElement(durationType);
        items.addElement(requestType);
        items.addElement(id);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // The deposit number is decoded with readTimeSpan; the reads must follow write's order
        // because each one consumes the next value from the stream.
        this.depositNumber = BitStreamDecoder.readTimeSpan();
        this.durationLength = BitStreamDecoder.readShort();
        this.durationType = BitStreamDecoder.readString();
        this.requestType = BitStreamDecoder.readString();
        this.id = BitStreamDecoder.readLong();
    }

    @Override
    public byte getTypeId() {
        return 32;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PeriodicRequestDto{");
        buffer.append("depositNumber='").append(depositNumber).append('\'');
        buffer.append(", durationLength=").append(durationLength);
        buffer.append(", durationType='").append(durationType).append('\'');
        buffer.append(", requestType='").append(requestType).append('\'');
        buffer.append(", id='").append(id).append('\'');
        buffer.append('}');

        return buffer.toString();
    }
}
