/*
 * Shared BigInteger values zero through four, visible to any class that implements or names this
 * interface.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntConstants {

    BigInteger ZERO = BigInteger.valueOf(0);
    BigInteger ONE = BigInteger.valueOf(1);
    BigInteger TWO = BigInteger.valueOf(2);
    BigInteger THREE = BigInteger.valueOf(3);
    BigInteger FOUR = BigInteger.valueOf(4);
}
