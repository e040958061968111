/*
 * Writes and deletes UTF-8 text records in a given store and keeps one lazily opened store named
 * logger_db. Failures are printed rather than thrown.
 */
package unnamed;

public class LoggerDbHelper {
    private static RecordStoreQuery loggerDb = null;

    public static int writeLog(RecordStoreQuery db, String msg) {
        // -1 is returned when encoding or adding fails.
        int id = -1;
        try {
            byte[] bytes = msg.getBytes("UTF-8");
            id = db.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static RecordStoreQuery openLoggerDb() {
        // A failed open leaves loggerDb null, returns null and retries on the next call.
        if (loggerDb == null) {
            try {
                loggerDb = RecordStoreQuery.open("logger_db", true);
            } catch (RecordStoreException ignored) {
                System.out.println("can not open LOGGER_DB");
            }
        }
        return loggerDb;
    }

    public static void deleteLog(RecordStoreQuery db, int id) {
        try {
            db.deleteRecord(id);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void closeLoggerDb() {
        if (loggerDb != null) {
            try {
                loggerDb.close();
                // The field is cleared only after a successful close, so a failed close keeps
                // handing out the same store.
                loggerDb = null;
            } catch (Exception e) {
                System.out.println("can not close LOGGER_DB");
            }
        }
    }
}
