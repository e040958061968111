/*
 * Base for elliptic-curve points. It stores a curve and x and y coordinates, with both coordinates
 * null marking the point at infinity, and leaves add, subtract, negate, twice and encoding to
 * subclasses. multiply handles the sign of k, infinity and zero itself. Otherwise it lazily
 * creates a NafMultiplier and delegates to it, passing the zCache that setZCache may have set.
 * equals and hashCode compare coordinates, and every infinity point is equal to every other.
 */
package unnamed;

import java.math.BigInteger;

public abstract class CurvePoint
{
    static BigIntegerUtil curveHelper=new BigIntegerUtil();
    EcCurve curve;
    AbstractNumber x;
    AbstractNumber y;
    protected boolean compressed;
    protected PointMultiplier preCompCache = null;
    protected CurveContext zCache = null;
    
    protected CurvePoint(EcCurve curve,AbstractNumber x,AbstractNumber y)
    {
        this.curve=curve;
        this.x=x;
        this.y=y;
    }
    
    public EcCurve getCurve()
    {
        return curve;
    }
    
    /**
     * Checks run in order. A negative k throws. Infinity returns itself for any k of zero or more.
     * A zero k returns the curve's infinity. Only a positive k on a finite point reaches the
     * multiplier.
     */
    public CurvePoint multiply(BigInteger k)
    {
        if(k.signum() < 0)
        {
            throw new IllegalArgumentException("The multiplicator cannot be negative");
        }
        if(isInfinity())
            return this;
        if(k.signum() == 0)
            return curve.getInfinity();
        // The multiplier is created once per point and then reused by later calls.
        ensurePreCompCache();
        return preCompCache.multiply(this, k, zCache);
    }
    
    public abstract CurvePoint add(CurvePoint b);

    void setZCache(CurveContext zCache) {
        this.zCache = zCache;
    }
    public abstract CurvePoint subtract(CurvePoint b);
    
    public AbstractNumber getX()
    {
        return x;
    }
    
    public AbstractNumber getY()
    {
        return y;
    }
    
    /**
     * Both coordinates must be null. A point with just one null coordinate is not infinity.
     */
    public boolean isInfinity()
    {
        return (x == null && y == null);
    }
    
    public abstract byte[] getEncoded();
    
    
    
    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(!(obj instanceof CurvePoint))
            return false;
        CurvePoint b=(CurvePoint) obj;
        if(this.isInfinity())
            return b.isInfinity();
        return x.equals(b.x) && y.equals(b.y);
    }
    
    public abstract CurvePoint negate();
    
    
    public abstract CurvePoint twice();
    
    /**
     * Synchronized so that concurrent first calls create only one multiplier.
     */
    synchronized void ensurePreCompCache(){
        if (preCompCache == null) {
            preCompCache = new NafMultiplier();
        }
    }
    
    @Override
    public int hashCode()
    {
        // Infinity hashes to 0, which keeps it consistent with equals treating all infinity points
        // as equal.
        return isInfinity() ? 0 : x.hashCode() ^ y.hashCode();
    }
}
