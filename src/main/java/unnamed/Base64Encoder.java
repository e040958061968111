/*
 * Encodes bytes to standard Base64 text and decodes such text back to bytes, writing each result
 * byte to an OutputStream. writeBytes turns every three input bytes into four alphabet characters
 * and pads a one- or two-byte tail with '='. writeString maps characters through DECODE_TABLE,
 * skipping blanks, and hands the last four characters to decodeQuantum, which honours padding. The
 * constructor fills DECODE_TABLE from ALPHABET before any decoding, and both directions return the
 * number of bytes they wrote.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoding writer for encoding bytes into Base64 encoding.
 */
public class Base64Encoder implements EncodingWriter {
    /**
     * Base64 Alphabet
     */
    protected final byte[] ALPHABET =
            {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                    'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                    'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e',
                    'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
                    'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2',
                    '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Appended once or twice by writeBytes for a short tail, and recognised by decodeQuantum in
     * the third or fourth position of the final quantum.
     */
    protected byte PADDING = '=';
    /**
     * Indexed by character code; initDecodeTable sets the entry of each alphabet character to its
     * 6-bit index, and every other entry, '=' included, stays 0.
     */
    protected final byte[] DECODE_TABLE = new byte[128];

    public Base64Encoder() {
        // writeString reads DECODE_TABLE, so the table has to be filled here before any decoding.
        initDecodeTable();
    }

    /**
     * Decodes the final four characters, honouring '=' padding.
     *
     * @return number of bytes written
     */
    private int decodeQuantum(OutputStream output, char next, char next1, char next2, char next3) throws IOException {
        int length = 0;
        byte b;
        // '=' in the third position means the quantum carries one byte: for "TQ==", T=19 and Q=16
        // give (19<<2)|(16>>4) = 77, the byte 'M'.
        if (next2 == PADDING) {
            b = (byte) ((DECODE_TABLE[next] << 2) | (DECODE_TABLE[next1] >> 4));
            output.write(b);
            length++;
        } else if (next3 == PADDING) {
            // '=' only in the fourth position means two bytes, built from the first three 6-bit
            // values.
            byte b1 = DECODE_TABLE[next];
            byte b2 = DECODE_TABLE[next1];
            byte b3 = DECODE_TABLE[next2];
            b = (byte) ((b1 << 2) | (b2 >> 4));
            output.write(b);
            length++;
            b = (byte) ((b2 << 4) | (b3 >> 2));
            output.write(b);
            length++;
        } else {
            // No padding: all four 6-bit values combine into three bytes, and each cast keeps only
            // the low eight bits.
            byte b1 = DECODE_TABLE[next];
            byte b2 = DECODE_TABLE[next1];
            byte b3 = DECODE_TABLE[next2];
            byte b4 = DECODE_TABLE[next3];
            b = (byte) ((b1 << 2) | (b2 >> 4));
            output.write(b);
            b = (byte) ((b2 << 4) | (b3 >> 2));
            output.write(b);
            b = (byte) ((b3 << 6) | b4);
            output.write(b);
            length += 3;
        }
        return length;
    }

    // Returns the first index from i on that is not whitespace, at most length
    private int skipWhitespace(String s, int i, int length) {
        while (i < length && isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Decodes the provided string and writes the result to the destination
     *
     * @param s to be decoded
     */
    @Override
    public int writeString(String s, OutputStream output) throws IOException {
        int pos = 0;
        int length = s.length();

        //Remove white space at the end of string
        while (length > 0 && isWhitespace(s.charAt(pos = length - 1))) length--;
        // An empty or all-blank string writes nothing and returns 0; otherwise at least four
        // characters must remain, because the last four are always read.
        if (length == 0) return 0;

        // The last four characters are kept for decodeQuantum, which handles padding; the loop
        // decodes only full unpadded groups before them.
        length -= 4;
        pos = skipWhitespace(s, 0, length);
        int dataLen = 0;
        while (pos < length) {
            // Whitespace between the characters of a group is skipped, with each scan bounded by
            // the reserved tail.
            byte next = DECODE_TABLE[s.charAt(pos)];

            pos = skipWhitespace(s, pos + 1, length);
            byte next1 = DECODE_TABLE[s.charAt(pos)];

            pos = skipWhitespace(s, pos + 1, length);
            byte next2 = DECODE_TABLE[s.charAt(pos)];

            pos = skipWhitespace(s, pos + 1, length);
            byte next3 = DECODE_TABLE[s.charAt(pos)];

            // For "TWFu" the values are 19, 22, 5 and 46; the three writes produce 77, 353 cast to
            // 97, and 366 cast to 110, that is "Man".
            byte b = (byte) ((next << 2) | (next1 >> 4));
            output.write(b);
            b = (byte) ((next1 << 4) | (next2 >> 2));
            output.write(b);
            b = (byte) ((next2 << 6) | next3);
            output.write(b);

            pos = skipWhitespace(s, pos + 1, length);
            dataLen += 3;
        }
        // Total written: three bytes per loop group plus one to three from the final quantum.
        return decodeQuantum(output, s.charAt(length), s.charAt(length + 1), s.charAt(length + 2), s.charAt(length + 3)) + dataLen;
    }

    /**
     * Encode data on the indicated array to base64 encoding and writes the
     * result to the destination
     *
     * @param input  array to be used
     * @param offset index to be used to start reading data
     * @param length amount of data to be used
     */
    @Override
    public int writeBytes(byte[] input, int offset, int length, OutputStream output) throws IOException {
        // Full three-byte groups are encoded first and the one or two leftover bytes last; length
        // 5 gives mod3 2 and stopIndex 3.
        int mod3 = length % 3;
        int stopIndex = length - mod3;
        for (int i = offset; i < offset + stopIndex; i += 3) {
            int byte1 = (input[i] & 0xff);
            int byte2 = (input[i + 1] & 0xff);
            int byte3 = (input[i + 2] & 0xff);

            // Each 24-bit group splits into four 6-bit indices; the & 0xff above keeps the sign of
            // negative bytes out of them.
            output.write(ALPHABET[(byte1 >>> 2) & 0x3f]);
            output.write(ALPHABET[((byte1 << 4) | (byte2 >>> 4)) & 0x3f]);
            output.write(ALPHABET[((byte2 << 2) | (byte3 >>> 6)) & 0x3f]);
            output.write(ALPHABET[byte3 & 0x3f]);
        }

        switch (mod3) {
            case 1:
                int data = (input[offset + stopIndex] & 0xff);
                output.write(ALPHABET[(data >>> 2) & 0x3f]);
                // One leftover byte gives its top six bits, then its low two bits shifted up with
                // zeros, then two '='; the byte 77 becomes "TQ==".
                output.write(ALPHABET[(data << 4) & 0x3f]);
                output.write(PADDING);
                output.write(PADDING);
                break;
            case 2:
                data = (input[offset + stopIndex] & 0xff);
                int nextData = (input[offset + stopIndex + 1] & 0xff);
                output.write(ALPHABET[(data >>> 2) & 0x3f]);
                output.write(ALPHABET[((data << 4) | (nextData >>> 4)) & 0x3f]);
                output.write(ALPHABET[(nextData << 2) & 0x3f]);
                output.write(PADDING);
                break;
        }
        // Four characters per full group plus four for a padded tail; length 5 gives 4 + 4 = 8.
        return (mod3 == 0 ? 0 : 4) + ((stopIndex / 3) * 4);
    }

    protected void initDecodeTable() {
        // Only the 64 alphabet entries are set; all are ASCII, so they fit the 128-slot table.
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }
}
