/*
 * Carries out RecordStoreQuery's store operations on SQLite, with every instance method that
 * touches the database synchronized on the single instance. Each record add or delete runs in a
 * transaction that edits the record rows, the store row's counters and its version together, so a
 * failure rolls all three back. A store is addressed by the key openStore returns, and once its
 * row is gone, per-store reads throw SimpleException. init must run before getInstance gives
 * anything but null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * Keeps every record store in one SQLite database (RecordStoreDbHelper's tables). A store is a row
 * of recordstore, its records are rows of record. Record ids start at 1 and are never reused.
 * Each change gives the store a version above every other store's, so a version names one store
 * in one state; FilteredRecordEnumeration reads through fetch and fetchIds by that key.
 */
public class RecordStoreManager {

    /**
     * Null until init runs, so getInstance returns null before then, which RecordStoreQuery checks
     * for.
     */
    private static RecordStoreManager instance;

    private final RecordStoreDbHelper helper;

    private RecordStoreManager(Context context) {
        // Uses the database file recordstores.db at schema version 1, and the helper also receives
        // this manager.
        helper = new RecordStoreDbHelper(this, context, "recordstores.db", null, 1);
    }

    /**
     * Called by the bridge when it is created, before the app opens any store.
     */
    public static synchronized void init(Context context) {
        // Each call replaces the instance; the application context is kept rather than the one
        // passed, so the manager does not hold a shorter-lived context.
        instance = new RecordStoreManager(context.getApplicationContext());
    }

    public static synchronized RecordStoreManager getInstance() {
        return instance;
    }

