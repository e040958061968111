/*
 * Declares a named record connection offering key/value put and get, raw input and output streams,
 * deletion, size, version, and close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface RecordConnection extends FormActionListener {
    @Override
    void close() throws IOException;

    void put(String key, String value) throws IOException;

    OutputStream openOutputStream() throws IOException;

    void delete(String recordName) throws IOException;

    String getRecordName();

    String getValue(String key) throws IOException;

    InputStream openInputStream() throws IOException;

    long size();

    int getVersion() throws IOException;
}
