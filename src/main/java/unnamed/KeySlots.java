/*
 * Stores a single CurvePoint and a CurvePoint array for subclasses. Each slot starts as null and
 * is set and read on its own through protected accessors.
 */
package unnamed;

class KeySlots implements CurveContext {
    private CurvePoint[] keyArray = null;
    private CurvePoint keySingle = null;

    protected void setKey(CurvePoint key1) {
        this.keySingle = key1;
    }

    protected void setKeys(CurvePoint[] keys1) {
        this.keyArray = keys1;
    }

    protected CurvePoint[] getKeys() {
        return this.keyArray;
    }

    protected CurvePoint getKey() {
        return this.keySingle;
    }
}
