/*
 * Holds a private copy of a byte range as cipher parameters; getData returns that internal array,
 * not a copy.
 */
package unnamed;

public class BinaryPayload implements CipherParameters {
    private byte[] data;

    public BinaryPayload(byte[] data) {
        this(data, 0, data.length);
    }

    public BinaryPayload(byte[] base, int offset, int len) {
        data = new byte[len];
        System.arraycopy(base, offset, data, 0, len);
    }

    public byte[] getData() {
        return data;
    }
}
