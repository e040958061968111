/*
 * Reports whether debug mode is on, checking the application property first and the stored
 * settings second. Keeps a separate in-memory override flag and creates a logger for each class
 * name.
 */
package unnamed;

/**
 * Debug mode checks and a runtime debug override flag.
 */
public class AppDebug {
    private static boolean debugOverride = false;

    public static AppLogger fromString(String className) {
        return new LogWriter(className);
    }

    public static boolean isDebug() {
        String debugProperty = MainMidlet.getInstance().getAppProperty("debug");
        // Only the exact string "true" turns debug on; null or any other value counts as off, and
        // then the settings value is checked the same way. The override flag is not consulted
        // here.
        boolean debugEnabled = debugProperty != null ? debugProperty.equals("true") : false;
        if (!debugEnabled) {
            debugProperty = Settings.getDebug();
            debugEnabled = debugProperty != null ? debugProperty.equals("true") : false;
        }
        return debugEnabled;
    }

    public static void enableDebugOverride() {
        debugOverride = true;
    }

    public static void disableDebugOverride() {
        debugOverride = false;
        // Clearing the override also closes the logger database.
        LoggerDbHelper.closeLoggerDb();
    }

    public static boolean isDebugOverride() {
        return debugOverride;
    }
}
