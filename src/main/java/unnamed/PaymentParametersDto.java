/*
 * Carries a payment's parameter list together with its reference number, description, channel,
 * amount and currency, serialized in that order. write queues them, and read decodes them from
 * BitStreamDecoder. The parameter array is written through an ItemListHolder and read back as a
 * generic record array that is cast element by element.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PaymentParametersDto extends SerializableRecord {

    private PaymentParameterDto[] parameters;
    private String referenceNum;
    private String description;
    private String channel;
    private MonetaryAmount amount;
    private Byte currency;

    public PaymentParametersDto() {
    }

    public PaymentParameterDto[] getParameters() {
        return parameters;
    }

    public String getReferenceNum() {
        return referenceNum;
    }

    public String getDescription() {
        return description;
    }

    public MonetaryAmount getAmount() {
        return amount;
    }

    public Byte getCurrency() {
        return currency;
    }

    @Override
    public void write() {
        items.addElement(new ItemListHolder(this, parameters));
        items.addElement(referenceNum);
        items.addElement(description);
        items.addElement(channel);
        items.addElement(amount);
        items.addElement(currency);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // A null array leaves parameters as it was, which is null on a new instance. An element of
        // another record type fails the cast with ClassCastException.
        SerializableRecord[] list = BitStreamDecoder.readObjectArray();
        if (list != null) {
            parameters = new PaymentParameterDto[list.length];
            for (int i = 0; i < list.length; i++) {
                parameters[i] = (PaymentParameterDto) list[i];
            }
        }

        referenceNum = BitStreamDecoder.readString();
        description = BitStreamDecoder.readString();
        channel = BitStreamDecoder.readString();
        amount = BitStreamDecoder.readTuple();
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 52;
    }

    @Override
    public String toString() {
        // Prints only the reference number and currency, with no separator between them, for
        // example PaymentParametersDto{referenceNum=R1currency=3}.
        StringBuffer protocolData = new StringBuffer();
        protocolData.append("PaymentParametersDto{");
        protocolData.append("referenceNum=").append(referenceNum != null ? referenceNum : "NOT available");
        protocolData.append("currency=").append(currency != null ? currency.toString() : "");
        protocolData.append('}');
        return protocolData.toString();
    }
}
