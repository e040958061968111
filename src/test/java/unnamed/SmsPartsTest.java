package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * SMS replies joined from their parts by the merger (TimedConnector over PartAssembler).
 */
public class SmsPartsTest {

    /** The 3-character header of part seq of a group of total parts (Base64Header). */
    private static String header(int total, int index, int seq) {
        return Base64Codec.encodeBase64Value((total * 256 + index) * 32 + seq, 3);
    }

    @Test
    public void partsAreJoinedInSequenceOrderWhateverOrderTheyCome() {
        TimedConnector merger = TimedConnector.get();
        assertNull(merger.query(header(3, 7, 2) + "ghi"));
        // A part of another group in between does not disturb the first.
        assertNull(merger.query(header(2, 8, 1) + "yz"));
        assertNull(merger.query(header(3, 7, 0) + "12 abc").getText());
        assertEquals("12 abcdefghi", merger.query(header(3, 7, 1) + "def").getText());
        assertEquals("wxyz", merger.query(header(2, 8, 0) + "wx").getText());
        // A single-part reply ("A" header) comes through at once.
        assertEquals("12 abc", merger.query("A12 abc").getText());
    }
}
