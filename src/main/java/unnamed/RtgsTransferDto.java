/*
 * Holds a single reference id string for a transfer record with type id 34. write adds it, and
 * read takes it back with readString, which can throw UTFDataFormatException.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class RtgsTransferDto extends SerializableRecord {
    private String referenceId;

    public String getReferenceId() {
        return referenceId;
    }

    @Override
    public void write() {
        items.addElement(referenceId);
    }

    @Override
    public void read() throws UTFDataFormatException {
        referenceId = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        return 34;
    }

    @Override
    public String toString() {
        return "RtgsTransferDto{" +
                "referenceId='" + referenceId + '\'' +
                '}';
    }
}
