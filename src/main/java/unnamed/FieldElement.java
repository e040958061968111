/*
 * Provides arithmetic on integers modulo a fixed modulus as immutable AbstractNumber values: each
 * operation reduces its BigInteger result with mod and wraps it in a new FieldElement with the
 * same modulus. Operands are read through toBigInteger, so their own modulus is never compared
 * with this one. sqrt handles odd moduli in two ways: a single exponentiation when the modulus is
 * 3 mod 4, and a randomized search built on lucasSequence when it is 1 mod 4.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Random;

public class FieldElement extends AbstractNumber {
    BigInteger value;
    BigInteger modulus;

    /**
     * Values at or above the modulus are rejected, but negative values are not. Every arithmetic
     * method passes a BigInteger.mod result, which always lies in [0, modulus).
     */
    public FieldElement(BigInteger modulus2, BigInteger value2) {
        this.value = value2;
        if (value2.compareTo(modulus2) >= 0) {
            throw new IllegalArgumentException("x value too large in field element");
        }
        this.modulus = modulus2;
    }

    // Lucas sequence values U_k and V_k for parameters P and Q, modulo n
    private static BigInteger[] lucasSequence(BigInteger n, BigInteger P, BigInteger Q, BigInteger k) {
        // Handles k bit by bit from the top: the loop covers bits above the lowest set bit t, the
        // block after it folds in bit t, and the final loop doubles t times. Example k = 12
        // (1100): t = 2 and bitLength is 4, so the loop runs once (bit 3), the fold-in reaches
        // index 3, and two doublings reach 12.
        int t = k.getLowestSetBit();
        BigInteger v = BigIntConstants.TWO;
        BigInteger qk = BigIntConstants.ONE;
        BigInteger U = BigIntConstants.ONE;
        BigInteger u2qk = BigIntConstants.ONE;
        int v2qk = k.bitLength();
        BigInteger vk = P;
        // v and vk hold V for neighbouring indices, with qk and u2qk the matching powers of Q.
        // Each step applies V(2m) = V(m)^2 - 2Q^m and V(2m+1) = V(m)V(m+1) - P·Q^m, chosen by the
        // current bit.
        while (v2qk - 1 >= t + 1) {
            qk = qk.multiply(u2qk).mod(n);
            if (k.testBit(v2qk - 1)) {
                u2qk = qk.multiply(Q).mod(n);
                U = U.multiply(vk).mod(n);
                v = vk.multiply(v).subtract(P.multiply(qk)).mod(n);
                vk = vk.multiply(vk).subtract(u2qk.shiftLeft(1)).mod(n);
            } else {
                u2qk = qk;
                U = U.multiply(v).subtract(qk).mod(n);
                vk = vk.multiply(v).subtract(P.multiply(qk)).mod(n);
                v = v.multiply(v).subtract(qk.shiftLeft(1)).mod(n);
            }
            v2qk--;
        }
        BigInteger qk2 = qk.multiply(u2qk).mod(n);
        u2qk = qk2.multiply(Q).mod(n);
        BigInteger U2 = U.multiply(v).subtract(qk2).mod(n);
        BigInteger v22 = vk.multiply(v).subtract(P.multiply(qk2)).mod(n);
        BigInteger qk3 = qk2.multiply(u2qk).mod(n);
        // Each trailing zero bit doubles the index with U(2m) = U(m)V(m), V(2m) = V(m)^2 - 2Q^m,
        // and squares the power of Q.
        for (int r = 1; r <= t; r++) {
            U2 = U2.multiply(v22).mod(n);
            v22 = v22.multiply(v22).subtract(qk3.shiftLeft(1)).mod(n);
            qk3 = qk3.multiply(qk3).mod(n);
        }
        return new BigInteger[]{U2, v22};
    }

    @Override
    public BigInteger toBigInteger() {
        return this.value;
    }

    @Override
    public AbstractNumber add2(AbstractNumber b) {
        return new FieldElement(this.modulus, this.value.add(b.toBigInteger()).mod(this.modulus));
    }

    @Override
    public int getSign() {
        // Returns the bit length of the modulus; for example, 3 for a modulus of 7.
        return this.modulus.bitLength();
    }

    @Override
    public AbstractNumber subtract2(AbstractNumber b) {
        // mod never gives a negative result; for example, with modulus 7, 2 - 5 gives 4.
        return new FieldElement(this.modulus, this.value.subtract(b.toBigInteger()).mod(this.modulus));
    }

    @Override
    public AbstractNumber negate() {
        return new FieldElement(this.modulus, this.value.negate().mod(this.modulus));
    }

    @Override
    public AbstractNumber multiply(AbstractNumber b) {
        return new FieldElement(this.modulus, this.value.multiply(b.toBigInteger()).mod(this.modulus));
    }

    @Override
    public AbstractNumber square() {
        return new FieldElement(this.modulus, this.value.multiply(this.value).mod(this.modulus));
    }

    @Override
    public AbstractNumber divide(AbstractNumber b) {
        // modInverse throws ArithmeticException when b has no inverse, for example when b is zero.
        return new FieldElement(this.modulus,
                this.value.multiply(b.toBigInteger().modInverse(this.modulus)).mod(this.modulus));
    }

    // Square root modulo the odd prime modulus, or null if there is none
    @Override
    public AbstractNumber sqrt() {
        AbstractNumber answer = null;
        // An even modulus throws.
        if (!this.modulus.testBit(0)) {
            throw new RuntimeException("not done yet");
        } else if (this.modulus.testBit(1)) {
            // When bit 1 is set the modulus is 3 mod 4, and the candidate is value^((p+1)/4).
            // Example p = 7, value 2: k = 2, 2^2 = 4, and 4^2 mod 7 = 2, so 4 is returned. A
            // candidate whose square does not match yields null.
            BigInteger k = this.modulus.shiftRight(2).add(BigIntConstants.ONE);
            AbstractNumber root1 = new FieldElement(this.modulus, this.value.modPow(k, this.modulus));
            if (root1.square().equals(this)) {
                answer = root1;
            }
        } else {
            BigInteger pm1 = this.modulus.subtract(BigIntConstants.ONE);
            BigInteger e = pm1.shiftRight(1);
            // Only values where value^((p-1)/2) is 1 proceed, so zero and non-residues return
            // null.
            if (this.value.modPow(e, this.modulus).equals(BigIntConstants.ONE)) {
                // Equals (p+1)/2 here; for example, p = 13 gives 12 >> 2 = 3, then 6, then 7.
                BigInteger qm = pm1.shiftRight(2).shiftLeft(1).add(BigIntConstants.ONE);
                BigInteger Q = this.value;
                BigInteger fourQ = Q.shiftLeft(2).mod(this.modulus);
                Random random = new Random();
                while (true) {
                    // A random P below the modulus is kept only if P^2 - 4Q raised to (p-1)/2
                    // gives p-1.
                    BigInteger P = new BigInteger(this.modulus.bitLength(), random);
                    if (P.compareTo(this.modulus) < 0 && P.multiply(P).subtract(fourQ).modPow(e, this.modulus).equals(pm1)) {
                        BigInteger[] uv = lucasSequence(this.modulus, P, Q, qm);
                        BigInteger U = uv[0];
                        BigInteger V = uv[1];
                        // If V^2 equals 4Q, the root is V/2. An odd V has the odd modulus added so
                        // the shift divides exactly.
                        if (V.multiply(V).mod(this.modulus).equals(fourQ)) {
                            if (V.testBit(0)) {
                                V = V.add(this.modulus);
                            }
                            return new FieldElement(this.modulus, V.shiftRight(1));
                        } else if (!U.equals(BigIntConstants.ONE) && !U.equals(pm1)) {
                            return answer;
                        }
                    }
                }
            }
        }
        return answer;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FieldElement)) {
            return false;
        }
        FieldElement other = (FieldElement) obj;
        // Elements are equal only when both the modulus and the value match, and hashCode combines
        // the same two fields.
        if (this.modulus.equals(other.modulus) && this.value.equals(other.value)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.modulus.hashCode() ^ this.value.hashCode();
    }
}
