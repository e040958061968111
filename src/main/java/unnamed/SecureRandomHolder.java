package unnamed;

import java.security.SecureRandom;

/**
 * Pairs a SecureRandom with another CipherParams it wraps.
 */
public class SecureRandomHolder implements CipherParams {
    private SecureRandom random;
    private CipherParams delegate;

    public SecureRandom getRandom() {
        return this.random;
    }

    public CipherParams getDelegate() {
        return this.delegate;
    }
}
