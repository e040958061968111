/*
 * Passes the URL and timeout to the base connection, with 3 as the default timeout.
 */
package unnamed;

/**
 * A connection that only accepts https:// URLs.
 */
public class SecureUrl extends HttpConnection implements kt {

    SecureUrl(String url) {
        this(url, 3);
    }

    SecureUrl(String url, int timeout) {
        super(url, timeout);
    }

    @Override
    protected void validateUrl(String url) {
        String prefixToken = "https://";
        final int foundPrefixAt = url.indexOf(prefixToken);

        if ((foundPrefixAt != 0) || url.length() <= prefixToken.length()) {
            throw new IllegalArgumentException("invalid URL " + url);
        }
    }
}
