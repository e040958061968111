/*
 * Keeps strings paired index by index with int keys, tracks the largest key and caches a String
 * array view. Every mutator clears the caches. It updates maxKey directly when a larger key
 * arrives, and rescans all keys when the key holding the maximum is removed or lowered.
 * addDirectional can prefix a right-to-left mark and, when Settings asks for it, reverse the text
 * before appending.
 */
package unnamed;

public class KeyedStringList {
    private String[] cache;
    private int[] keyCache;
    /**
     * Never below 0, because it starts at 0 and rescans start from 0; with only negative keys it
     * reports 0.
     */
    private int maxKey;
    private final IdentityObjectList values = new IdentityObjectList();
    private final IntArrayList keys = new IntArrayList();

    public String getString(int i) {
        return (String) this.values.get(i);
    }

    public void clear() {
        this.cache = null;
        this.keyCache = null;
        this.values.clear();
        this.keys.clear();
        this.maxKey = 0;
    }

    public void add(int index, String value, int key) {
        this.cache = null;
        this.keyCache = null;
        this.values.set(index, value);
        int oldKey = this.keys.set(index, key);
        if (key > this.maxKey) {
            this.maxKey = key;
        } else if (oldKey == this.maxKey && oldKey > key) {
            int max = 0;
            int[] keyArray = this.keys.getArray();
            int keySize = this.keys.size();
            for (int i2 = 0; i2 < keySize; i2++) {
                key = keyArray[i2];
                if (key > max) {
                    max = key;
                }
            }
            this.maxKey = max;
        }
    }

    public void addDirectional(String value, int key, boolean director) {
        if (director) {
            // right-to-left embedding mark
            value = '\u202b' + value;
        }
        // Reversal runs after the mark is added, so the mark goes through reverseBidi together
        // with the text.
        if (Settings.isReverseString()) {
            value = TextWrapper.reverseBidi(value);
        }
        this.cache = null;
        this.keyCache = null;
        this.values.add(value);
        this.keys.add(key);
        if (key > this.maxKey) {
            this.maxKey = key;
        }
    }

    public int getKey(int i) {
        return this.keys.get(i);
    }

    public String[] getStrings() {
        // The array is rebuilt only after a mutator clears it. Callers share the cached array, so
        // writing into it changes later results too.
        if (this.cache == null) {
            this.cache = (String[]) this.values.toArray(new String[this.values.size()]);
        }
        return this.cache;
    }

    public void remove(int index) {
        this.cache = null;
        this.keyCache = null;
        this.values.remove(index);
        int removedKey = this.keys.removeAt(index);
        // Only removing a key equal to the maximum triggers a rescan; emptying the list leaves
        // maxKey at 0.
        if (removedKey == this.maxKey) {
            int max = 0;
            int[] keyArray = this.keys.getArray();
            int keySize = this.keys.size();
            for (int i = 0; i < keySize; i++) {
                int key = keyArray[i];
                if (key > max) {
                    max = key;
                }
            }
            this.maxKey = max;
        }
    }

    public Object[] getValues() {
        return this.values.getArray();
    }

    public int size() {
        return this.values.size();
    }

    public int getMaxKey() {
        return this.maxKey;
    }
}
