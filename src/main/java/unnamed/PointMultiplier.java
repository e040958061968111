package unnamed;

import java.math.BigInteger;

/**
 * Multiplies a curve point by a scalar
 */
interface PointMultiplier {
    /**
     * Implementations compute value times p on the curve given by ctx.
     */
    CurvePoint multiply(CurvePoint p, BigInteger value, CurveContext ctx);
}
