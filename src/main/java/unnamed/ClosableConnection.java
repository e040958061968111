package unnamed;

import java.io.IOException;

/**
 * Root of the connection types: anything opened by ConnectionFactory can be closed.
 */
public interface ClosableConnection {
    void close() throws IOException;
}
