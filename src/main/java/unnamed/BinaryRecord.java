package unnamed;

import java.io.UTFDataFormatException;

/**
 * read() must consume fields in exactly the order write() collects them.
 */
public interface BinaryRecord {

    /* Collects the fields to be written */
    void write();

    /* Reads the fields of the record */
    void read() throws UTFDataFormatException;

    /* Returns the type id of the record */
    byte getTypeId();
}
