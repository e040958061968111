/*
 * Serializable record describing one input parameter: identifier, titles, length limits, a default
 * value and a required flag. write appends fields to the inherited items vector, and read takes
 * them back from BitStreamDecoder in the same order, so the two lists must change together.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class InputParametersDto extends SerializableRecord {

    private String identifier;
    private String title;
    private String foreignTitle;
    private Boolean required;
    private Short maxValueLength;
    private Short minValueLength;
    private String defaultValue;


    public InputParametersDto() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setMaxValueLength(Short maxValueLength) {
        this.maxValueLength = maxValueLength;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setMinValueLength(Short minValueLength) {
        this.minValueLength = minValueLength;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public Boolean getRequired() {
        return required;
    }

    /**
     * The default value's accessors are package-private, unlike the other accessors.
     */
    void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Short getMaxValueLength() {
        return maxValueLength;
    }

    public Short getMinValueLength() {
        return minValueLength;
    }

    String getDefaultValue() {
        return defaultValue;
    }

    /**
     * This field order is the order read expects; inserting or reordering a field shifts every
     * later field on decode.
     */
    public void write() {
        items.addElement(identifier);
        items.addElement(title);
        items.addElement(foreignTitle);
        items.addElement(maxValueLength);
        items.addElement(minValueLength);
        items.addElement(defaultValue);

    }

    /**
     * Reads the strings and shorts back in exactly the order write adds them.
     */
    public void read() throws UTFDataFormatException {
        identifier = BitStreamDecoder.readString();
        title = BitStreamDecoder.readString();
        foreignTitle = BitStreamDecoder.readString();
        maxValueLength = BitStreamDecoder.readShort();
        minValueLength = BitStreamDecoder.readShort();
        defaultValue = BitStreamDecoder.readString();
    }

    /**
     * Fixed tag reported for this record type; PurchaseDto reports 37.
     */
    public byte getTypeId() {
        return 49;
    }

    public String toString() {
        return "InputParametersDto{" +
                "id='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", foreignTitle='" + foreignTitle + '\'' +
                ", maxValueLength=" + maxValueLength +
                ", minValueLength=" + minValueLength +
                '}';
    }
}
