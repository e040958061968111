/*
 * Serializes a receipt destination record: write appends its fields to items, and read pulls them
 * back from BitStreamDecoder in the same order, so the two sequences must change together. The
 * nested parameter array goes out as an ItemListHolder and comes back as SerializableRecord
 * objects cast to ReceiptDestinationParameterDto.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class ReceiptDestinationParameter extends SerializableRecord {
    private String type;
    private String destination;
    private String issuer;
    private String ownerName;
    private String operationStatus;
    private MonetaryAmount amount;
    private Date operationDate;
    private ReceiptDestinationParameterDto[] parameters;

    @Override
    public void write() {
        items.addElement(type);
        items.addElement(destination);
        items.addElement(issuer);
        items.addElement(ownerName);
        items.addElement(operationStatus);
        items.addElement(amount);
        items.addElement(operationDate);
        // The array is wrapped together with this record rather than added as a plain element.
        items.addElement(new ItemListHolder(this, parameters));
    }

    @Override
    public void read() throws UTFDataFormatException {
        type = BitStreamDecoder.readString();
        destination = BitStreamDecoder.readString();
        issuer = BitStreamDecoder.readString();
        ownerName = BitStreamDecoder.readString();
        operationStatus = BitStreamDecoder.readString();
        amount = BitStreamDecoder.readTuple();
        operationDate = BitStreamDecoder.readDate();

        final SerializableRecord[] records = BitStreamDecoder.readObjectArray();
        // A null array from the decoder leaves parameters as it was. An element of any other type
        // throws ClassCastException.
        if (records != null) {
            parameters = new ReceiptDestinationParameterDto[records.length];
            for (int i = 0; i < records.length; i++) {
                this.parameters[i] = (ReceiptDestinationParameterDto) records[i];
            }
        }
    }


    @Override
    public byte getTypeId() {
        // Fixed type id for this class.
        return 64;
    }

    @Override
    public String toString() {
        // Fields print as quoted text, and nulls print as null; MaskUtils.arrayToString formats
        // the parameter array.
        return "ReceiptDestinationParameterDto{\n" +
                "  type='" + type + '\'' + '\n' +
                ",  destination='" + destination + '\'' + '\n' +
                ",  issuer='" + issuer + '\'' + '\n' +
                ",  ownerName='" + ownerName + '\'' + '\n' +
                ",  operationStatus='" + operationStatus + '\'' + '\n' +
                ",  amount='" + amount + '\'' + '\n' +
                ",  operationDate='" + operationDate + '\'' + '\n' +
                ",  parameters='" + (parameters == null ? null : MaskUtils.arrayToString(parameters)) + '\'' +
                ',' +
                '}';
    }
}