    /**
     * Returns the store's key, creating the store when create is set; an absent store is
     * otherwise an AppException.
     */
    synchronized long openStore(String name, boolean create) throws RecordStoreException {
        SQLiteDatabase db = helper.getWritableDatabase();
        // findStore gives -1 when no row has this name.
        long storeId = findStore(db, name);
        if (storeId == -1) {
            if (!create) {
                throw new AppException("record store " + name + " not found");
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            // The new row id from insert becomes the store key that every other method takes.
            storeId = db.insert("recordstore", null, values);
        }
        return storeId;
    }

    synchronized void deleteStore(String name) throws RecordStoreException {
        SQLiteDatabase db = helper.getWritableDatabase();
        long storeId = findStore(db, name);
        if (storeId == -1) {
            throw new AppException("record store " + name + " not found");
        }
        String[] args = {Long.toString(storeId)};
        // One transaction removes the records and the store row together, so a failure leaves
        // neither half deleted.
        db.beginTransaction();
        try {
            db.delete("record", "recordstore_fk = ?", args);
            db.delete("recordstore", "recordstore_pk = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Null when there is no store, as in J2ME.
     */
    synchronized String[] listStores() {
        Vector names = new Vector();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT name FROM recordstore ORDER BY recordstore_pk", null);
        try {
            while (c.moveToNext()) {
                names.addElement(c.getString(0));
            }
        } finally {
            c.close();
        }
        // No stores gives null, not an empty array, so callers must check for it.
        if (names.isEmpty()) {
            return null;
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    synchronized int addRecord(long storeId, byte[] data, int offset, int length) throws RecordStoreException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // nextId is read and raised inside one transaction under the lock, so two adds can't
            // share an id; for example, nextId 5 gives record 5 and leaves nextId at 6.
            int recordId = (int) readStoreValue(db, "nextId", storeId);
            byte[] bytes = new byte[length];
            // Only the slice from offset for length bytes is copied, so the caller may reuse data
            // afterwards; a slice past the array's end throws from arraycopy.
            System.arraycopy(data, offset, bytes, 0, length);
            ContentValues values = new ContentValues();
            values.put("recordstore_fk", storeId);
            values.put("bytes", bytes);
            values.put("record_number", recordId);
            db.insert("record", null, values);
            // The counters move with the insert: number_of_records rises by one and current_size
            // by length, so 40 bytes added to 100 gives 140.
            db.execSQL("UPDATE recordstore SET nextId = nextId + 1, number_of_records = number_of_records + 1,"
                    + " current_size = current_size + ? WHERE recordstore_pk = ?", new Object[]{length, storeId});
            // The version bump marks the store as changed for enumerations keyed by its old
            // version.
            touch(db, storeId);
            db.setTransactionSuccessful();
            return recordId;
        } finally {
            db.endTransaction();
        }
    }

    synchronized byte[] getRecord(long storeId, int recordId) throws RecordStoreException {
        byte[] bytes = readRecord(helper.getReadableDatabase(), storeId, recordId);
        if (bytes == null) {
            // An id that was never issued or was already deleted is a ProtocolException.
            throw new ProtocolException("invalid record id " + recordId);
        }
        return bytes;
    }

    synchronized void deleteRecord(long storeId, int recordId) throws RecordStoreException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The record is read first both to reject a missing id and to learn its size, which
            // current_size is lowered by; nextId is left alone, so the id is not issued again.
            byte[] bytes = readRecord(db, storeId, recordId);
            if (bytes == null) {
                throw new ProtocolException("invalid record id " + recordId);
            }
            db.delete("record", "recordstore_fk = ? AND record_number = ?",
                    new String[]{Long.toString(storeId), Integer.toString(recordId)});
            db.execSQL("UPDATE recordstore SET number_of_records = number_of_records - 1,"
                    + " current_size = current_size - ? WHERE recordstore_pk = ?", new Object[]{bytes.length, storeId});
            touch(db, storeId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    synchronized int getNumRecords(long storeId) throws RecordStoreException {
        // Reads the stored counter rather than counting record rows, and a deleted store throws
        // SimpleException.
        return (int) readStoreValue(helper.getReadableDatabase(), "number_of_records", storeId);
    }

    /**
     * -1 when the store no longer exists.
     */
    synchronized long getVersion(long storeId) {
        try {
            return readStoreValue(helper.getReadableDatabase(), "version", storeId);
        } catch (RecordStoreException e) {
            // readStoreValue throws SimpleException for a deleted store, and that becomes -1 here.
            return -1;
        }
    }

    /**
     * The record of the store that has this version.
     */
    public synchronized byte[] fetch(long version, int recordId) throws ProtocolException {
        // The version picks the store, so once the store changes, its old version matches no row
        // and this throws ProtocolException.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT r.bytes FROM record r, recordstore s"
                        + " WHERE s.version = ? AND r.recordstore_fk = s.recordstore_pk AND r.record_number = ?",
                new String[]{Long.toString(version), Integer.toString(recordId)});
        try {
            if (!c.moveToFirst()) {
                throw new ProtocolException("invalid record id " + recordId);
            }
            return c.getBlob(0);
        } finally {
            c.close();
        }
    }

    /**
     * The record ids, ascending, of the store that has this version.
     */
    public synchronized int[] fetchIds(long version) {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT r.record_number FROM record r, recordstore s"
                        + " WHERE s.version = ? AND r.recordstore_fk = s.recordstore_pk ORDER BY r.record_number",
                new String[]{Long.toString(version)});
        try {
            // getCount sizes the array before the loop, and an unknown version gives an empty
            // array.
            int[] ids = new int[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                ids[i] = c.getInt(0);
            }
            return ids;
        } finally {
            c.close();
        }
    }

    private static long findStore(SQLiteDatabase db, String name) {
        Cursor c = db.rawQuery("SELECT recordstore_pk FROM recordstore WHERE name = ?", new String[]{name});
        try {
            // -1 marks a missing store, and openStore and deleteStore test for it.
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    private static long readStoreValue(SQLiteDatabase db, String column, long storeId) throws RecordStoreException {
        // The column name is joined into the SQL text; the callers here pass only nextId,
        // number_of_records and version.
        Cursor c = db.rawQuery("SELECT " + column + " FROM recordstore WHERE recordstore_pk = ?",
                new String[]{Long.toString(storeId)});
        try {
            if (!c.moveToFirst()) {
                // Makes every per-store read fail the same way once the store row is gone.
                throw new SimpleException("record store was deleted");
            }
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    private static byte[] readRecord(SQLiteDatabase db, long storeId, int recordId) {
        Cursor c = db.rawQuery("SELECT bytes FROM record WHERE recordstore_fk = ? AND record_number = ?",
                new String[]{Long.toString(storeId), Integer.toString(recordId)});
        try {
            return c.moveToFirst() ? c.getBlob(0) : null;
        } finally {
            c.close();
        }
    }

    private static void touch(SQLiteDatabase db, long storeId) {
        // Sets the version to one above the largest in the table; with stores at 3 and 7, touching
        // the first gives it 8.
        db.execSQL("UPDATE recordstore SET version = (SELECT MAX(version) FROM recordstore) + 1"
                + " WHERE recordstore_pk = ?", new Object[]{storeId});
    }
}
