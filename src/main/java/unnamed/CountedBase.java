/*
 * Abstract base offering an integer power helper and two abstract counts for subclasses.
 */
package unnamed;

abstract public class CountedBase {
    /**
     * Multiplies by a, b times. A b of zero or below returns 1, and power(10, 3) is 1000.
     */
    static public int power(int a, int b) {
        int result = 1;
        while (b-- > 0) {
            result *= a;
        }
        return result;
    }

    abstract public int getTotal();

    abstract public int getLength();
}
