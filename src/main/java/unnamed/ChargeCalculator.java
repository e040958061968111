package unnamed;

import java.math.BigInteger;

public interface ChargeCalculator {

    /**
     * Computes the charge for the given request.
     *
     * @param details request to compute the charge for
     * @return charge amount
     */
    BigInteger compute(CipherParameters details);

    void apply(CipherParameters request);
}
