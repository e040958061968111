/*
 * Creates an elliptic-curve key pair: init supplies the random source and domain parameters, and
 * generateKeyPair must be called after it.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class EcKeyPairGenerator
    implements BigIntConstants
{
    SignedPayload domainParams;
    SecureRandom random;
    
    public KeyPairParameters generateKeyPair() {
        BigInteger n = domainParams.getAmount();
        int nBitLength = n.bitLength();
    	BigInteger d;
    	// Rejection sampling keeps d in 1..n-1: for n = 11 (4 bits) draws range over 0..15, and
    	// only 1..10 are accepted.
    	do {
    		d = new BigInteger(nBitLength, random);
    	}
    	while (d.equals(ZERO) || (d.compareTo(n) >= 0));

        CurvePoint Q = domainParams.getKey().multiply(d);
    	    
    	return new KeyPairParameters(new TaskEvent(Q, domainParams), new BigIntValue(d, domainParams));
    }
    
    public void init(RandomConfig params) {
    	RsaKeyGenerator ecKeyGenerationParameters = (RsaKeyGenerator) params;
    	this.random = ecKeyGenerationParameters.getRandom();
    	this.domainParams = ecKeyGenerationParameters.getKey();
    }
}
