package unnamed;

import java.math.BigInteger;

/**
 * Multiplies p by k using a width-w NAF. The precomputed table and the doubled point are kept in a
 * KeySlots, which is attached to p through setZCache.
 */
class WNafMultiplier
    implements PointMultiplier
{
    @Override
    public CurvePoint multiply( CurvePoint p, BigInteger k,
        CurveContext context )
    {
        KeySlots info = null;

        // A null context, or any context that is not a KeySlots, is ignored. A fresh, empty
        // KeySlots is used instead, so the table starts again from p.
        if ( context != null && (context instanceof KeySlots) )
        {
            info = (KeySlots)context;
        }
        else
        {
            info = new KeySlots();
        }

        /*
         * Choose the window width and the number of precomputed points from the size of k
         */
        int width;
        int reqPreCompLen;

        // Larger scalars get wider windows. For example, a 256-bit k falls in 121..336 and gets
        // width 5 with 8 table entries.
        int bits = k.bitLength();

        if (bits < 13)
        {
            width = 2;
            reqPreCompLen = 1;
        }
        else if (bits < 41)
        {
            width = 3;
            reqPreCompLen = 2;
        }
        else if (bits < 121)
        {
            width = 4;
            reqPreCompLen = 4;
        }
        else if (bits < 337)
        {
            width = 5;
            reqPreCompLen = 8;
        }
        else if (bits < 897)
        {
            width = 6;
            reqPreCompLen = 16;
        }
        else if (bits < 2305)
        {
            width = 7;
            reqPreCompLen = 32;
        }
        else
        {
            width = 8;
            reqPreCompLen = 127;
        }

        int preCompLen = 1;

        CurvePoint[] preComp = info.getKeys();

        CurvePoint[] preCompZ1 = null;

        CurvePoint twiceP = info.getKey();

        // With no cached table the table is just {p}, so preCompLen stays 1.
        if (preComp == null)
        {
            preComp = new CurvePoint[]{p};
        }
        else
        {
            preCompLen = preComp.length;
        }

        if (twiceP == null)
        {
            twiceP = p.twice();
        }

        // The table only grows here. A cached table that is already long enough is reused whole.
        if (preCompLen < reqPreCompLen)
        {
            preCompZ1 = new CurvePoint[reqPreCompLen];
            System.arraycopy(preComp, 0, preCompZ1, 0, preCompLen);
            for (int i = preCompLen; i < reqPreCompLen; i++)
            {
                preCompZ1[i] = twiceP.add(preCompZ1[i - 1]);
            }
        }
        else
        {
            preCompZ1 = preComp;
        }

        /*
         * Compute the WNAF notation
         */
        byte[] wnaf = computeNaf((byte)width, k);

        int l = wnaf.length;

        // res stores the sum of the multiplication
        CurvePoint res = p.getCurve().getInfinity();
        
        // Traversing from high byte to low byte
        for (int i = l - 1; i >= 0; i--)
        {
        	// Loading the sum by 2
            res = res.twice();

            // An odd digit d uses table entry (|d| - 1) / 2. For example, 5 uses entry 2 and -3
            // uses entry 1.
            if (wnaf[i] != 0)
            {
            	// If wnaf[i] >= 1, res is loaded by its sum by the corresponding preComp
                if (wnaf[i] > 0)
                {
                    res = res.add(preCompZ1[(wnaf[i] - 1) / 2]);
                }
                else
                {
                	// If wnaf[i] < 0, res is loaded by its difference by the corresponding preComp
                    res = res.subtract(preCompZ1[(-wnaf[i] - 1) / 2]);
                }
            }
        }
        
        // The table and the doubled point are written back, so the context holds them after this
        // call.
        info.setKeys(preCompZ1);
        info.setKey(twiceP);
        p.setZCache(info);

        return res;
    }
    
    /*
     * Computes the width-w NAF of k as a byte array, least significant digit first
     */
    public byte[] computeNaf(byte width, BigInteger k)
    {
    	int full;
        int digit;

        int bits = k.bitLength();
        
        // The array has one slot more than bitLength, because subtracting a negative digit can
        // carry one bit past the top of k.
        byte[] wnaf = new byte[bits + 1];

        short pow2wB = (short)(1 << width);

        BigInteger pow2wBI = BigInteger.valueOf(pow2wB);

        int i = 0;
        int zeros = 0;
        
        // For a zero or negative k the loop never runs, and the result is a single zero digit.
        while (k.signum() > 0)
        {
            if (k.testBit(0))
            {
                // The remainder lies in [0, 2^w). If its top bit is set, the digit becomes
                // remainder - 2^w, so digits are odd and lie in (-2^(w-1), 2^(w-1)). For w=3 and
                // k=7 the remainder is 7, the digit is -1, and k becomes 8.
                BigInteger remainder = k.mod(pow2wBI);
               
                if (remainder.testBit(width - 1))
                {
                	/*
                	 * In this case, digit is negative
                	 */
                    digit = (byte)(remainder.intValue() - pow2wB);
                }
                else
                {
                	/*
                	 * In this case, digit is positive
                	 */
                    digit = (byte)remainder.intValue();
                }

                // Subtracting the digit clears the low w bits, so the next w-1 digits come out
                // zero.
                k = k.subtract(BigInteger.valueOf(digit));
                
                wnaf[i] = (byte)digit;

                // Tracks the highest non-zero digit so the result can be trimmed.
                zeros = i;
            }
            else
            {
            	/* 
            	 * The digit of the current bit is 0
            	 */
                wnaf[i] = 0;
            }
            /*
             * Shift k, so now the evaluation is done on the new-shifted k
             */
            k = k.shiftRight(1);
            i++;
        }
        
        // Zero digits above the highest non-zero one are dropped. For w=3 and k=7 the digits are
        // -1,0,0,1 and the length is 4.
        full = zeros + 1;
        
        
        byte[] wnafShort = new byte[full];
        System.arraycopy(wnaf, 0, wnafShort, 0, full);
        return wnafShort;
        
    }
}
