package unnamed;

/**
 * Enumeration over the record ids of a record store that supports
 * filtering and sorting of the records.
 */
public class FilteredRecordEnumeration implements RecordEnumerator {

    /**
     * Position of the last returned id; -1 means none has been returned yet.
     */
    private int currentIndex;
    private int[] recordIds;
    private boolean destroyed;
    private final RecordStoreQuery recordStore;
    private final ByteFilter filter;
    private final ByteArrayComparator comparator;
    private boolean rebuildOnChange;
    private RecordStoreManager cache;

    public FilteredRecordEnumeration(RecordStoreQuery recordStore,
                                     ByteFilter filter,
                                     ByteArrayComparator comparator,
                                     boolean mustRebuildOnRecordStoreChange) {

        this.destroyed = false;
        this.recordStore = recordStore;
        this.filter = filter;
        this.comparator = comparator;
        this.rebuildOnChange = mustRebuildOnRecordStoreChange;
        this.cache = RecordStoreManager.getInstance();
        // close here builds the id list from the cache, filters it, sorts it and rewinds. It does
        // not destroy the enumeration.
        close();
    }

    /**
     * Reads through the cache, keyed by the store's current version.
     */
    final byte[] readRecord(int index) throws ProtocolException {
        return cache.fetch(recordStore.getVersion(), index);
    }

    private boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Rejected ids, and ids whose read throws ProtocolException, are marked -1 and then left out.
     * The array is replaced only when something was skipped.
     */
    private void applyFilter() {
        if (filter != null) {
            int pos = 0;
            int length = recordIds.length;
            int skipped = 0;
            long version = recordStore.getVersion();
            for (int i = 0; i < length; i++) {
                int recordId = recordIds[i];
                try {
                    byte[] bytes = cache.fetch(version, recordId);
                    if (!filter.accept(bytes)) {
                        recordIds[i] = -1;
                        skipped++;
                    }
                } catch (ProtocolException ex) {
                    recordIds[i] = -1;
                    skipped++;
                }
            }
            if (skipped > 0) {
                int[] filtered = new int[length - skipped];
                for (int i = 0; i < length; i++) {
                    int id = recordIds[i];
                    if (id != -1) {
                        filtered[pos++] = id;
                    }
                }
                recordIds = filtered;
            }
        }
    }

    /*
    * Sort the record ids based on comparator
    */
    private void sortRecords() {
        if (comparator != null) {
            int[] rIds = recordIds;
            // Ids are boxed because ShellSorter sorts objects. The sorted values are written back
            // into the same array.
            Integer[] boxed = new Integer[rIds.length];
            for (int i = 0; i < boxed.length; i++) {
                boxed[i] = new Integer(rIds[i]);
            }
            ShellSorter.sort(boxed, new RecordComparator(this, comparator));

            for (int i = 0; i < boxed.length; i++) {
                rIds[i] = boxed[i].intValue();
            }
            recordIds = rIds;
        }
    }

    /**
     * Returns the number of records available in this enumeration.
     *
     * @return the number of records available in this enumeration
     * @throws IllegalStateException if this enumeration has been destroyed
     */
    @Override
    public int numRecords() {
        if (isDestroyed()) {
            throw new IllegalStateException(
                    "This RecordEnumeration instance is destroyed.");
        }
        return recordIds.length;
    }

    /**
     * Returns the next record ID in this enumeration.
     *
     * @return the next record ID in this enumeration
     * @throws IllegalStateException if this enumeration has been destroyed
     * @throws ProtocolException     if there are no more elements left to be enumerated
     */
    @Override
    public int nextRecordId() throws ProtocolException {
        if (isDestroyed())
            throw new IllegalStateException("This RecordEnumeration instance is destroyed.");
        // Running past the end throws ProtocolException and leaves currentIndex unchanged.
        int ind = currentIndex + 1;
        if (ind >= recordIds.length) {
            throw new ProtocolException("No more records in this enumeration.");
        }
        currentIndex = ind;
        return recordIds[ind];
    }

    /**
     * Returns <code>true</code> if more elements exist in this enumeration.
     *
     * @return <code>true</code> if more elements exist in this enumeration
     */
    @Override
    public boolean hasNextRecord() {
        if (isDestroyed())
            throw new IllegalStateException("This RecordEnumeration instance is destroyed.");
        // True while at least one id remains after currentIndex.
        return currentIndex < recordIds.length - 1;
    }

    /**
     * Rebuilds the list of record IDs from the cache, then filters and
     * sorts it.
     * <p/>
     * <p>This call sets the index to point before the first
     * element of the filtered list of record IDs.</p>
     */
    @Override
    public void close() {
        if (isDestroyed()) {
            throw new IllegalStateException(
                    "This RecordEnumeration instance is destroyed.");
        }
        // Filtering runs before sorting, so the comparator only sees kept records.
        rewind();
        recordIds = cache.fetchIds(recordStore.getVersion());
        applyFilter();
        sortRecords();

    }

    /**
     * Moves the cursor to the beginning.
     *
     * @throws IllegalStateException if this enumeration has been destroyed
     */
    public void rewind() {
        if (isDestroyed()) {
            throw new IllegalStateException(
                    "This RecordEnumeration instance is destroyed.");
        }
        // -1 places the cursor before the first id.
        currentIndex = -1;
    }
}
