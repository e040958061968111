/*
 * Two parallel five-element name arrays, matching parameter names to value names by index.
 */
package unnamed;

public interface DummyValues {

    public static String[] paramNames = new String[]{"PARAM0", "PARAM1", "PARAM2", "PARAM3", "PARAM4"};
    public static String[] valueNames = new String[]{"VAL0", "VAL1", "VAL2", "VAL3", "VAL4"};
}
