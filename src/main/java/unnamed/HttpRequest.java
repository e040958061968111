package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An HTTP exchange: method and headers are set first, then the body is written and the reply read.
 */
public interface HttpRequest extends ClosableConnection {
    void setMethod(String method) throws IOException;

    void setHeader(String name, String value) throws IOException;

    String getUrl();

    OutputStream openOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    InputStream openInputStream() throws IOException;

    long getLength();

    String getHeaderField(String name) throws IOException;
}
