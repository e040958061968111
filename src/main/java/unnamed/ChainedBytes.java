/*
 * Holds a byte array plus a link to the next CipherParameters in a chain.
 */
package unnamed;

public class ChainedBytes implements CipherParameters {
    private byte[] bytes;
    private CipherParameters next;

    public byte[] getBytes() {
        return bytes;
    }

    public CipherParameters getNext() {
        return next;
    }
}
