/*
 * Contract for a keyed byte-block transform: init it with a direction and key, then transform
 * buffers.
 */
package unnamed;

public interface ByteTransform {
    String getName();

    void init(boolean encrypt, CipherParameters key);

    int transform(byte[] in, int inOff, byte[] out, int outOff);

    int getOutputSize();

    void reset();
}
