/*
 * Serializable title and value pair, tagged with type id 63. write queues title then value, and
 * read must take them back in that same order for the fields to line up.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class ReceiptDestinationParameterDto extends SerializableRecord {

    private String title;
    private String value;

    public void write() {
        items.addElement(title);
        items.addElement(value);
    }


    public void read() throws UTFDataFormatException {
        title = BitStreamDecoder.readString();
        value = BitStreamDecoder.readString();
    }


    public byte getTypeId() {
        return 63;
    }

    public String toString() {
        return "ReceiptDestinationParameterDto{\n" +
                "  title='" + title + '\'' +
                "\n, value='" + value + '\'' +
                ",}";
    }
}
