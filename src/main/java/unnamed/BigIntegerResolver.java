/*
 * Multiplies the curve point carried by a TaskEvent by the BigIntValue stored through apply and
 * returns the result's x coordinate, so apply must run before compute.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerResolver implements ChargeCalculator {

    private BigIntValue right;

    @Override
    public void apply(CipherParameters left) {
        this.right = (BigIntValue) left;
    }

    @Override
    public BigInteger compute(CipherParameters right) {
        CurvePoint x = ((TaskEvent) right).getTask();
        CurvePoint r = x.multiply(this.right.getValue());
        return r.getX().toBigInteger();
    }
}
