/*
 * Affine curve point using the chord-and-tangent formulas with the curve's a coefficient; every
 * result is a new EcPoint, and the point at infinity comes from the curve. getEncoded writes the
 * prefix-byte form, compressed or not, and ensurePreCompCache lazily attaches a WNafMultiplier.
 */
package unnamed;

import java.math.BigInteger;

public class EcPoint
    extends CurvePoint
{
    public EcPoint(
        EcCurve curve,
        AbstractNumber x,
        AbstractNumber y)
    {
        this(curve, x, y, false);
    }

    public EcPoint(
        EcCurve curve,
        AbstractNumber x,
        AbstractNumber y,
        boolean withCompression)
    {
        super(curve, x, y);
        // A pair with both coordinates null passes this check.
        if (x != null && y == null
            || x == null && y != null)
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = withCompression;
    }

    @Override
    public CurvePoint add(CurvePoint b)
    {
        if (this.isInfinity())
        {
            return b;
        }

        if (b.isInfinity())
        {
            return this;
        }

        // Equal x with equal y returns the doubling. Equal x with a different y gives infinity.
        if (this.x.equals(b.x))
        {
            if (this.y.equals(b.y))
            {
                return this.twice();
            }
            return this.curve.getInfinity();
        }

        // Chord slope gamma = (y2 - y1) / (x2 - x1), then x3 = gamma² - x1 - x2 and y3 = gamma(x1
        // - x3) - y1; equal x was handled above, so the divisor is nonzero.
        AbstractNumber gamma = (b.y.subtract2(this.y)).divide(b.x.subtract2(this.x));
        AbstractNumber x3 = ((gamma.square().subtract2(this.x)).subtract2(b.x));
        AbstractNumber y3 = (gamma.multiply(this.x.subtract2(x3)).subtract2(this.y));

        // The sum is built with the three-argument constructor, so it is uncompressed whatever the
        // inputs.
        return new EcPoint(this.curve, x3, y3);
    }

    @Override
    public CurvePoint subtract(CurvePoint b)
    {
        // b.negate() returns b with y negated, so this adds the inverse of b.
        if (b.isInfinity())
        {
            return this;
        }

        // Add -b
        return this.add(b.negate());
    }

    @Override
    public byte[] getEncoded()
    {
        if (this.isInfinity())
        {
            // Infinity encodes as a single zero byte.
            return new byte[1];
        }

        // Each coordinate is padded to the field's byte length, so for a 32-byte field a
        // compressed point is 33 bytes and an uncompressed one 65.
        int qLength = CurvePoint.curveHelper.getByteLength(this.x);

        byte[] encoded = null;

        if (this.compressed)
        {
            // Prefix 0x02 or 0x03 records the parity of y, which picks between the two possible y
            // values for this x.
            int prefix = this.getY().toBigInteger().testBit(0) ? 3 : 2;

            byte[] xBytes = CurvePoint.curveHelper.toUnsignedBytes(this.getX().toBigInteger(), qLength);

            encoded = new byte[xBytes.length + 1];
            encoded[0] = (byte)prefix;
            System.arraycopy(xBytes, 0, encoded, 1, xBytes.length);
        }
        else
        {
            byte[] xBytes = CurvePoint.curveHelper.toUnsignedBytes(this.getX().toBigInteger(), qLength);
            byte[] yBytes = CurvePoint.curveHelper.toUnsignedBytes(this.getY().toBigInteger(), qLength);

            encoded = new byte[xBytes.length + yBytes.length + 1];
            encoded[0] = 0x04;
            System.arraycopy(xBytes, 0, encoded, 1, xBytes.length);
            System.arraycopy(yBytes, 0, encoded, xBytes.length + 1, yBytes.length);
        }

        return encoded;
    }

    @Override
    public CurvePoint negate()
    {
        return new EcPoint(this.curve, this.x, this.y.negate(), this.compressed);
    }

    @Override
    public CurvePoint twice()
    {
        if (this.isInfinity())
        {
            return this;
        }

        // A point with y = 0 has a vertical tangent, so its double is infinity; this also keeps
        // the division by 2y below from being a division by zero.
        if (this.y.toBigInteger().signum() == 0)
        {
            return this.curve.getInfinity();
        }

        AbstractNumber two = this.curve.fromBigInteger(BigInteger.valueOf(2));
        AbstractNumber three = this.curve.fromBigInteger(BigInteger.valueOf(3));
        // Tangent slope gamma = (3x² + a) / (2y); then x3 = gamma² - 2x and y3 = gamma(x - x3) -
        // y.
        AbstractNumber gamma = (this.x.square().multiply(three).add2(this.curve.coefficientA).divide(this.y.multiply(two)));

        AbstractNumber x3 = (gamma.square().subtract2(this.x.multiply(two)));
        AbstractNumber y3 = (gamma.multiply(this.x.subtract2(x3)).subtract2(this.y));

        return new EcPoint(this.curve, x3, y3, this.compressed);
    }

    @Override
    synchronized void ensurePreCompCache()
    {
        // The method is synchronized, so two threads racing here create only one WNafMultiplier.
        if (this.preCompCache == null)
        {
            this.preCompCache = new WNafMultiplier();
        }
    }
}
