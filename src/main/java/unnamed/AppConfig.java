/*
 * Holds app-wide values that are set once when the class loads: the bank name from the application
 * properties and a random id. startReceiver launches the background message poller at minimum
 * priority.
 */
package unnamed;

import java.util.Date;
import java.util.Random;

public class AppConfig {
    static final AppLogger log = AppDebug.fromString("AndroidConnection");
    public static final String bankName;
    public static final String randomId;

    static {
        bankName = MainMidlet.getInstance().getAppProperty("bankName");
        randomId = generateRandomId();
    }

    public static void startReceiver() {
        Thread messagePollingThread = new MessagePollingThread();
        messagePollingThread.setPriority(Thread.MIN_PRIORITY);
        messagePollingThread.start();
    }

    private static String generateRandomId() {
        // Seeds with the current time in milliseconds and yields a decimal string from 2000 to
        // 3999.
        return String.valueOf(new Random(new Date().getTime()).nextInt(2000) + 2000);

    }
}
