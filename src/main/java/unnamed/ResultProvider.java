package unnamed;

import java.io.InterruptedIOException;

/**
 * A Provider whose result comes from getResponse, which may throw InterruptedIOException.
 */
public interface ResultProvider extends Provider {
    Response getResponse() throws InterruptedIOException;
}
