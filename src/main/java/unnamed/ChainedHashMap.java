/*
 * Maps non-null keys to non-null values by separate chaining: an array of singly linked ListNode2
 * buckets whose nodes keep their key's hash. get, put and remove pick a bucket by the same rule,
 * then walk the chain comparing keys with equals. put calls resize before inserting once the fill
 * percentage passes loadFactor. size counts the nodes, and values and toString depend on it.
 */
package unnamed;

public class ChainedHashMap {
    /**
     * Fixed at construction and still correct after resize, which doubles a power-of-two length
     * and turns any other length n into the odd 2n-1.
     */
    private final boolean powerOfTwo;

    /**
     * Whole percentage: 75 means a fill above 75% triggers resize.
     */
    private final int loadFactor;

    ListNode2[] table;

    int size;

    public ChainedHashMap() {
        this(16, 75);
    }

    public ChainedHashMap(int capacity, int loadFactor) {
        if (capacity <= 0) {
            throw new IllegalArgumentException();
        }

        // The default 16*100/75 truncates to 21, which is not a power of two, so indexes use
        // modulo; 12*100/75 = 16 would allow masking with 15.
        int length = capacity * 100 / loadFactor;

        int i = 1;

        while (length > i) {
            i = i << 1;
        }

        this.powerOfTwo = i == length;
        this.table = new ListNode2[length];
        this.loadFactor = loadFactor;
    }

    private void resize() {
        int newLength = (this.powerOfTwo) ? (table.length << 1) : (
                (table.length << 1) - 1);

        ListNode2[] newTable = new ListNode2[newLength];

        for (int i = 0; i < table.length; i++) {

            ListNode2 listNode = table[i];

            while (listNode != null) {

                // Reuses the stored hash and must match the index rule of get, put and remove, or
                // moved keys could not be found again.
                int newIndex = (powerOfTwo) ? listNode.hash & 0x7fffffff &
                        (newLength - 1) : (listNode.hash & 0x7fffffff) %
                        newLength;

                ListNode2 destListNode = newTable[newIndex];

                if (destListNode == null) {
                    newTable[newIndex] = listNode;
                }
                else {
                    // Appending at the tail keeps nodes that land in the same new bucket in their
                    // old relative order.
                    while (destListNode.next != null) {
                        destListNode = destListNode.next;
                    }

                    destListNode.next = listNode;
                }

                // The moved node becomes a tail in its new bucket, so its old link is saved and
                // then cleared.
                ListNode2 next = listNode.next;

                listNode.next = null;
                listNode = next;
            }
        }

        this.table = newTable;
    }

    public Object get(Object key) {

        if (key == null) {
            throw new IllegalArgumentException();
        }

        // Masking off the sign bit keeps the index non-negative for negative hash codes, whether
        // masking or modulo follows.
        int index = (powerOfTwo) ? key.hashCode() & 0x7fffffff &
                (table.length - 1) : (key.hashCode() & 0x7fffffff) %
                table.length;

        ListNode2 listNode = table[index];

        if (listNode != null) {

            do {
                boolean match = listNode.key.equals(key);

                if (match) {
                    return listNode.value;
                }

                listNode = listNode.next;
            }
            while (listNode != null);

            return null;
        }
        else {
            return null;
        }

    }

    public Object put(Object key, Object value) {

        if ((key == null) || (value == null)) {
            throw new IllegalArgumentException("HashMap cannot accept null key [" +
                    key + "] or value [" + value + "].");
        }

        // Checked before insertion, even when the key already exists: with 21 slots and 75, the
        // call made at size 16 resizes (1600/21 = 76), but the call at size 15 does not (71).
        if ((size * 100 / table.length) > loadFactor) {
            resize();
        }

        int hashCode = key.hashCode();

        int index = (powerOfTwo) ? hashCode & 0x7fffffff &
                (table.length - 1) : (hashCode & 0x7fffffff) % table.length;

        ListNode2 listNode = table[index];

        if (listNode != null) {

            while (true) {
                boolean match = listNode.key.equals(key);

                // Replacing a value keeps size unchanged and returns the previous value.
                if (match) {
                    Object old = listNode.value;

                    listNode.value = value;

                    return old;
                }
                else if (listNode.next == null) {
                    break;
                }
                else {
                    listNode = listNode.next;
                }
            }

            listNode.next = new ListNode2(hashCode, key, value);

            size++;

            return null;
        }
        else {
            listNode = new ListNode2(hashCode, key, value);
            table[index] = listNode;

            size++;

            return null;
        }
    }

    public Object[] values() {

        // Relies on size equalling the node count; values come out bucket by bucket, then along
        // each chain.
        Object[] valueArray = new Object[size];
        int i = 0;

        for (int j = 0; j < table.length; j++) {

            ListNode2 listNode = table[j];

            while (listNode != null) {
                valueArray[i] = listNode.value;
                listNode = listNode.next;
                i++;
            }
        }

        return valueArray;
    }

    public Object remove(Object key) {
        Object value = null;

        if (key == null) {
            throw new IllegalArgumentException();
        }

        int index = (powerOfTwo) ? key.hashCode() & 0x7fffffff &
                (table.length - 1) : (key.hashCode() & 0x7fffffff) %
                table.length;

        ListNode2 listNode = table[index];

        if (listNode != null) {
            ListNode2 prev = null;

            // prev lets a match in the middle of a chain be unlinked; a match at the head instead
            // moves the bucket slot to the next node.
            do {
                boolean match = listNode.key.equals(key);

                ListNode2 next = listNode.next;

                if (match) {
                    if (prev == null) {
                        table[index] = listNode.next;
                    }
                    else {
                        prev.next = listNode.next;
                    }

                    value = listNode.value;

                    size--;

                    break;
                }
                else {
                    if (next == null) {
                        break;
                    }
                    else {
                        prev = listNode;
                        listNode = next;
                    }
                }
            }
            while (true);
        }

        return value;
    }

    @Override
    public String toString() {
        // size * 23 is only a starting capacity; the buffer grows as needed.
        StringBuffer b = new StringBuffer(size * 23);
        b.append(super.toString()).append("{\n");

        Object[] array = values();

        for (int i = 0; i < array.length; i++) {
            b.append(array[i]).append('\n');
        }

        return b.append('}').toString();
    }
}
