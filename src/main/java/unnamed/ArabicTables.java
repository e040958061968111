package unnamed;

import java.text.Normalizer;
import java.util.Vector;

/**
 * The Arabic letters with their presentation forms: each row holds a base letter in column 0
 * followed by its shaped forms from the Unicode presentation-form blocks (U+FB50 to U+FEFC).
 */
public class ArabicTables {
    private static char[][] forms;

    public static synchronized char[][] getForms() {
        if (forms == null) {
            Vector rows = new Vector();
            for (char c = 0xFB50; c <= 0xFEFC; c++) {
                String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFKC);
                if (base.length() != 1 || base.charAt(0) == c) {
                    continue;
                }
                StringBuffer row = null;
                for (int i = 0; i < rows.size() && row == null; i++) {
                    if (((StringBuffer) rows.elementAt(i)).charAt(0) == base.charAt(0)) {
                        row = (StringBuffer) rows.elementAt(i);
                    }
                }
                if (row == null) {
                    row = new StringBuffer(base);
                    rows.addElement(row);
                }
                row.append(c);
            }
            forms = new char[rows.size()][];
            for (int i = 0; i < forms.length; i++) {
                forms[i] = rows.elementAt(i).toString().toCharArray();
            }
        }
        return forms;
    }
}
