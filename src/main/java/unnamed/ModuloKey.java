/*
 * Stores mod % power(2, 6); its length is always 4 and its total always 1.
 */
package unnamed;

public class ModuloKey extends CountedBase {
    private int remainder;

    ModuloKey(int mod) {
        remainder = mod % power(2, 6);
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public int getTotal() {
        return 1;
    }
}
