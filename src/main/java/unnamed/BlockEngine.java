/*
 * Wraps a javax.crypto AES cipher in ECB mode without padding, so each transform call handles one
 * block on its own and any chaining or padding belongs to the caller.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES on one 16-byte block at a time; the platform's cipher does the rounds.
 */
public class BlockEngine implements ByteTransform {
    private Cipher cipher;

    @Override
    public String getName() {
        return "AES";
    }

    @Override
    public void init(boolean encrypt, CipherParameters key) {
        try {
            // init must run before transform. The key must be a BinaryPayload whose data is 16, 24
            // or 32 bytes long, otherwise the wrapped exception is thrown.
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(((BinaryPayload) key).getData(), "AES"));
        } catch (GeneralSecurityException e) {
            throw new AppRuntimeException(e.getMessage());
        }
    }

    @Override
    public int transform(byte[] in, int inOff, byte[] out, int outOff) {
        try {
            // Needs 16 bytes at inOff and room for 16 at outOff. doFinal returns 16 and leaves the
            // cipher ready for the next block with the same key, so reset has nothing to do.
            return cipher.doFinal(in, inOff, 16, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new AppRuntimeException(e.getMessage());
        }
    }

    @Override
    public int getOutputSize() {
        return 16;
    }

    @Override
    public void reset() {
    }
}
