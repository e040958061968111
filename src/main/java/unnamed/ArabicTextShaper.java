/*
 * Reorders a string for display. Runs of characters below U+0700 are copied forward. Every other
 * run is reversed in place, and each of its characters goes through shapeChar, which turns table
 * forms back into base letters and expands the Lam-Alef range into two characters. A run of spaces
 * attaches to whichever kind of run follows it. All methods are static and keep no state, reading
 * only ArabicTables.getForms().
 */
package unnamed;

public class ArabicTextShaper {

    /**
     * Row i of the forms table has its result in column 0; a match in any later column returns
     * that column-0 character, and anything unmatched comes back unchanged.
     */
    private static String shapeChar(char c) {
        char[][] toShape = ArabicTables.getForms();

        int i = 0;
        int j = 0;
        int ss = toShape.length;

        if (c >= 0xfef5 && c <= 0xfefc) { // Lam_Alef case
            StringBuffer la = new StringBuffer();
            la.append('\u0644');
            la.append('\u0627');
            return la.toString();
        } else if (c >= 0xfb00) { // shaped forms back to their base letter
            for (i = 0; i < ss; i++)
                for (j = 1; j < toShape[i].length; j++)
                    if (c == toShape[i][j]) {
                        c = toShape[i][0];
                        return new String(new char[]{c});
                    }
        }

        return new String(new char[]{c});
    }

    public static String shapeText(String sText) {
        char[] inputChars = sText.toCharArray();
        StringBuffer out = new StringBuffer();
        int cur; // cursor
        int end = inputChars.length;
        StringBuffer spaces;
        for (cur = 0; cur < end; ) {
            // start marks where this segment begins in out, so reversed runs are inserted here
            // rather than at the front of the whole result.
            int start = out.length();
            // (forward) get sequence of spaces
            spaces = new StringBuffer("");
            while ((cur < end) && (inputChars[cur] == ' ')) {
                spaces.append(' ');
                cur++;
            }

            // A forward run also keeps consuming spaces, since isBeforeArabic admits ' '; only a
            // character at or above U+0700 ends it.
            if (cur < end && isShapeable(inputChars[cur])) {
                // characters below U+0700 are appended in their order
                out.append(spaces.toString());
                while (cur < end && isBeforeArabic(inputChars[cur])) {
                    out.append(inputChars[cur]);
                    cur++;
                }
            } else {
                // the other characters are inserted in reverse order at the segment start
                out.insert(start, spaces.toString());
                // The spaces go in first and each character is then inserted before them, so "
                // XY", with X and Y at or above U+0700, comes out as "YX " with X and Y shaped;
                // trailing spaces at the end of the input also land here.
                while (cur < end && !isShapeable(inputChars[cur])) {
                    out.insert(start, shapeChar(inputChars[cur]));
                    cur++;
                }
            }
        }
        return out.toString();
    }

    private static boolean isBeforeArabic(char c) {
        return c < 0x0700;
    }

    private static boolean isShapeable(char c) {
        return c < 0x0700 && c != ' ';
    }
}
