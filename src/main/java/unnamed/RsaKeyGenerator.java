package unnamed;

import java.security.SecureRandom;

/**
 * Sets up RandomConfig with the given random source and a size equal to the bit length of the
 * key's amount, and keeps the key.
 */
public class RsaKeyGenerator extends RandomConfig
{
    private SignedPayload key;

    public RsaKeyGenerator(SignedPayload key, SecureRandom random)
    {
        super(random, key.getAmount().bitLength());
        this.key = key;
    }

    public SignedPayload getKey()
    {
        return key;
    }
}
