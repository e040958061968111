/*
 * Holds one payment detail and serialises it as a record with type id 48. write appends nine
 * fields to the inherited items vector, and read pulls the same nine back from BitStreamDecoder,
 * so the two must list them in the same order and with matching types. inputParameters and
 * outputParameters are set only through their setters and take no part in either.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PaymentDetailDto extends SerializableRecord {

    public String getId() {
        return id;
    }

    public void setCurrency(Byte currency) {
        this.currency = currency;
    }

    public void setFixAmount(Double fixAmount) {
        this.fixAmount = fixAmount;
    }


    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputParameters(InputParametersDto[] inputParameters) {
        this.inputParameters = inputParameters;
    }

    public void setOutputParameters(OutputParametersDto[] outputParameters) {
        this.outputParameters = outputParameters;
    }


    /**
     * Boxed types let order, fixAmount and currency stay null, and write appends them as they are
     * without substituting a default.
     */
    private String id;
    private Integer order;
    private String title;
    private String foreignTitle;
    private String description;
    private String foreignDescription;
    private Double fixAmount;
    private InputParametersDto[] inputParameters;
    private OutputParametersDto[] outputParameters;
    private Byte currency;
    private String extra;



    public Integer getOrder() {
        return order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setForeignDescription(String foreignDescription) {
        this.foreignDescription = foreignDescription;
    }

    public String getForeignDescription() {
        return foreignDescription;
    }

    /**
     * Package-private, like getExtra, so only classes in this package can set or read extra.
     */
    void setExtra(String extra) {
        this.extra = extra;
    }


    public Double getFixAmount() {
        return fixAmount;
    }

    /**
     * collects the fields for writing, in write order
     *
     * */
    @Override
    public void write() {

        // A new field must be appended both here and at the same position in read; inserting one
        // in the middle would misalign every field after it.
        items.addElement(id);
        items.addElement(order);
        items.addElement(title);
        items.addElement(foreignTitle);
        items.addElement(description);
        items.addElement(foreignDescription);
        items.addElement(fixAmount);
        items.addElement(currency);
        items.addElement(extra);
    }


    /**
     * reads the object part by part
     *
     * */
    @Override
    public void read() throws UTFDataFormatException {
        // Each call consumes the next value from the decoder's stream, so readInt here pairs with
        // the Integer written for order, and readDouble and readByte pair with fixAmount and
        // currency.
        id = BitStreamDecoder.readString();
        order = BitStreamDecoder.readInt();
        title = BitStreamDecoder.readString();
        foreignTitle = BitStreamDecoder.readString();
        description = BitStreamDecoder.readString();
        foreignDescription = BitStreamDecoder.readString();
        fixAmount = BitStreamDecoder.readDouble();
        currency = BitStreamDecoder.readByte();
        extra = BitStreamDecoder.readString();
    }



    @Override
    public byte getTypeId() {
        // Differs from the 121 returned by PopularChoiceItem, which keeps the two record kinds
        // apart by type id.
        return 48;
    }

    public InputParametersDto[] getInputParameters() {
        return inputParameters;
    }

    public OutputParametersDto[] getOutputParameters() {
        return outputParameters;
    }

    public Byte getCurrency() {
        return currency;
    }

    String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // order and extra are left out of this text; the parameter arrays go through
        // MaskUtils.arrayToString and print as null when unset.
        return "PaymentDetailDto{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", foreignTitle='" + foreignTitle + '\'' +
                ", description='" + description + '\'' +
                ", foreignDescription='" + foreignDescription + '\'' +
                ", fixAmount=" + fixAmount +
                ", currency=" + currency +
                ", inputParameters=" + (inputParameters == null ? null : MaskUtils.arrayToString(inputParameters)) +
                ", outputParameters=" + (outputParameters == null ? null : MaskUtils.arrayToString(outputParameters)) +
                '}';
    }
}
