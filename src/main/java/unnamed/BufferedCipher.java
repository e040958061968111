package unnamed;

/**
 * A block transform fed through a one-block buffer. Subclasses decide how the last block is
 * finished.
 */
public abstract class BufferedCipher {
    protected ByteTransform cipher;
    protected byte[] buffer;
    protected int bufferOffset;
    protected boolean forEncryption;

    public int getBlockSize() {
        return cipher.getOutputSize();
    }

    /**
     * Clears the buffered bytes and restarts the wrapped transform.
     */
    public void reset() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        bufferOffset = 0;
        cipher.reset();
    }

    public abstract void init(boolean forEncryption, CipherParameters params);

    public abstract int getOutputSize(int length);

    public abstract int getUpdateOutputSize(int length);

    public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    public abstract int doFinal(byte[] out, int outOff) throws CipherException;
}
