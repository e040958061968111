/*
 * Computes SHA-1 digests on top of BlockDigest. processBlock packs each four input bytes into a
 * big-endian 32-bit word. Once sixteen words are buffered, processFinal expands them to 80 and
 * runs the compression rounds into the five chaining values h0 to h4. processLength places a
 * 64-bit length in words 14 and 15. doFinal calls finish, writes the 20-byte result, then resets
 * so the object can hash a new message.
 */
package unnamed;

/**
 * implementation of SHA-1.
 */
public class Sha1Digest
    extends BlockDigest
{

    /**
     * Five 32-bit chaining words of four bytes each give 20 bytes.
     */
    public int getDigestLength() { return 20; }

    private int h0, h1, h2, h3, h4; // the five 32 bit chaining variables

    /**
     * Slots 0..15 hold the buffered input words; slots 16..79 are recomputed from them by
     * processFinal for every block.
     */
    private int[] messageSchedule = new int[80];
    /**
     * Number of input words buffered, from 0 to 15; reaching 16 triggers processFinal, which sets
     * it back to 0.
     */
    private int xBufOffset;

    public Sha1Digest() {
        reset();
    }

    // the 80 words of the message schedule
    /*
     *  [0..15] = as the 16 words
     *  [16..79] = W_t = (W_{t-3} XOR W_{t-8} XOR W_{t-14} XOR W_{t-16}) <<< 1.
     */

    
    private int ch(int x, int y, int z)     { return (x & y) | ((~x) & z); }
    /**
     * ch takes each bit from y where x has a 1 and from z where x has a 0. parity is the XOR of
     * all three. maj sets a bit when at least two of the three inputs have it.
     */
    private int parity(int x, int y, int z) { return x ^ y ^ z; }
    private int maj(int x, int y, int z)    { return (x & y) | (x & z) | (y & z); }

    

    @Override
    protected void processLength(long messageLength)
    {
        // With fifteen words buffered, slot 14 is already used, so the block is compressed first;
        // processFinal then clears words 0..15, leaving room for the length.
        if(xBufOffset > 14)
            processFinal();
        
        // The high 32 bits go to word 14 and the low 32 bits to word 15; a length of 0x100000002
        // gives 1 and 2.
        messageSchedule[14] = (int) (messageLength >>> 32);
        messageSchedule[15] = (int) (messageLength & 0xffffffffL);
    }
    
    


    @Override
    protected void processBlock(
        byte[] in,  // the input buffer
        int inOff)  // offset into the in array where the data starts
    {
        // The first byte needs no 0xff mask because shifting left by 24 drops its sign-extended
        // upper bits; bytes 0x80, 0x01, 0x02, 0x03 give 0x80010203.
        messageSchedule[xBufOffset] = (((in[inOff++] << 24) | ((in[inOff++] & 0xff) << 16))
                | ((in[inOff++] & 0xff) << 8) | ((in[inOff++] & 0xff) << 0));

        // process the block once 16 words are buffered
        if(++xBufOffset == 16)
            processFinal();
    }


    /**
     * out must have 20 bytes free from outOff; the return value is that count.
     */
    public int doFinal(byte[] out, int outOff)
    {
        finish();

        BigEndianWriter.writeInt(h0, out, outOff);
        BigEndianWriter.writeInt(h1, out, outOff + 4);
        BigEndianWriter.writeInt(h2, out, outOff + 8);
        BigEndianWriter.writeInt(h3, out, outOff + 12);
        BigEndianWriter.writeInt(h4, out, outOff + 16);

        // Resetting here means the next update starts a new message with fresh chaining values.
        reset();

        return 20;
    }



    /**
    * reset the chaining variables to their initial values and clear the word buffer.
    */
    @Override
    public void reset()
    {
        super.reset();

        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        xBufOffset = 0;

        // Clears all 80 slots, not just the first 16 that processFinal clears.
        for (int i = 0; i != messageSchedule.length; i++) {
            messageSchedule[i] = 0;
        }
    }



    @Override
    protected void processFinal()
    {
        int a, b, c, d, e;
        int w;

        // "If t >= 16 let W_t = (W_{t-3} XOR W_{t-8} XOR W_{t-14} XOR W_{t-16}) <<< 1."
        for (int i = 16; i < 80; i++) {
            // Each new word is the XOR of four earlier ones, rotated left by one bit.
            w = messageSchedule[i - 3] ^ messageSchedule[i - 8] ^ messageSchedule[i - 14] ^ messageSchedule[i - 16];
            messageSchedule[i] = (w <<  1) | (w >>> 31);
        }
        
        // the 80 rounds, part 1

        a = h0;
        b = h1;
        c = h2;
        d = h3;
        e = h4;
        
        // each loop pass performs five rounds, rotating the roles of the five chaining variables

        int index = 0;
        // index runs 0..19 in this part and keeps counting, reaching 80 after part 4. After each
        // five-round pass, a to e are back in their starting roles.
        for (int j = 0; j < 4; j++) 
        {
            // (a << 5 | a >>> 27) is a left rotate by 5, and b << 30 | b >>> 2 is a left rotate by
            // 30. Java int addition wraps modulo 2^32 as the rounds require.
            e += (a << 5 | a >>> 27) + ch(b, c, d) + messageSchedule[index++] + 0x5a827999;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + ch(a, b, c) + messageSchedule[index++] + 0x5a827999;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + ch(e, a, b) + messageSchedule[index++] + 0x5a827999;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + ch(d, e, a) + messageSchedule[index++] + 0x5a827999;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + ch(c, d, e) + messageSchedule[index++] + 0x5a827999;
            c = c << 30 | c >>> 2;
        }

        // the 80 rounds, part 2
        for (int j = 0; j < 4; j++) 
        {
            e += (a << 5 | a >>> 27) + parity(b, c, d) + messageSchedule[index++] + 0x6ed9eba1;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + parity(a, b, c) + messageSchedule[index++] + 0x6ed9eba1;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + parity(e, a, b) + messageSchedule[index++] + 0x6ed9eba1;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + parity(d, e, a) + messageSchedule[index++] + 0x6ed9eba1;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + parity(c, d, e) + messageSchedule[index++] + 0x6ed9eba1;
            c = c << 30 | c >>> 2;
        }

        // the 80 rounds, part 3 (majority function)

        for (int j = 0; j < 4; j++) 
        {
            // Subtracting 0x70e44324 is the same 32-bit result as adding 0x8f1bbcdc, since
            // 0x100000000 - 0x70e44324 = 0x8f1bbcdc.
            e += (a << 5 | a >>> 27) + maj(b, c, d) + messageSchedule[index++] - 0x70e44324;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + maj(a, b, c) + messageSchedule[index++] - 0x70e44324;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + maj(e, a, b) + messageSchedule[index++] - 0x70e44324;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + maj(d, e, a) + messageSchedule[index++] - 0x70e44324;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + maj(c, d, e) + messageSchedule[index++] - 0x70e44324;
            c = c << 30 | c >>> 2;
        }

        // the 80 rounds, part 4
        for (int j = 0; j <= 3; j++)
        {
            // Likewise, subtracting 0x359d3e2a equals adding 0xca62c1d6 modulo 2^32.
            e += (a << 5 | a >>> 27) + parity(b, c, d) + messageSchedule[index++] - 0x359d3e2a;
            b = b << 30 | b >>> 2;

            d += (e << 5 | e >>> 27) + parity(a, b, c) + messageSchedule[index++] - 0x359d3e2a;
            a = a << 30 | a >>> 2;

            c += (d << 5 | d >>> 27) + parity(e, a, b) + messageSchedule[index++] - 0x359d3e2a;
            e = e << 30 | e >>> 2;

            b += (c << 5 | c >>> 27) + parity(d, e, a) + messageSchedule[index++] - 0x359d3e2a;
            d = d << 30 | d >>> 2;

            a += (b << 5 | b >>> 27) + parity(c, d, e) + messageSchedule[index++] - 0x359d3e2a;
            c = c << 30 | c >>> 2;
        }

        // The round results are added into the chaining values, which carry the state into the
        // next block.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;

        // reset the offset and clean out the word buffer.
        xBufOffset = 0;
        // Only words 0..15 need clearing; the expansion loop overwrites 16..79 before they are
        // read again.
        for (int i = 0; i < 16; i++) {
            messageSchedule[i] = 0;
        }
    }
}
