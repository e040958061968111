/*
 * Carries a loan's code, description, title and balance for the SerializableRecord mechanism.
 * write and read use the same order: code, description, title, balance. A record written here
 * therefore reads back field for field, and type code 28 identifies it.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class LoanInfoDto extends SerializableRecord {

    private String code;
    private Double balance;
    private String title;
    private String description;

    public LoanInfoDto() {
    }

    public String getCode() {
        return code;
    }

    public Double getBalance() {
        return balance;
    }

    public String getTitle() {
        return title;
    }

    public void write() {

        items.addElement(code);
        items.addElement(description);
        items.addElement(title);
        // The balance is unwrapped and rewrapped as a new Double. balance must therefore be set
        // before write is called.
        items.addElement(new Double(balance.doubleValue()));


    }


    public void read() throws UTFDataFormatException {
        code = BitStreamDecoder.readString();
        description = BitStreamDecoder.readString();
        title = BitStreamDecoder.readString();
        balance = BitStreamDecoder.readDouble();

    }

    public byte getTypeId() {
        return 28;
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("LoanInfoDto");
        sb.append("{code='").append(code).append('\'');
        sb.append(", balance=").append(balance);
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
