/*
 * Plays the server's side of the EncryptionHelper key exchange with the JDK, then checks traffic
 * in both directions under the shared key. The set-up runs once. It makes a P-256 server key pair,
 * gives its uncompressed public point to the helper, rebuilds the client's compressed point, runs
 * ECDH and derives an AES key from the secret. The tests then check that a request encrypted by
 * the helper decrypts under that key with AES/CBC and a zero IV, and that a reply encrypted that
 * way decrypts through the helper. A reply with bad padding or a partial block gives null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class EncryptionHelperTest {
    /**
     * Shared by every test and set once by exchangeKeys, so the tests depend on that set-up having
     * run.
     */
    private static EncryptionHelper helper;
    private static SecretKeySpec serverKey;

    /** The server's side of the key exchange, as the replacement server has to do it with the JDK. */
    @BeforeClass
    public static void exchangeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair server = generator.generateKeyPair();
        ECPoint w = ((ECPublicKey) server.getPublic()).getW();
        // The uncompressed form of the point: byte 4, then X and Y, each as 32 big-endian bytes.
        byte[] publicKeyAsset = new byte[65];
        publicKeyAsset[0] = 4;
        copyUnsigned(w.getAffineX(), publicKeyAsset, 1);
        copyUnsigned(w.getAffineY(), publicKeyAsset, 33);

        helper = EncryptionHelper.getInstance();
        // initCurve is called before init, which takes the server's point.
        helper.initCurve();
        helper.init(publicKeyAsset);

        // The client's point arrives compressed after "LogOn": 02/03 by the parity of y, then x.
        byte[] client = Base64.getDecoder().decode(helper.getPublicKeyText());
        assertEquals(33, client.length);
        ECParameterSpec spec = ((ECPublicKey) server.getPublic()).getParams();
        BigInteger p = ((ECFieldFp) spec.getCurve().getField()).getP();
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(client, 1, 33));
        // Recovers y from x on the curve y² = x³ + ax + b mod p. The square root is found by
        // raising to (p+1)/4, which works because the P-256 prime is 3 mod 4.
        BigInteger y = x.pow(3).add(spec.getCurve().getA().multiply(x)).add(spec.getCurve().getB()).mod(p)
                .modPow(p.add(BigInteger.ONE).shiftRight(2), p);
        // A 03 prefix means y is odd and 02 means y is even. If the root found has the other
        // parity, p − y is the matching root.
        if (y.testBit(0) != (client[0] == 3)) {
            y = p.subtract(y);
        }
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(server.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(x, y), spec)), true);
        // BigInteger.toByteArray drops leading zero bytes of the secret, and adds a zero byte when
        // the top bit is set. Those bytes are hashed with SHA-1, and the first 16 bytes of the
        // hash form the AES-128 key.
        byte[] secret = new BigInteger(1, agreement.generateSecret()).toByteArray();
        serverKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(secret), 16), "AES");
    }

    @Test
    public void requestOpensWithTheServersKeyAndReplyOpensWithTheApps() throws Exception {
        String request = "7 0 login user1 pass1  0";
        // The helper's Base64 output must decrypt under the server's key back into the exact
        // request string.
        byte[] plain = aes(Cipher.DECRYPT_MODE, "AES/CBC/PKCS5Padding", Base64.getDecoder().decode(helper.encrypt(request)));
        assertEquals(request, new String(plain, "UTF-8"));

        byte[] reply = HexFormat.of().parseHex("0568000016a7f3d18000004c8c4282200002f378");
        String body = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, "AES/CBC/PKCS5Padding", reply));
        assertArrayEquals(reply, helper.decrypt(body));
    }

    @Test
    public void replyWithBadPaddingOrPartBlockGivesNull() throws Exception {
        // 32 zero bytes are encrypted without padding, so decrypting them with PKCS5 padding fails
        // and the helper gives null.
        byte[] zeroPadded = aes(Cipher.ENCRYPT_MODE, "AES/CBC/NoPadding", new byte[32]);
        assertNull(helper.decrypt(Base64.getEncoder().encodeToString(zeroPadded)));
        // 20 bytes is not a whole number of 16-byte blocks, so this also gives null.
        assertNull(helper.decrypt(Base64.getEncoder().encodeToString(Arrays.copyOf(zeroPadded, 20))));
    }

    private static byte[] aes(int mode, String transformation, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // The IV is always 16 zero bytes, on both sides of every message in this test.
        cipher.init(mode, serverKey, new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    /**
     * Writes the value right-aligned into 32 bytes of out, starting at offset. A 33-byte array
     * with a leading sign byte copies only its last 32 bytes. A 31-byte value copies to offset+1,
     * leaving one zero byte of the new array in front.
     */
    private static void copyUnsigned(BigInteger value, byte[] out, int offset) {
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, offset + 32 - length, length);
    }
}
