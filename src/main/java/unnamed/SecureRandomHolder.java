/*
 * Both references are set only in the constructor, neither is checked for null, and the getters
 * return them as given.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * Pairs a SecureRandom with another CipherParameters it wraps.
 */
public class SecureRandomHolder implements CipherParameters {
    private SecureRandom random;
    private CipherParameters delegate;

    public SecureRandomHolder(CipherParameters delegate, SecureRandom random) {
        this.delegate = delegate;
        this.random = random;
    }

    public SecureRandom getRandom() {
        return this.random;
    }

    public CipherParameters getDelegate() {
        return this.delegate;
    }
}
