package unnamed;

/**
 * A handle on a named record store (the J2ME RecordStore), kept by RecordStoreManager. Records
 * are byte arrays with int ids. Handles of the same name share the stored data; on a closed handle
 * reads and writes throw SimpleException until ensureOpen opens it again.
 */
public class RecordStoreQuery {

    private final String name;
    private long storeId;
    private boolean open;

    private RecordStoreQuery(String name, long storeId) {
        this.name = name;
        this.storeId = storeId;
        this.open = true;
    }

    /**
     * Throws AppException when the store is absent and create is false.
     */
    public static RecordStoreQuery open(String name, boolean create) throws RecordStoreException {
        return new RecordStoreQuery(name, manager().openStore(name, create));
    }

    public static void delete(String name) throws RecordStoreException {
        manager().deleteStore(name);
    }

    /**
     * Null when there is no store.
     */
    public static String[] listNames() {
        RecordStoreManager manager = RecordStoreManager.getInstance();
        return manager == null ? null : manager.listStores();
    }

    private static RecordStoreManager manager() throws RecordStoreException {
        RecordStoreManager manager = RecordStoreManager.getInstance();
        if (manager == null) {
            throw new RecordStoreException("record stores are not ready");
        }
        return manager;
    }

    private void checkOpen() throws SimpleException {
        if (!open) {
            throw new SimpleException("record store " + name + " is not open");
        }
    }

    public void close() throws RecordStoreException {
        checkOpen();
        open = false;
    }

    /**
     * Opens a closed handle again, creating the store if it was deleted meanwhile.
     */
    public void ensureOpen() throws RecordStoreException {
        if (!open) {
            storeId = manager().openStore(name, true);
            open = true;
        }
    }

    /**
     * Ids come in ascending order, as they stand at this call.
     */
    public RecordEnumerator enumerateRecords(ByteFilter filter, ByteArrayComparator comparator, boolean keepUpdated) {
        return new FilteredRecordEnumeration(this, filter, comparator, keepUpdated);
    }

    public byte[] getRecord(int recordId) throws RecordStoreException {
        checkOpen();
        return manager().getRecord(storeId, recordId);
    }

    public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
        checkOpen();
        return manager().addRecord(storeId, data, offset, length);
    }

    public void deleteRecord(int recordId) throws RecordStoreException {
        checkOpen();
        manager().deleteRecord(storeId, recordId);
    }

    public int getNumRecords() throws RecordStoreException {
        checkOpen();
        return manager().getNumRecords(storeId);
    }

    public long getVersion() {
        return RecordStoreManager.getInstance().getVersion(storeId);
    }
}
