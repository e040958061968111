/*
 * Wraps one shared static EncodingWriter. decodeBase64 hands it the string and encodeBase64 hands
 * it the whole array; each collects the output in a presized byte stream and rethrows any
 * IOException as a RuntimeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Convenience methods to encode and decode base64 bytes.
 *
 */
public class Base64Codec2 {

    private static final EncodingWriter codec = new Base64Encoder();


    public static byte[] decodeBase64(String base64) {
	String send = base64;
	int length = (send.length() / 4) * 3;
	ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
	try {
	    codec.writeString(send, bos);
	} catch (IOException e) {
	    throw new RuntimeException("exception decoding base64 string: " + e);
	}
	return bos.toByteArray();
    }

    public static byte[] encodeBase64(byte[] data) {
	// There are four output bytes for each started group of three input bytes, so 5 bytes give
	// ((5+2)/3)*4 = 8.
	int length = ((data.length + 2) / 3) * 4;

	ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
	try {
	    codec.writeBytes(data, 0, data.length, bos);
	} catch (IOException e) {
	    throw new RuntimeException("exception encoding base64 string: " + e);
	}
	return bos.toByteArray();
    }

}
