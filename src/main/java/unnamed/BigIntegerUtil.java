package unnamed;

import java.math.BigInteger;

public class BigIntegerUtil {
    public int getByteLength(AbstractNumber value) {
        int signBits = value.getSign();
        // Rounds the count from getSign up to whole bytes: 9 gives 2, 0 gives 0.
        int byteLength = (signBits + 7) / 8;
        return byteLength;
    }
    /**
     * Returns the big-endian two's-complement bytes of the value, cut down
     * (keeping the low-order bytes) or zero-padded at the front to exactly
     * {@code bytesLength} bytes.
     *
     * @return a byte array of the requested length, or the minimal array when it already has that length
     */
    public byte[] toUnsignedBytes(BigInteger value, int bytesLength) {
        byte[] minimal = value.toByteArray();
        byte[] realBytes;
        // Cutting keeps the low-order bytes: 255 ({0x00,0xFF}) cut to 1 byte gives {0xFF}.
        if (bytesLength < minimal.length) {
            realBytes = new byte[bytesLength];
            System.arraycopy(minimal, minimal.length - realBytes.length, realBytes, 0, realBytes.length);
        } else if (bytesLength > minimal.length) {
            realBytes = new byte[bytesLength];
            System.arraycopy(minimal, 0, realBytes, realBytes.length - minimal.length, minimal.length);
        } else {
            realBytes = minimal;
        }
        return realBytes;
    }
}
