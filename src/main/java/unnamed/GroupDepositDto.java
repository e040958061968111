/*
 * Adds a group string to a deposit interest record. The group is written after the parent's fields
 * and read back after them, and the record reports type id 56.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class GroupDepositDto extends DepositInterestDto {

    private String group;

    public String getGroup() {
        return group;
    }

    @Override
    public void write() {

        super.write();

        items.addElement(group);

    }

    @Override
    public void read() throws UTFDataFormatException {
        super.read();

        // Must stay after super.read() to match the order in which write() appends the group.
        group = BitStreamDecoder.readString();
    }


    @Override
    public byte getTypeId() {
        return 56;
    }

    @Override
    public String toString() {
        return "DepositWithGroupInterestDto{" +
                "title='" + label + '\'' +
                ", code='" + term + '\'' +
                ", currency='" + type + '\'' +
                ", description='" + description + '\'' +
                ", rate='" + rate + '\'' +
                ", group='" + group + '\'' +
                '}';
    }
}
