package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The app's EC and cipher classes joined as EncryptionHelper joins them, against a server side
 * done with the JDK.
 */
public class KeyExchangeCipherTest {

    @Test
    public void afterTheKeyExchangeRequestAndReplyOpenOnTheOtherSide() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair server = generator.generateKeyPair();
        ECParameterSpec spec = ((ECPublicKey) server.getPublic()).getParams();
        ECPoint w = ((ECPublicKey) server.getPublic()).getW();

        // Client: key pair, then x(d·Q) of the server's point, then SHA-1 of it.
        EcCurve curve = new PrimeFieldCurve(((ECFieldFp) spec.getCurve().getField()).getP(),
                spec.getCurve().getA(), spec.getCurve().getB());
        SignedPayload domain = new SignedPayload(curve,
                curve.createPoint(spec.getGenerator().getAffineX(), spec.getGenerator().getAffineY(), true), spec.getOrder());
        EcKeyPairGenerator keys = new EcKeyPairGenerator();
        keys.init(new RsaKeyGenerator(domain, new SecureRandom()));
        KeyPairParameters client = keys.generateKeyPair();
        ChargeCalculator agreement = new BigIntegerResolver();
        agreement.apply(client.getPrivateKey());
        byte[] publicKeyAsset = curve.createPoint(w.getAffineX(), w.getAffineY(), false).getEncoded();
        byte[] secret = agreement.compute(new TaskEvent(curve.decodePoint(publicKeyAsset), domain)).toByteArray();
        Sha1Digest sha1 = new Sha1Digest();
        sha1.updateRange(secret, 0, secret.length);
        byte[] digest = new byte[sha1.getDigestLength()];
        sha1.doFinal(digest, 0);
        byte[] clientKey = Arrays.copyOf(digest, 16);

        // Server: the client's point as sent (compressed), ECDH, SHA-1 over the signed big-endian x.
        CurvePoint q = ((TaskEvent) client.getPublicKey()).getTask();
        CurvePoint sent = curve.decodePoint(curve.createPoint(q.getX().toBigInteger(), q.getY().toBigInteger(), true).getEncoded());
        KeyAgreement ecdh = KeyAgreement.getInstance("ECDH");
        ecdh.init(server.getPrivate());
        ecdh.doPhase(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(
                new ECPoint(sent.getX().toBigInteger(), sent.getY().toBigInteger()), spec)), true);
        SecretKeySpec serverKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-1")
                .digest(new BigInteger(1, ecdh.generateSecret()).toByteArray()), 16), "AES");

        String request = "7 0 login user1 pass1  0";
        byte[] sealed = appCipher(true, clientKey, request.getBytes("UTF-8"));
        assertEquals(request, new String(jdkCipher(Cipher.DECRYPT_MODE, serverKey, sealed), "UTF-8"));

        byte[] reply = HexFormat.of().parseHex("0568000016a7f3d18000004c8c4282200002f378");
        assertArrayEquals(reply, appCipher(false, clientKey, jdkCipher(Cipher.ENCRYPT_MODE, serverKey, reply)));
    }

    @Test(expected = PaddingException.class)
    public void replyWithABadPadBlockIsRefused() throws Exception {
        byte[] key = new byte[16];
        Cipher noPadding = Cipher.getInstance("AES/CBC/NoPadding");
        noPadding.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        appCipher(false, key, noPadding.doFinal(new byte[16]));
    }

    /** The steps of EncryptionHelper.encrypt/decrypt and processCipher. */
    private static byte[] appCipher(boolean encrypt, byte[] key, byte[] in) throws CipherException {
        BufferedCipher cipher = new PaddedBufferedBlockCipher(new CbcBlockCipher(new BlockEngine()));
        cipher.init(encrypt, new BinaryPayload(key));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int length = cipher.processBytes(in, 0, in.length, out, 0);
        length += cipher.doFinal(out, length);
        return Arrays.copyOf(out, length);
    }

    private static byte[] jdkCipher(int mode, SecretKeySpec key, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(new byte[16]));
        return cipher.doFinal(in);
    }
}
