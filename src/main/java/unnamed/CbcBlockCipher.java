package unnamed;

/**
 * Chains a block transform in cipher-block-chaining mode, one block of blockSize bytes per
 * transform call, where blockSize is the wrapped cipher's output size. init chooses the direction
 * and, when given ChainedBytes, loads the IV and passes the next parameters on to the wrapped
 * cipher. reset sets the chaining vector back to that IV. Blocks must be fed in stream order after
 * init, since each call changes cbcVector.
 */
public class CbcBlockCipher implements ByteTransform {
    private boolean encrypting;
    private ByteTransform cipher = null;
    private int blockSize;
    private byte[] iv;
    /**
     * Holds the previous ciphertext block, or the IV right after reset.
     */
    private byte[] cbcVector;
    private byte[] tempBlock;

    public CbcBlockCipher(ByteTransform cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getOutputSize();
        this.iv = new byte[this.blockSize];
        this.cbcVector = new byte[this.blockSize];
        this.tempBlock = new byte[this.blockSize];
    }

    /**
     * Selected when init got encrypt true. It XORs the plaintext into cbcVector, runs the wrapped
     * cipher on the result and keeps the output as the next vector.
     */
    private int decryptBlock(byte[] in, int inOff, byte[] out,
                             int outOff) {
        if ((this.blockSize + inOff) > in.length) {
            throw new AppException2("input buffer too short");
        } else {
            for (int i = 0; i < this.blockSize; ++i) {
                this.cbcVector[i] ^= in[inOff + i];
            }
            int length = this.cipher.transform(
                    cbcVector, 0, out, outOff);
            System.arraycopy(out, outOff, cbcVector,
                    0, cbcVector.length);
            return length;
        }
    }

    private int encryptBlock(byte[] in, int inOff, byte[] out,
                             int outOff) {
        if ((this.blockSize + inOff) > in.length) {
            throw new AppException2("input buffer too short");
        } else {
            // The ciphertext is saved first because in and out may be the same array, and the
            // wrapped cipher would overwrite it.
            System.arraycopy(in, inOff, this.tempBlock, 0,
                    this.blockSize);
            int length = this.cipher.transform(in, inOff,
                    out, outOff);
            for (int i = 0; i < this.blockSize; ++i) {
                out[outOff + i] = (byte) (out[outOff + i]
                        ^ this.cbcVector[i]);
            }
            // Swapping the buffers makes the saved ciphertext the next vector without allocating;
            // tempBlock is overwritten on the next call.
            byte[] swap = this.cbcVector;
            this.cbcVector = this.tempBlock;
            this.tempBlock = swap;
            return length;
        }
    }


    @Override
    public int transform(byte[] input, int inStart,
                         byte[] output, int outStart) {
        return this.encrypting ?
                decryptBlock(input, inStart, output, outStart) :
                encryptBlock(input, inStart, output, outStart);
    }


    @Override
    public String getName() {
        return this.cipher.getName() + "/CBC";
    }

    @Override
    public void init(boolean encrypt,
                     CipherParameters params) {
        this.encrypting = encrypt;
        if (params instanceof ChainedBytes) {
            ChainedBytes chain = (ChainedBytes) params;
            byte[] _iv = chain.getBytes();
            // The IV is copied before reset, and reset then loads it into cbcVector.
            if (_iv.length != this.blockSize) {
                throw new IllegalArgumentException("initialisation vector must be the same length as block size");
            }

            System.arraycopy(_iv, 0, this.iv, 0,
                    _iv.length);
            this.reset();
            this.cipher.init(encrypt, chain.getNext());
        } else {
            // Without ChainedBytes the previous IV is kept; it is all zeros until an IV has been
            // loaded.
            this.reset();
            this.cipher.init(encrypt, params);
        }
    }


    @Override
    public int getOutputSize() {
        return this.cipher.getOutputSize();
    }


    @Override
    public void reset() {
        System.arraycopy(this.iv, 0, this.cbcVector,
                0, this.iv.length);
        java.util.Arrays.fill(this.tempBlock, (byte) 0);
        this.cipher.reset();
    }
}
