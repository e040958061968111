package unnamed;

/**
 * Singly linked element holding a byte array and the next element.
 */
public class ChainedBytes implements ChainElement {
    private byte[] bytes;
    private ChainElement next;

    public byte[] getBytes() {
        return bytes;
    }

    public ChainElement getNext() {
        return next;
    }
}
