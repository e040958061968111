/*
 * Checked exception that BufferedCipher.doFinal may throw; the message is optional.
 */
package unnamed;

public class CipherException extends Exception {

    public CipherException() { }
    public CipherException(String message)  { super(message); }
}
