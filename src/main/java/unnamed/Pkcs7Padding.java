/*
 * Adds and checks PKCS#7 padding, in which every pad byte holds the pad length.
 */
package unnamed;

import java.security.SecureRandom;

public class Pkcs7Padding
implements Encryptor {
    /**
     * Returns the pad length to strip; for example, a block ending 04 04 04 04 gives 4. A zero
     * length, a length longer than the data, or any mismatched byte throws PaddingException.
     */
    @Override
    public int process(byte[] data) throws PaddingException {
        int pad2 = data[data.length - 1] & 0xFF;
        if (pad2 > data.length || pad2 == 0) {
            throw new PaddingException("pad block corrupted");
        }
        int i = 1;
        while (i <= pad2) {
            if (data[data.length - i] != pad2) {
                throw new PaddingException("pad block corrupted");
            }
            ++i;
        }
        return pad2;
    }

    /**
     * Fills from advance to the end, so a 16-byte block with advance 13 gets three bytes of 3.
     */
    @Override
    public int processAt(byte[] data, int advance) {
        byte v = (byte) (data.length - advance);
        while (advance < data.length) {
            data[advance] = v;
            ++advance;
        }
        return v;
    }

    @Override
    public void setRandom(SecureRandom random) {
    }
}
