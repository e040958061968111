package bankstub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in of the bank's server (stubs/), for running and testing the app here.
 * The server's static P-256 key and the session cipher, as the app's EncryptionHelper does them:
 * ECDH with the client's compressed point, key = SHA-1 of x as Java's signed byte form, first 16
 * bytes; AES-128-CBC with a zero IV and PKCS#7, Base64 text on the wire.
 */
final class ServerKey {

    private static final BigInteger P = new BigInteger(
            "115792089210356248762697446949407573530086143415290314195533631308867097853951");
    private static final BigInteger B = new BigInteger(
            "41058363725152142129326129780047268409114441015993725554835256314039467401291");

    private final ECParameterSpec curve;
    private final PrivateKey privateKey;

    /**
     * The private scalar, as hex digits (from the data file).
     */
    ServerKey(String scalarHex) throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        curve = parameters.getParameterSpec(ECParameterSpec.class);
        privateKey = KeyFactory.getInstance("EC").generatePrivate(
                new ECPrivateKeySpec(new BigInteger(scalarHex, 16), curve));
    }

    /**
     * The 16-byte session key agreed with the client whose key the LogOn line carries
     * (Base64 of 02|03 || X).
     */
    byte[] agree(String clientKeyBase64) throws GeneralSecurityException {
        byte[] encoded = Base64.getDecoder().decode(clientKeyBase64);
        if (encoded.length != 33 || (encoded[0] != 2 && encoded[0] != 3)) {
            throw new GeneralSecurityException("not a compressed P-256 point");
        }
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(encoded, 1, 33));
        // y^2 = x^3 - 3x + b; p = 3 mod 4, so the root is the (p+1)/4 power.
        BigInteger rhs = x.pow(3).subtract(x.multiply(BigInteger.valueOf(3))).add(B).mod(P);
        BigInteger y = rhs.modPow(P.add(BigInteger.ONE).shiftRight(2), P);
        if (!y.multiply(y).mod(P).equals(rhs)) {
            throw new GeneralSecurityException("point not on the curve");
        }
        if (y.testBit(0) != (encoded[0] == 3)) {
            y = P.subtract(y);
        }
        PublicKey client = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(x, y), curve));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(client, true);
        byte[] z = new BigInteger(1, agreement.generateSecret()).toByteArray();
        return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(z), 16);
    }

    static String decrypt(byte[] key, String cipherBase64) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(cipherBase64.trim())),
                StandardCharsets.UTF_8);
    }

    static String encrypt(byte[] key, byte[] plain) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain));
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
