/*
 * Picks the connection class from a case-sensitive prefix of the URL.
 */
package unnamed;

import java.io.IOException;

/**
 * Opens a connection of the kind the URL's scheme names.
 */
public class ConnectionFactory {

    public static ClosableConnection createConnection(String url, int timeout) throws IOException {
        if (url.startsWith("https://")) {
            return new SecureUrl(url, timeout);
        } else if (url.startsWith("socket://")) {
            return new SocketConnection(url, timeout);
        } else if (url.startsWith("file://")) {
            return new FileConnection(url, timeout);
        }
        return new HttpConnection(url, timeout);
    }
}
