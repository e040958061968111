/*
 * Sets up an elliptic-curve key agreement with a peer and uses the resulting 16-byte key for
 * block-cipher encryption and decryption of Base64 text. initCurve must run first: it builds the
 * curve from fixed constants and generates this side's key pair. init then takes the peer's
 * encoded point, exports this side's public point as Base64 (returned by getPublicKeyText),
 * derives the shared key and stores it through Settings.setPublicKey. encrypt and decrypt read the
 * key back from Settings on every call, so they use whatever key Settings holds at that time.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class EncryptionHelper {

    /**
     * Created lazily by the first getInstance call.
     */
    private static EncryptionHelper instance;
    private static final AppLogger logger = AppDebug.fromString("EncryptionUtil");
    /**
     * Null until init has run.
     */
    private String publicKeyText;
    private EcCurve curve;
    /**
     * Curve, generator point and order built by initCurve, used both for key generation and to
     * wrap the peer's point.
     */
    private SignedPayload publicKey;
    private KeyPairParameters keyPair;
    /**
     * Set only by init.
     */
    private boolean initialized = false;

    private EncryptionHelper() {
    }

    /**
     * A new SecureRandom is created on each call, so each initCurve call produces a fresh key
     * pair.
     */
    private KeyPairParameters generateKeyPair(SignedPayload publicKey) {
        EcKeyPairGenerator generator = new EcKeyPairGenerator();
        RsaKeyGenerator gen = new RsaKeyGenerator(publicKey, new SecureRandom());
        generator.init(gen);
        return generator.generateKeyPair();
    }

    public static EncryptionHelper getInstance() {
        if (instance == null) {
            instance = new EncryptionHelper();
        }
        return instance;
    }

    /**
     * cal is set up with this side's private key and applied to the peer's point to give a
     * BigInteger z. The bytes of z from toByteArray (minimal two's-complement form, so their
     * length varies with z) are hashed with SHA-1, and the first 16 bytes of the digest become the
     * key.
     */
    private byte[] computeSharedKey(BooleanHolder publicKey, BooleanHolder a) {
        byte[] rawKey = new byte[16];
        ChargeCalculator cal = new BigIntegerResolver();
        cal.apply(publicKey);
        BigInteger z = cal.compute(a);
        byte[] key = z.toByteArray();
        Sha1Digest sha1 = new Sha1Digest();
        sha1.updateRange(key, 0, key.length);
        byte[] temp = new byte[sha1.getDigestLength()];
        sha1.doFinal(temp, 0);
        System.arraycopy(temp, 0, rawKey, 0, rawKey.length);
        return rawKey;
    }

    /**
     * Runs the whole input through the cipher in one pass and returns only the bytes actually
     * produced.
     */
    private byte[] processCipher(BufferedCipher cipher, byte[] text) {
        byte[] out = new byte[cipher.getOutputSize(text.length)];
        int i = cipher.processBytes(text, 0, text.length, out, 0);
        try {
            i += cipher.doFinal(out, i);
        } catch (CipherException p) {
            logger.error("can not " + "decrypt text:" + p.getMessage());
            throw new RuntimeException("can not decrypt text: " + p.getMessage());
        }
        // When processBytes plus doFinal report fewer bytes than the buffer size, the result is
        // copied into an array of exact length.
        if (i < out.length) {
            byte[] copy = new byte[i];
            System.arraycopy(out, 0, copy, 0, i);
            out = copy;
        }
        return out;
    }

    public static byte[] decodeBase64(String data) {
        return Base64Codec2.decodeBase64(data);
    }

    public static String encodeBase64(byte[] data) {
        return new String((Base64Codec2.encodeBase64(data)));
    }

    /**
     * Requires initCurve to have run first, because keyPair and curve are read here.
     */
    public void init(final byte[] peerKey) {
        final TaskEvent event = (TaskEvent) keyPair.getPublicKey();
        // Rebuilds this side's public point from its affine x and y values and exports its
        // encoding as Base64 text.
        final CurvePoint derQ = curve.createPoint(event.getTask().getX().toBigInteger(), event.getTask().getY().toBigInteger(), true);
        publicKeyText = new String((Base64Codec2.encodeBase64(derQ.getEncoded())));
        // The peer's bytes are decoded as a point on the same curve and paired with this side's
        // parameters before the agreement.
        TaskEvent sharedKey = new TaskEvent(curve.decodePoint(peerKey), publicKey);
        byte[] agreementKey = computeSharedKey(keyPair.getPrivateKey(), sharedKey);
        Settings.setPublicKey(agreementKey);
        initialized = true;
    }

    public String encrypt(final String plainText) {
        // The key is read from Settings on each call, not kept in this object.
        byte[] publicKey = Settings.getPublicKey();
        byte[] in;
        try {
            in = plainText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "UnsupportedEncodingException" + e.getMessage();
        }
        byte[] cipherText;
        // Empty input skips the cipher, so an empty string encrypts to the Base64 form of zero
        // bytes.
        if (in == null || in.length == 0) {
            cipherText = new byte[0];
        } else {
            // CBC mode with padding over BlockEngine, keyed with the 16 bytes stored by init.
            BufferedCipher cipher = new PaddedBufferedBlockCipher(new CbcBlockCipher(new BlockEngine()));
            cipher.init(true, new BinaryPayload(publicKey));
            cipherText = processCipher(cipher, in);
        }
        return new String((Base64Codec2.encodeBase64(cipherText)));
    }

    /**
     * The curve constants are fixed in code: the prime p, the order n, the coefficient b and the
     * generator coordinates gx and gy, plus the second PrimeFieldCurve argument given inline.
     */
    public void initCurve() {
        final BigInteger p = new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951");
        final BigInteger n = new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369");
        final BigInteger b = new BigInteger("41058363725152142129326129780047268409114441015993725554835256314039467401291");
        final BigInteger gx = new BigInteger("48439561293906451759052585252797914202762949526041747995844080717082404635286");
        final BigInteger gy = new BigInteger("36134250956749795798585127919587881956611106672985015071877198253568414405109");
        curve = new PrimeFieldCurve(p, new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853948"), b);
        CurvePoint g = curve.createPoint(gx, gy, true);
        publicKey = new SignedPayload(curve, g, n);
        keyPair = generateKeyPair(publicKey);
    }

    public String getPublicKeyText() {
        return publicKeyText;
    }

    /**
     * Returns null when the Base64 decodes to no bytes, or when any exception is caught and
     * logged; that includes the RuntimeException from processCipher and a null argument, which
     * fails at the log line.
     */
    public byte[] decrypt(String encoded) {
        byte[] plainText = null;
        try {
            logger.debug("Provider msg to ByteAr length = " + encoded.length());
            byte[] publicKey = Settings.getPublicKey();
            byte[] inData = Base64Codec2.decodeBase64(encoded);
            if (inData != null && inData.length != 0) {
                BufferedCipher cipher = new PaddedBufferedBlockCipher(new CbcBlockCipher(new BlockEngine()));
                cipher.init(false, new BinaryPayload(publicKey));
                plainText = processCipher(cipher, inData);
            }
        } catch (Exception e) {
            logger.error("Error in decoding incoming message: " + e.getMessage());
        }
        return plainText;

    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean hasKeyPair() {
        return keyPair != null;
    }
}
