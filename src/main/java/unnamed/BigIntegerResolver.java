package unnamed;

import java.math.BigInteger;

public class BigIntegerResolver implements ChargeCalculator {

    private BigIntValue right;

    @Override
    public void apply(Operand left) {
        // Must run before compute(). The operand has to be a BigIntValue.
        this.right = (BigIntValue) left;
    }

    @Override
    public BigInteger compute(Operand right) {
        // The argument has to be a TaskEvent.
        Divisor x = ((TaskEvent) right).getTask();
        RealNumber r = x.add2(this.right.getValue());
        return r.getDenominator().toBigInteger();
    }
}
