package unnamed;

import java.io.InterruptedIOException;

/**
 * A connection whose result comes from getResponse, which may throw InterruptedIOException.
 */
public interface ResultProvider extends ClosableConnection {
    Response getResponse() throws InterruptedIOException;
}
