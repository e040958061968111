/*
 * Chained hash table whose lookups match keys by reference (==) rather than equals, read through
 * get, fillKeys and getValues. The bucket array is sized from a capacity and a load percentage,
 * and a key's bucket is found by bit mask when that size is a power of two, otherwise by modulo.
 * The package-private size and buckets fields must stay consistent, since getValues sizes its
 * result from size.
 */
package unnamed;

public final class IdentityHashTable {

        int size ;
        private final boolean isPowerOfTwo;
        ListNode[] buckets;
        private final int threshold;

        public IdentityHashTable() {
            this(DEFAULT_BUCKET_SIZE, DEFAULT_LOAD_FACTOR);
        }

        public IdentityHashTable(int capacity, int threshold) {

            // threshold is a percentage: the defaults 16 and 75 give 1600 / 75 = 21 buckets, which
            // the loop finds is not a power of two (it stops at 32), so modulo is used; 24 and 75
            // give exactly 32 and the mask path.
            int bucketSize = (capacity * 100)/threshold;
            int i = 1;
            while (bucketSize > i) i <<= 1;
                isPowerOfTwo = (i == bucketSize);
                this.buckets = new ListNode[bucketSize];
                this.threshold = threshold;
        }

        public int getSize() {
            return this.size;
        }

        /**
         * Returns null if not found.
         */
        public Object get(Object key) {
            if (key == null) throw new IllegalArgumentException();
            // The sign bit is cleared so the index is non-negative, and & binds looser than -, so
            // the mask is length - 1; with 32 buckets, hash 0x8000002A gives 42 & 31 = 10.
            int index = isPowerOfTwo ? (key.hashCode() & Integer.MAX_VALUE & buckets.length - 1) : ((key.hashCode() & Integer.MAX_VALUE) % buckets.length);
            ListNode node = buckets[index];
            if (node == null) return null;
            else {
                do {
                    if (node.key == key) return node.value;
                    node = node.next;

                } while (node != null);
                return null;
            }
        }

        /**
         * The caller supplies the array, which must hold at least size entries; keys are written
         * in bucket order from index 0 and the same array is returned.
         */
        public Object[] fillKeys(Object[] keys) {

            for (int i = 0, j = 0; i < this.buckets.length; i++) {
                ListNode node = buckets[i];
                while (node != null) {
                    keys[j++] = node.key;
                    node = node.next;
                }
            }
            return keys;
        }

        public Object[] getValues() {
            Object[] result = new Object[this.size];
            int j = 0;

            for (int i = 0; i < this.buckets.length; i++) {
                ListNode node = buckets[i];
                while (node != null) {
                    result[j++] = node.value;
                    node = node.next;
                }
            }

            return result;
        }

        @Override
        public String toString() {
            // size * 23 is only the buffer's initial capacity.
            StringBuffer buffer = new StringBuffer(this.size * 23);
            buffer.append(super.toString()).append('{').append('\n');
            Object[] table = getValues();
            for (int i = 0; i < table.length; i++) {
                buffer.append(table[i]);
                buffer.append('\n');
            }
            return buffer.append('}').toString();
        }

        private static final int DEFAULT_BUCKET_SIZE = 0x10;
        private static final int DEFAULT_LOAD_FACTOR = 0x4b;
    }
