package unnamed;

/**
 * Base for a digest that feeds bytes through a four-byte buffer and hands each full block to
 * processBlock. Subclasses supply the block, length and final steps, and finish pads the input
 * before calling them.
 */
public abstract class BlockDigest {

    protected BlockDigest() {
    }

    public void update(byte input) {
        buffer[bufferOffset++] = input;
        if (bufferOffset == buffer.length) {
            processBlock(buffer, 0);
            bufferOffset = 0;
        }
        byteCount++;
    }

    protected abstract void processLength(long l);

    protected abstract void processBlock(byte[] bytes, int offSet);

    public void updateRange(byte[] input, int offset, int length) {
        while ((bufferOffset != 0) && (length > 0)) {
            update(input[offset]);
            offset++;
            length--;
        }
        // Whole blocks are passed straight from input. The strict > leaves an exactly block-sized
        // tail to the update loop, which still flushes it when the buffer fills.
        while (length > buffer.length) {
            processBlock(input, offset);
            offset += buffer.length;
            length -= buffer.length;
            byteCount += buffer.length;
        }
        while (length > 0) {
            update(input[offset]);
            offset++;
            length--;
        }
    }

    public void reset() {
        byteCount = 0L;
        bufferOffset = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    protected abstract void processFinal();

    public void finish() {
        // The bit count is taken before padding. For example, after 6 bytes it is 48; then 0x80
        // and one zero byte fill the buffer to 8, which empties it and ends the loop.
        long bitLength = byteCount << 3;
        update((byte) -128);
        while (bufferOffset != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processFinal();
    }

    private long byteCount;
    private byte[] buffer = new byte[4];

    private int bufferOffset = 0;
}
