/*
 * Static helpers that turn strings and arrays into display text, hiding all but some characters.
 * Each masking method returns a fixed message instead of throwing when given null or empty input,
 * and builds its result character by character.
 */
package unnamed;

public class MaskUtils {

    /**
     * Masks the last five characters; inputs of five or more characters keep the rest, e.g.
     * "1234567" becomes "12*****".
     */
    public static String maskTail(String value) {
        if (value == null || value.length() == 0) {
            return "Input is null or is empty!!!";
        }
        // Four fixed stars hide the true length of short inputs.
        if (value.length() < 5) {
            return "****";
        }
        String result = "";
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Indices above length - 6 form the last five characters; length 5 masks all of them.
            if (i > chars.length - 6) {
                result = result + "*";
            } else {
                result = result + chars[i];
            }
        }
        return result;
    }

    /**
     * Keeps the first six and last four digits, so "1234567890123456" becomes "123456******3456".
     */
    public static String maskCardNumber(PanNumber pan) {
        if (pan == null || pan.getPan().length() == 0) {
            return "PAN is null or empty!";
        }
        // Any PAN shorter than 16 characters gets the error text rather than a mask.
        if (pan.getPan().length() < 16) {
            return "Wrong PAN!";
        }

        String resultPan = "";
        char[] panArray = pan.getPan().toCharArray();
        for (int i = 0; i < panArray.length; i++) {
            if (i < 6) {
                resultPan = resultPan + panArray[i];
            } else if (i > panArray.length - 5) {
                resultPan = resultPan + panArray[i];
            } else {
                resultPan = resultPan + "*";
            }
        }
        return resultPan;
    }

    /**
     * Returns "null" for null, "[]" for empty, and otherwise each element's String.valueOf on its
     * own line inside "\n [" and "] \n".
     */
    public static String arrayToString(Object[] array) {
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "[]";
        StringBuffer b = new StringBuffer();
        b.append("\n [");
        // The loop ends only through the return at iMax, so the separator follows every element
        // except the last.
        for (int i = 0; ; i++) {
            b.append(String.valueOf(array[i]));
            if (i == iMax)
                return b.append("] \n").toString();
            b.append(" \n");
        }
    }

    // maskExcept Last two literals
    public static String maskAllButLastTwo(String value) {
        if (value == null || value.length() == 0) {
            return "Input is null or is empty!!!";
        }
        // One- and two-character values come back unmasked.
        if (value.length() < 3) {
            return value;
        }
        String result = "";
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Indices above length - 3 are the last two characters; "12345" becomes "***45".
            if (i > chars.length - 3) {
                result = result + chars[i];
            } else {
                result = result + "*";
            }
        }
        return result;
    }
}
