package unnamed;

import java.math.BigInteger;

/**
 * A value type that contains a BigInteger.
 *
 */
public class BigIntValue extends KeyedMessage {

	BigInteger value2;

	/**
	 * Always passes true to the superclass together with the payload.
	 */
	public BigIntValue(BigInteger value2, SignedPayload data) {
		super(true, data);
		this.value2 = value2;
	}

	public BigInteger getValue() {
		return this.value2;
	}


}
