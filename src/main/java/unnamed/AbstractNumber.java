/*
 * Declares arithmetic over a value that converts to a BigInteger: addition, subtraction, negation,
 * multiplication, squaring, division and square root each yield an AbstractNumber, and toString
 * prints the value in base 2, so 5 prints as 101.
 */
package unnamed;

import java.math.BigInteger;

public abstract class AbstractNumber implements BigIntConstants {
    public abstract BigInteger toBigInteger();

    public abstract AbstractNumber add2(AbstractNumber parcel);

    public abstract int getSign();

    public abstract AbstractNumber subtract2(AbstractNumber parcel);

    public abstract AbstractNumber negate();

    public abstract AbstractNumber multiply(AbstractNumber parcel);

    public abstract AbstractNumber square();

    public abstract AbstractNumber divide(AbstractNumber parcel);

    public abstract AbstractNumber sqrt();


    @Override
    public String toString() {
        return toBigInteger().toString(2);
    }
}
