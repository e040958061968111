/*
 * SQLite helper that creates the storage schema when the database is first created. The
 * recordstore table holds named stores with size, next-id, mode, version and record-count columns.
 * The record table holds byte blobs tied to a store through recordstore_fk and numbered by
 * record_number.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RecordStoreDbHelper extends SQLiteOpenHelper {

    /**
     * Set once in the constructor.
     */
    final RecordStoreManager owner;

    RecordStoreDbHelper(RecordStoreManager owner, Context context, String name,
						SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase) {
        // Both tables are created in one transaction. setTransactionSuccessful must come before
        // endTransaction, otherwise the creation is rolled back.
        sqlitedatabase.beginTransaction();
        String create_table_recordstore =
                "CREATE TABLE recordstore ("+
                 "recordstore_pk INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"+
                 "name VARCHAR(30) NOT NULL,"+
                 "current_size INT DEFAULT 0,"+
                 "nextId INT DEFAULT 1,"+
                 "auth_mode INT DEFAULT 0,"+
                 "writeable TINYINT(1) DEFAULT 0,"+
                 "version INT DEFAULT 0,"+
                 "number_of_records INT DEFAULT 0,"+
                 "timestamp INT DEFAULT 0);";
        String create_table_records =
                "CREATE TABLE record (" +
                 "record_pk INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"+
                 "recordstore_fk INT NOT NULL,"+
                 "bytes BLOB,"+
                 "record_number INT NOT NULL);";
        sqlitedatabase.execSQL(create_table_recordstore);
        sqlitedatabase.execSQL(create_table_records);
        sqlitedatabase.setTransactionSuccessful();
        sqlitedatabase.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
