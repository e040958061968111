/*
 * Interface for writing a string or a range of bytes to an OutputStream, each call returning an
 * int.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface EncodingWriter {
    int writeString(String str, OutputStream output)
            throws IOException;

    int writeBytes(byte[] bytes, int offset, int length, OutputStream output)
            throws IOException;
}
