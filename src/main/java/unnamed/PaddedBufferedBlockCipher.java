/*
 * Block-cipher wrapper that pads the final block, using Pkcs7Padding by default. processBytes
 * transforms whole blocks as they fill but always keeps the last full block buffered, so doFinal
 * can either pad and encrypt it or decrypt it and strip the padding. init must come first to set
 * the direction and parameters; doFinal ends with reset.
 */
package unnamed;

import java.security.SecureRandom;

public class PaddedBufferedBlockCipher extends BufferedCipher {
    Encryptor padding;

    public PaddedBufferedBlockCipher(ByteTransform cipher) {
        this(cipher, new Pkcs7Padding());
    }

    public PaddedBufferedBlockCipher(ByteTransform cipher, Encryptor padding) {
        this.cipher = cipher;
        this.padding = padding;
        // The buffer holds one block, sized by the wrapped cipher's getOutputSize.
        this.buffer = new byte[cipher.getOutputSize()];
        this.bufferOffset = 0;
    }

    @Override
    public int getUpdateOutputSize(int length) {
        int total = this.bufferOffset + length;
        int leftOver = total % this.buffer.length;
        // An exact multiple holds back one whole block for doFinal: with 16-byte blocks, 5
        // buffered plus 27 new make 32, of which 16 come out now, while 5 plus 30 make 35, of
        // which 32 come out.
        return leftOver == 0 ? total - this.buffer.length : total - leftOver;
    }

    @Override
    public int doFinal(byte[] out, int outOff) throws CipherException {
        int blockSize = cipher.getOutputSize();
        int resultLen = 0;
        if (this.forEncryption) {
            // A full buffer is emitted first, so the padding then fills an entire extra block;
            // that is why room for two blocks is required.
            if (this.bufferOffset == blockSize) {
                if (blockSize * 2 + outOff > out.length) {
                    this.reset();
                    throw new AppException2("output buffer too short");
                }
                resultLen = this.cipher.transform(this.buffer, 0, out, outOff);
                this.bufferOffset = 0;
            }

            this.padding.processAt(this.buffer, this.bufferOffset);
            resultLen += this.cipher.transform(this.buffer, 0, out, outOff + resultLen);
            this.reset();
        } else {
            if (this.bufferOffset != blockSize) {
                this.reset();
                throw new AppException2("last block incomplete in decryption");
            }

            // Decryption runs in place; the padding count is subtracted before copying, and reset
            // in the finally block runs even when the padding check throws.
            resultLen = this.cipher.transform(this.buffer, 0, this.buffer, 0);
            this.bufferOffset = 0;

            try {
                resultLen -= this.padding.process(this.buffer);
                System.arraycopy(this.buffer, 0, out, outOff, resultLen);
            } finally {
                this.reset();
            }
        }

        return resultLen;
    }

    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        } else {
            int blockSize = this.getBlockSize();
            int length = this.getUpdateOutputSize(len);
            if (length > 0 && length + outOff > out.length) {
                throw new AppException2("output buffer too short");
            } else {
                int resultLen = 0;
                int gapLen = this.buffer.length - this.bufferOffset;
                // The strict comparisons keep input that exactly fills the buffer buffered: with
                // an empty 16-byte buffer, 32 bytes emit one block and keep the second.
                if (len > gapLen) {
                    System.arraycopy(in, inOff, this.buffer, this.bufferOffset, gapLen);
                    resultLen += this.cipher.transform(this.buffer, 0, out, outOff);
                    this.bufferOffset = 0;
                    len -= gapLen;
                    for (inOff += gapLen; len > this.buffer.length; inOff += blockSize) {
                        resultLen += this.cipher.transform(in, inOff, out, outOff + resultLen);
                        len -= blockSize;
                    }
                }

                System.arraycopy(in, inOff, this.buffer, this.bufferOffset, len);
                this.bufferOffset += len;
                return resultLen;
            }
        }
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        this.forEncryption = forEncryption;
        this.reset();
        // A SecureRandomHolder supplies the padding's random source and wraps the cipher's real
        // parameters; otherwise the padding gets null.
        if (params instanceof SecureRandomHolder) {
            SecureRandomHolder holder = (SecureRandomHolder) params;
            this.padding.setRandom(holder.getRandom());
            this.cipher.init(forEncryption, holder.getDelegate());
        } else {
            this.padding.setRandom((SecureRandom) null);
            this.cipher.init(forEncryption, params);
        }

    }

    @Override
    public int getOutputSize(int length) {
        int total = this.bufferOffset + length;
        int leftOver = total % this.buffer.length;
        // Rounds up to whole blocks and adds a block for padding when encrypting an exact
        // multiple: 32 bytes give 48 when encrypting and 32 when decrypting, and 35 give 48 either
        // way.
        if (leftOver == 0) {
            if (this.forEncryption) {
                total += this.buffer.length;
            }
        } else {
            total -= leftOver;
            total += this.buffer.length;
        }

        return total;
    }
}
