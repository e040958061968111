/*
 * Holds a branch's address, fax number, phone number, name and code, exposed only through getters.
 * write and read move these five strings in the same fixed order, and getTypeId tags the record
 * with 5.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class BranchDto extends SerializableRecord {

    private String address;
    private String faxNumber;
    private String phoneNumber;
    private String name;
    private String branchCode;

    public BranchDto() {
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBranchCode() {
        return this.branchCode;
    }

    @Override
    public void write() {
        // The order must match read() exactly, because fields are decoded by position rather than
        // by name.
        items.addElement(this.address);
        items.addElement(this.faxNumber);
        items.addElement(this.phoneNumber);
        items.addElement(this.name);
        items.addElement(this.branchCode);
    }

    @Override
    public void read() throws UTFDataFormatException {
        this.address = BitStreamDecoder.readString();
        this.faxNumber = BitStreamDecoder.readString();
        this.phoneNumber = BitStreamDecoder.readString();
        this.name = BitStreamDecoder.readString();
        this.branchCode = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        return 5;
    }

    @Override
    public String toString() {
        // The printed order differs from the field order; it affects only log text, not
        // serialization.
        return "BranchDto{" +
                "address='" + address + '\'' +
                ", BranchCode='" + branchCode + '\'' +
                ", faxNumber='" + faxNumber + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
