/*
 * Multiplies a curve point by a positive scalar k, using the signed digits given by comparing the
 * bits of 3k and k.
 */
package unnamed;

import java.math.BigInteger;

class NafMultiplier implements PointMultiplier {
    @Override
    public CurvePoint multiply(CurvePoint p, BigInteger k, CurveContext context) {
        BigInteger threeK = k.multiply(BigInteger.valueOf(3L));

        CurvePoint d = p.negate();
        CurvePoint res = p;

        // Starting from P for the top bit of 3k, each step doubles and adds P or -P where the bits
        // differ; k = 3, 3k = 1001b gives 2P, then 4P - P = 3P.
        for (int i = threeK.bitLength() - 2; i > 0; --i) {
            res = res.twice();

            boolean threeKBit = threeK.testBit(i);
            boolean kBit = k.testBit(i);

            if (threeKBit != kBit) {
                res = res.add((threeKBit) ? p : d);
            }
        }

        return res;
    }
}
