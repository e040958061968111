/*
 * Formats tagged log lines with a level and an hour:minute:second stamp. Each line is passed to a
 * record-store-backed Registry shared by all instances and is also printed to standard output. The
 * static readLog and clearLog use that shared store, so a LogWriter must have been constructed
 * before they are called.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * Lines are printed only while AppDebug.isDebugOverride() is true. Otherwise every call does
 * nothing.
 */
public class LogWriter implements AppLogger {
    private final String tag;
    private static  Registry logStore;

    public LogWriter(String tag) {
        this.tag = tag;
        // Every constructor call replaces the shared store, so all instances and the static
        // methods use the store made by the latest construction.
        logStore = new RecordStringStore();
    }

    public static Vector readLog(String recordSet, String logLevel) {
            // A null or empty level falls back to DEBUG.
            if (logLevel == null || logLevel.equals(""))
                return logStore.lookup(recordSet, "DEBUG");
            return logStore.lookup(recordSet, logLevel);
    }

     public static void clearLog() {
         logStore.clear();
     }


    private String timestamp() {
        String timestamp = "";
        final Calendar currentCalendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field and the numbers are not zero-padded, so 3:05:09 PM
        // yields 3:5:9.
        timestamp += currentCalendar.get(Calendar.HOUR);
        timestamp += ":" + currentCalendar.get(Calendar.MINUTE);
        timestamp += ":" + currentCalendar.get(Calendar.SECOND);
        return timestamp;
    }

    public void debug(String text) {
        if (AppDebug.isDebugOverride()) {
            String result = "[DEBUG|"+ timestamp() +"|" + tag + "|" + text + "]\n";
            logStore.remove(result);
            System.out.println(result);
        }
    }

    public void info(String text) {
        if (AppDebug.isDebugOverride()) {
            try {
                // If the logger database holds more than 200 records, the store is cleared before
                // the new line. Any exception here, including one from opening the database, is
                // swallowed and the line is not printed.
                if (LoggerDbHelper.openLoggerDb().getNumRecords() > 200) {
                    logStore.clear();
                }
                String result = "[INFO|" + timestamp() + "|" + tag + "|" + text + "]\n";
                logStore.remove(result);
                System.out.println(result);
            } catch (Exception exception) {
            }
        }
    }

    public void warn(String text) {
        if (AppDebug.isDebugOverride()) {
            String result = "[WARNING|"+ timestamp() +"|" + tag + "|" + text +"]\n";
            logStore.remove(result);
            System.out.println(result);
        }
    }

    public void error(String text) {
        if (AppDebug.isDebugOverride()) {
            String result = "[ERROR|"+ timestamp() +"|" + tag + "|" + text + "]\n";
            logStore.remove(result);
            System.out.println(result);
        }
    }


}
