/*
 * Serializable purchase record: write appends price, merchant name, switch response RRN, trace and
 * request id to the inherited items vector, and read decodes them in that same order.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PurchaseDto extends SerializableRecord {

    private String merchantName;
    private Double price;
    private Long requestId;
    private String switchResponseRRN;
    private String trnxTrace;

    /**
     * A change to this order needs the same change in read, since fields are decoded by position
     * alone.
     */
    public void write() {
        items.addElement(price);
        items.addElement(merchantName);
        items.addElement(switchResponseRRN);
        items.addElement(trnxTrace);
        items.addElement(requestId);
    }

    public void read() throws UTFDataFormatException {
        price = BitStreamDecoder.readDouble();
        merchantName = BitStreamDecoder.readString();
        switchResponseRRN = BitStreamDecoder.readString();
        trnxTrace = BitStreamDecoder.readString();
        requestId = BitStreamDecoder.readLong();
    }

    /**
     * Fixed tag reported for this record type; InputParametersDto reports 49.
     */
    public byte getTypeId() {
        return 37;
    }

    public String toString() {
        return "PurchaseDto{" +
                "merchantName='" + merchantName + '\'' +
                ", price=" + price +
                ", requestId=" + requestId +
                ", switchResponseRRN='" + switchResponseRRN + '\'' +
                ", trnxTrace='" + trnxTrace + '\'' +
                '}';
    }

}
