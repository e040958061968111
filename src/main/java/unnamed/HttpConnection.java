/*
 * Adapts HttpURLConnection to the HttpRequest interface for plain http URLs. The underlying
 * connection is created lazily by connect, which the header, stream, length and response-code
 * methods call first; once state is 1, later calls reuse that connection. The request method can
 * therefore change only before the first of those calls. close disconnects and closes any streams
 * that were opened.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnection implements HttpRequest {
    private int timeout;
    /**
     * Only 0 and 1 are used; connect sets 1 and nothing in this class resets it, so an instance
     * connects once.
     */
    private int state = 0;  //STATE_DISCONNECTED
    private String requestUrlText = null;
    private String requestMethod = "GET";
    private HttpURLConnection connection = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    private URL url;

    protected HttpConnection(String url) {
        if (url == null) {
            throw new NullPointerException();
        }

        // Validation runs before the URL object is built, so a non-http string fails with its own
        // message rather than through MalformedURLException.
        validateUrl(url);

        this.requestUrlText = url;
        try {
            this.url = new URL(requestUrlText);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid URL");
        }
    }
    HttpConnection(String hostUrl, int timeout) {
        this(hostUrl);
    }

    @Override
    public void close() throws IOException{
        // Every resource is closed even if an earlier one fails. Only the last exception is kept;
        // it is rethrown as is when it is an IOException and wrapped otherwise.
        Exception exception = null;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                exception = e;
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                exception = e;
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                exception = e;
            }
        }

        if (exception instanceof IOException) {
            throw (IOException) exception;
        } else if (exception != null) {
            throw new IOException(exception.toString());
        }
    }

    protected void validateUrl(String url) {
        if (url.indexOf("http://") != 0 || url.length() <= "http://".length()) {
            throw new IllegalArgumentException("invalid URL " + url);
        }
    }

    @Override
    public void setHeader(String name, String value) throws IOException {
        // Headers are set on the live connection object, so they must be set before any stream or
        // response call sends the request.
        connect();
        connection.setRequestProperty(name, value);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        // A second call throws, so callers must write the body through the single returned stream.
        if(outputStream != null) {
            throw new IOException("already opened");
        }
        connect();
        // HttpURLConnection only hands out an output stream once doOutput is true, so this line
        // must come before getOutputStream.
        connection.setDoOutput(true);

        this.outputStream = connection.getOutputStream();
        return this.outputStream;
    }

    @Override
    public void setMethod(String method) throws IOException {
        // Only GET and POST are accepted, and only before connect has run.
        if (state != 0) { //STATE_DISCONNECTED
            throw new IOException("already connected");
        }
        if (method.equals("GET")) {
            requestMethod = method;
        } else if (method.equals("POST")) {
            requestMethod = method;
        } else {
            throw new IllegalArgumentException("illegal request method " + method);
        }
    }

    @Override
    public String getUrl() {
        return requestUrlText;
    }

    @Override
    public String getHeaderField(String name) throws IOException {
        connect();
        return connection.getHeaderField(name);
    }

    @Override
    public InputStream openInputStream() throws IOException {
        connect();

        // For status 400 and above, the server's error body is returned through the same method;
        // getErrorStream can return null when there is no body.
        if (connection.getResponseCode() >= 400) {
            this.inputStream = connection.getErrorStream();
        } else {
            this.inputStream = connection.getInputStream();
        }
        return this.inputStream;
    }

    @Override
    public long getLength() {
        long length = 0;
        try {
            connect();
        } catch (IOException e) {
            // Returns 0 when connecting fails; otherwise it returns the content length, which
            // HttpURLConnection reports as -1 when unknown.
            return length;
        }
        length = connection.getContentLength();
        return length;
    }

    @Override
    public int getResponseCode() throws IOException {
        connect();
        return connection.getResponseCode();
    }
    /**
     * Synchronized so two threads cannot open two connections. Because state is set before
     * openConnection, an exception there leaves state at 1 with a null connection, and later calls
     * then throw the invalid-state IOException.
     */
    protected synchronized void connect() throws IOException {
        if (state == 1) { //STATE_CONNECTED
            if (connection == null) {
                throw new IOException("Invalid State. No connection in state STATE_CONNECTED");
            } else {
                return;
            }
        }else {
            state = 1;  //STATE_CONNECTED
            connection = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are fixed at 180000 ms, which is three minutes.
            timeout = 180000;
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }
            // The method chosen through setMethod takes effect here, which is why setMethod
            // refuses once connected.
            connection.setRequestMethod(this.requestMethod);
        }
    }
}
