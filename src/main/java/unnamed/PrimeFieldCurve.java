/*
 * Models an elliptic curve y² = x³ + ax + b over the integers modulo a prime, with point
 * coordinates held as FieldElement values built on that prime. decodePoint reads the encoding
 * chosen by the first byte: a lone 0x00 for the point at infinity, 0x02 or 0x03 for compressed
 * points whose y is recovered by a square root, and 0x04, 0x06 or 0x07 for x and y stored in full.
 * Curves compare equal and hash on their prime and both coefficients.
 */
package unnamed;

import java.math.BigInteger;

public class PrimeFieldCurve extends EcCurve {

    BigInteger prime;
    EcPoint infinity;

    public PrimeFieldCurve(BigInteger prime, BigInteger a, BigInteger b) {
        // prime is set before fromBigInteger runs, because that method wraps each value with it.
        this.prime = prime;
        this.coefficientA = fromBigInteger(a);
        this.coefficientB = fromBigInteger(b);
        // One infinity point with null coordinates is built per curve, and getInfinity returns
        // that same instance every time.
        this.infinity = new EcPoint(this, null, null);
    }

    @Override
    public CurvePoint getInfinity() {
        return infinity;
    }

    @Override
    public CurvePoint createPoint(BigInteger x, BigInteger y, boolean withCompression) {
        return new EcPoint(this, fromBigInteger(x), fromBigInteger(y), withCompression);
    }

    @Override
    public CurvePoint decodePoint(byte[] s) {
        CurvePoint p;
        switch (s[0]) {
            case 0x00: /* infinity */
                if (s.length > 1)
                    throw new RuntimeException("Invalid point encoding");
                p = getInfinity();
                break;
            case 0x02: /* compressed */
            case 0x03: /* compressed */
                // The prefix's low bit gives the parity of y: 0x02 asks for an even y and 0x03 for
                // an odd one.
                int ytilde = s[0] & 1;
                byte[] i = new byte[s.length - 1];
                System.arraycopy(s, 1, i, 0, i.length);
                AbstractNumber x = new FieldElement(prime, new BigInteger(1, i));
                // beta = x·(x² + a) + b is the curve's right-hand side; a missing square root
                // means x is not on the curve.
                AbstractNumber beta =
                        x.multiply(x.square().add2(coefficientA))
                                .add2(coefficientB);
                AbstractNumber y = beta.sqrt();
                if (y == null) {
                    throw new RuntimeException("Invalid point compression");
                }
                // If the root's parity differs from ytilde, p − y is used instead; since p is odd,
                // p − y has the other parity. For example, with p = 23 and a root of 4, prefix
                // 0x03 yields 19.
                if ((y.toBigInteger().testBit(0)) == (ytilde == 1))
                    p = new EcPoint(this, x, y, true);
                else
                    p = new EcPoint(this, x, new FieldElement(prime, prime.subtract(y.toBigInteger())), true);
                break;
            case 0x04: /* uncompressed */
            case 0x06: /* mixed */
            case 0x07: /* mixed */
                // The remaining bytes are split into equal halves, so a 65-byte encoding gives 32
                // bytes of x and 32 bytes of y.
                byte[] xEnc = new byte[(s.length - 1) / 2];
                byte[] yEnc = new byte[(s.length - 1) / 2];
                System.arraycopy(s, 1, xEnc, 0, xEnc.length);
                System.arraycopy(s, xEnc.length + 1, yEnc, 0, yEnc.length);
                p = new EcPoint(this,
                        new FieldElement(prime, new BigInteger(1, xEnc)),
                        new FieldElement(prime, new BigInteger(1, yEnc)));
                break;
            default:
                throw new RuntimeException("Invalid point encoding 0x" + Integer.toString(s[0], 16));
        }
        return p;
    }

    @Override
    public AbstractNumber fromBigInteger(BigInteger x) {
        return new FieldElement(prime, x);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PrimeFieldCurve)) {
            return false;
        }
        PrimeFieldCurve aOther = (PrimeFieldCurve) other;
        return
                prime.equals(aOther.prime) &&
                        coefficientA.equals(aOther.coefficientA) &&
                        coefficientB.equals(aOther.coefficientB);
    }

    @Override
    public int hashCode() {
        return coefficientA.hashCode() ^
                coefficientB.hashCode() ^
                prime.hashCode();
    }
}
