package unnamed;

import java.security.SecureRandom;

public interface Encryptor {

    /**
     * process declares PaddingException; processAt declares no checked exception.
     */
    public int process(byte[] data) throws PaddingException;

    public int processAt(byte[] data, int len);

    public void setRandom(SecureRandom entropy);
}
