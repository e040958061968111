/*
 * Static helpers that build a table container of two-line rows from paired string lists, each row
 * wired to the controller's select command and a caller's listener. The string-array overloads
 * parse style property 5 before building, and one variant drops rows with empty labels.
 * getFirstLimit and getSecondLimit lazily load both cached values together from a BlankScreen.
 */
package unnamed;

import java.util.Vector;

public class TableBuilder {
    /**
     * Both limits are null until the first getter call, and afterwards keep the values read then.
     */
    private static Integer firstLimit = null;
    private static Integer secondLimit = null;

    public static int getFirstLimit() {
        if (firstLimit == null) {
            loadLimits();
        }
        return firstLimit.intValue();
    }

    /**
     * The second argument goes on line one and the first on line two, so callers' labels appear
     * above members.
     */
    private static SelectionContainer buildRow(String secondMember, String Firstmember, CommandListener listener, FieldMap style) {
        SelectionContainer row = new SelectionContainer(false, style);
        row.addChildWithStyle(new TextElement(null, Firstmember), StyleRegistry.lineOneStyle);
        row.addChildWithStyle(new TextElement(null, secondMember), StyleRegistry.lineTwoStyle);
        row.setDefaultCommand(MainUIController.getInstance().getSelectCommand());
        row.setItemCommandListener(listener);
        return row;
    }

    public static SelectionContainer buildTable(Vector members, Vector fields, CommandListener listener) {
        return buildTable(members, fields, listener, StyleRegistry.getStyleByName("containerTableLineTwo"));
    }

    /**
     * fields must have at least members.size() entries; elements are cast to String.
     */
    public static SelectionContainer buildTable(Vector members, Vector fields, CommandListener listener, FieldMap style) {
        SelectionContainer table = new SelectionContainer(false, StyleRegistry.tableStyle);
        for (int i = 0; i < members.size(); i += 1) {
            table.addChild(buildRow((String) members.elementAt(i), (String) fields.elementAt(i), listener, style));
        }
        return table;
    }

    public static SelectionContainer buildTable(String[] members, String[] labels, CommandListener listener) {
        return buildTable(members, labels, listener, StyleRegistry.getStyleByName("containerTableLineTwo"));
    }

    public static SelectionContainer buildTable(String[] members, String[] labels, CommandListener listener, FieldMap style) {
        // Style property 5 must exist and contain a ',' followed by a number and a '%', or this
        // throws.
        String str = style.getString(5);
        int startIndex = str.indexOf(44);
        // percentage between ',' and '%' of style property 5; the value is not used
        double ratio = Double.parseDouble(str.substring(startIndex + 1, str.lastIndexOf(37))) / 100.0;
        SelectionContainer table = new SelectionContainer(false, StyleRegistry.tableStyle);
        for (int i = 0; i < members.length; i += 1) {
            table.addChild(buildRow(members[i], labels[i], listener, style));
        }
        return table;
    }

    public static SelectionContainer buildTable(String[] members, String[] labels, CommandListener listener, FieldMap style, boolean skipEmpty) {
        String str = style.getString(5);
        int startIndex = str.indexOf(44);
        // percentage between ',' and '%' of style property 5; the value is not used
        double ratio = Double.parseDouble(str.substring(startIndex + 1, str.lastIndexOf(37))) / 100.0;
        SelectionContainer table = new SelectionContainer(false, StyleRegistry.tableStyle);
        for (int i = 0; i < members.length; i += 1) {
            // Rows whose label is null or empty are dropped, so table row indices no longer match
            // array indices.
            if (labels[i] != null && !labels[i].equals("")) {
                table.addChild(buildRow(members[i], labels[i], listener, style));
            }
        }
        return table;
    }

    public static SelectionContainer buildTable(String[] members, String[] labels, CommandListener listener, boolean skipEmpty) {
        FieldMap style = StyleRegistry.getStyleByName("containerTableLineTwo");
        // false keeps every row; true uses the skipping variant.
        if (!skipEmpty) {
            return buildTable(members, labels, listener, style);
        }
        return buildTable(members, labels, listener, style, skipEmpty);
    }

    public static int getSecondLimit() {
        if (secondLimit == null) {
            loadLimits();
        }
        return secondLimit.intValue();
    }

    private static void loadLimits() {
        // A fresh BlankScreen supplies both values: the second limit from its current index and
        // the first from its depth.
        BaseScreen2 screen = new BlankScreen();
        secondLimit = new Integer(screen.getCurrentIndex());
        firstLimit = new Integer(screen.getDepth());
    }
}
