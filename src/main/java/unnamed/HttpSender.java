/*
 * Sends text requests as HTTP POSTs to Settings.getHttpUrl() and returns either the parsed reply
 * or a numeric error code as a string. transform resets status to 0, opens the connection and
 * writes the body. It then maps a 403 to 405 reply to 45007, or reads and parses the reply. Any
 * Throwable becomes an error code that toErrorCode picks from the exception type, SSL words in its
 * text, or how far status got. status is an unsynchronized instance field, so concurrent transform
 * calls on one instance would share it. emit sends without reading the reply.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public class HttpSender implements TextTransformer {
    private static final AppLogger LOG = AppDebug.fromString("HttpAction");

    /**
     * Progress marker read by toErrorCode. It is set to 0 at start, 2 once the response code is
     * read, 3 once the body is read, and 4 once the connection is closed.
     */
    private int status;

    /**
     * Sets headers, including the app version and a bank value from messages, then writes and
     * flushes the body and reads the response code. The stream is closed in finally even on
     * failure, and a close error is only logged. The original Throwable is rethrown.
     */
    private int writeRequest(HttpRequest httpRequest, String request) throws IOException {
        OutputStream os = null;
        int responseCode;
        try {
            // The size goes into both the "length" and the "Content-Length" headers. It is
            // the count of bytes in the UTF-8 encoded request.
            byte[] body = request.getBytes("UTF-8");
            httpRequest.setHeader("length", String.valueOf(body.length));
            httpRequest.setHeader("Content-Length", String.valueOf(body.length));
            httpRequest.setHeader("tosan.mobile.os", "ANDROID_POLISH");
            httpRequest.setHeader("tosan.mobile.app.version", MainMidlet.getInstance().getAppProperty("Version"));
            httpRequest.setHeader("tosan.mobile.app.bank", Messages.getMessage("httpHeader.bank"));
            os = httpRequest.openOutputStream();
            LOG.info("request size: " + body.length);
            os.write(body);
            LOG.info("sending request...");
            os.flush();
            // status becomes 2 only after this call succeeds. A failure while writing leaves
            // status at 0, which maps to 45002.
            responseCode = httpRequest.getResponseCode();
            LOG.debug("read response code: " + responseCode);

            status = 2;
        } catch (Throwable e) {
            LOG.debug("error occurred: " + e.getMessage());
            throw e;
        } finally {
            if (os != null) {
                try {
                    os.close();
                    LOG.debug("outputStream closed");
                } catch (IOException e) {
                    LOG.debug("can not close outputStream: " + e.getMessage());
                }
            }
        }
        return responseCode;
    }

    // maps a failure to an error code; without SSL hints the code depends on how far the exchange got
    private String toErrorCode(Throwable thr) {
        LOG.debug("in handelThrowable");
        String error;

        // A null Throwable yields a null response.
        if (thr == null) {
            LOG.debug("e in handelThrowable is null");
            error = null;
        } else if (thr instanceof PayloadException) {
            LOG.error("CertificateException");
            error = Integer.toString(45006);
        } else if (thr instanceof GeneralSecurityException) {
            LOG.error("GeneralSecurityException ... message = " + thr.getMessage());
            error = Integer.toString(45006);
        } else {
            LOG.error("handelThrowable method ... this throwable not CertificateException nor GeneralSecurityException");
            // The message and toString are lowercased before matching. For example, an
            // "SSLHandshakeException" text contains "ssl" and maps to 45006.
            if ((thr.getMessage() != null && containsSslKeyword(thr.getMessage().toLowerCase()))
                    || (thr.toString() != null && containsSslKeyword(thr.toString().toLowerCase()))) {
                error = Integer.toString(45006);
            } else {
                // A failure after the response code was read (status 2) gives 45004, and one after
                // the body was read (status 3) gives 45005. status is reset to 0 at the start of
                // transform, so a failure before writing completes gives 45002.
                switch (status) {
                    case 0:
                        error = Integer.toString(45002);
                        break;
                    case 1:
                        error = Integer.toString(45003);
                        break;
                    case 2:
                        error = Integer.toString(45004);
                        break;
                    case 3:
                    case 4:
                        error = Integer.toString(45005);
                        break;
                    default:
                        error = Integer.toString(45002);
                        break;
                }
            }
        }
        return error;
    }

    /**
     * The buffer starts at the largest of getLength(), the Content-Length header, the custom
     * length header and 2000. A header that does not parse as a number is ignored. For example,
     * headers saying 500 give a 2000-byte buffer.
     */
    private String readResponse(HttpRequest httpRequest) throws IOException {
        InputStream is = null;
        try {
            is = httpRequest.openInputStream();
            int length = (int) httpRequest.getLength();
            LOG.debug("connection.getLength() = '" + length + "'");
            String newLength = httpRequest.getHeaderField("Content-Length");
            LOG.debug("connection.getHeaderField(Content-Length) = '" + newLength + "'");
            if (newLength != null) {
                try {
                    length = Math.max(length, Integer.parseInt(newLength));
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
            newLength = httpRequest.getHeaderField("length");
            LOG.debug("connection.getHeaderField(length) = '" + newLength + "'");
            if (newLength != null) {
                try {
                    length = Math.max(length, Integer.parseInt(newLength));
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
            // The floor keeps the buffer non-empty even when every length is missing or negative.
            length = Math.max(length, 2000);
            byte[] bytes = new byte[length];
            int index = 0;
            int size = 0;
            while ((size = is.read(bytes, index,
                    length - index)) >= 0) {
                index += size;
                LOG.info("received '" + size + "' bytes. '" + index
                        + "' bytes received until now");
                // When the buffer is full it grows by 2000 and the data is copied over, so the
                // next read always has room. A read with zero room would return 0 and the loop
                // would never end. For example, 2000 bytes filling the buffer grow it to 4000.
                if (index == length) {
                    byte[] oldBytes = bytes;
                    bytes = new byte[length + 2000];
                    System.arraycopy(oldBytes, 0, bytes, 0, length);
                    length += 2000;
                    LOG.info("increase buffer size to '" + length + "'");
                }
            }
            LOG.info("received '" + size + "' byte. '" + index
                    + "' bytes received totally");
            // Only the bytes actually received are decoded, as UTF-8.
            String strResponse = new String(bytes, 0, index, "UTF-8");
            LOG.debug("response length = '" + strResponse.length() + "'");
            // Set only after the stream reaches its end.
            status = 3;
            return strResponse;
        } finally {
            if (is != null) {
                try {
                    is.close();
                    LOG.debug("inputStream closed");
                } catch (IOException e) {
                    LOG.debug("can not close inputStream: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Every request is a form-encoded POST with Connection: close, so each connection serves one
     * exchange.
     */
    private HttpRequest openConnection() throws IOException {
        HttpRequest httpRequest = (HttpRequest) ConnectionFactory
                .createConnection(Settings.getHttpUrl(), 3);
        LOG.debug("connection.url = " + httpRequest.getUrl());
        httpRequest.setMethod("POST");
        httpRequest.setHeader("Content-type",
                "application/x-www-form-urlencoded");
        httpRequest.setHeader("Connection", "close");
        return httpRequest;
    }

    /**
     * Expects lowercase input and matches substrings, so "certificate expired" matches on "cert".
     */
    private boolean containsSslKeyword(String strErrMSg) {
        return strErrMSg.indexOf("cert") >= 0
                || strErrMSg.indexOf("trust") >= 0
                || strErrMSg.indexOf("expire") >= 0
                || strErrMSg.indexOf("ssl") >= 0
                || strErrMSg.indexOf("handshake") >= 0;
    }

    @Override
    public String transform(String input, byte status) {
        LOG.debug("in HttpAction.send()");
        this.status = 0;
        HttpRequest httpRequest = null;
        String response = null;
        try {
            httpRequest = openConnection();
            int responseCode = writeRequest(httpRequest, input);
            String responseData;
            // For 403, 404 and 405 the body is not read. Any other code, 500 included, is read and
            // passed to Serializer.parse.
            if (responseCode >= 403 && responseCode <= 405) {
                responseData = Integer.toString(45007);
            } else {
                responseData = readResponse(httpRequest);
                responseData = Serializer.parse(responseData);
            }

            response = responseData;
        } catch (Throwable thr) {
            LOG.error("Throwable in httpAction ... e.name = '" + thr.getClass().getName() + "' ... e.getMessage() = '" + thr.getMessage() + "' ... e.toString() = '" + thr.toString() + "'");
            // The error code is returned where a response would be, so callers always get a string
            // or null.
            response = toErrorCode(thr);
        } finally {
            // Closing happens after the response or error code is already chosen. status becomes 4
            // only if the close succeeds.
            if (httpRequest != null) {
                try {
                    httpRequest.close();
                    LOG.debug("connection closed");
                    this.status = 4;
                } catch (Exception e1) {
                    LOG.warn("can not close connection: " + e1.getMessage());
                }
            }
        }

        return response;
    }

    /**
     * Sets only the two length headers, not the app headers that writeRequest adds, and does not
     * touch status. Only IOException is caught and logged; other exceptions propagate after the
     * stream and connection are closed.
     */
    @Override
    public void emit(String request) {
        LOG.debug("HttpAction.sendNoResponseCommand()");
        HttpRequest httpRequest = null;
        OutputStream os = null;
        try {
            httpRequest = openConnection();
            byte[] body = request.getBytes("UTF-8");
            httpRequest.setHeader("length", String.valueOf(body.length));
            httpRequest.setHeader("Content-Length", String.valueOf(body.length));
            os = httpRequest.openOutputStream();
            LOG.info("request size: " + body.length);
            os.write(body);
            LOG.info("sending request...");
            os.flush();
            // The request goes out once its answer is asked for; the answer itself is not read.
            httpRequest.getResponseCode();
        } catch (IOException e) {
            LOG.error("exception in sendNoResponseCommand... " + e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LOG.debug("can not close outputStream: " + e.getMessage());
                }
            }
            if (httpRequest != null) {
                try {
                    httpRequest.close();
                } catch (Exception e1) {
                    LOG.warn("can not close connection: " + e1.getMessage());
                }
            }
        }
    }
}
