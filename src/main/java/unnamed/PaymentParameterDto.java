/*
 * Serializable record of one payment parameter with type id 51: id, title, foreign title, string
 * value and date. write appends the five fields to items and read decodes them in the same order,
 * so a new field must go at the same position in both. Only title, value and date have getters.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class PaymentParameterDto extends SerializableRecord {

    private String id;

    private String title;

    private String foreignTitle;

    private String value;

    private Date date;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public void write() {
        items.addElement(id);
        items.addElement(title);
        items.addElement(foreignTitle);
        items.addElement(value);
        items.addElement(date);
    }

    @Override
    public void read() throws UTFDataFormatException {
        this.id = BitStreamDecoder.readString();
        this.title = BitStreamDecoder.readString();
        this.foreignTitle = BitStreamDecoder.readString();
        this.value = BitStreamDecoder.readString();
        this.date = BitStreamDecoder.readDate();
    }

    @Override
    public byte getTypeId() {
        return 51;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PaymentParameterDto{");
        buffer.append("id='").append(id).append('\'');
        buffer.append(", title='").append(title).append('\'');
        buffer.append(", foreignTitle='").append(foreignTitle).append('\'');
        buffer.append(", value='").append(value).append('\'');
        // The date is quoted like the strings and printed with Date's own toString.
        buffer.append(", date='").append(date).append('\'');
        buffer.append('}');

        return buffer.toString();
    }
}
