/*
 * Holds a curve, a point used as key and an amount; defaultValue starts at ONE from
 * BigIntConstants and signature starts null, and only key and amount have getters.
 */
package unnamed;

import java.math.BigInteger;

public class SignedPayload implements BigIntConstants {

    EcCurve context;

    CurvePoint key;

    BigInteger amount;

    BigInteger defaultValue;

    byte[] signature;

    public SignedPayload(EcCurve context, CurvePoint key,
                         BigInteger amount) {
        this.context = context;

        this.key = key;

        this.amount = amount;

        this.defaultValue = ONE;

        this.signature = null;
    }

    public CurvePoint getKey() {
        return key;
    }

    public BigInteger getAmount() {
        return amount;
    }
}
