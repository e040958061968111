/*
 * Abstract elliptic curve holding coefficients a and b as field elements; subclasses supply the
 * infinity point, point construction and decoding, and BigInteger-to-field conversion.
 */
package unnamed;

import java.math.BigInteger;

public abstract class EcCurve
{
  AbstractNumber coefficientA;

  AbstractNumber coefficientB;

  public abstract CurvePoint getInfinity();

  public abstract CurvePoint createPoint( BigInteger x,
      BigInteger y, boolean compressed );

  public abstract CurvePoint decodePoint( byte[] encoded );

  public abstract AbstractNumber fromBigInteger( BigInteger value );

}
