/*
 * Checks the settings that persist between starts. restart launches the app up to the login
 * screen, and SavedRecordsTest reuses it. The tests read the defaults seeded on the first run, set
 * a value and restart to find it kept, drive the SMS URL commands, write and clear the debug log,
 * and wipe every store to see the defaults seeded again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Each test's database is new, so the start is a first run. */
    @Before
    public void start() throws Exception {
        restart();
    }

    /** Starts the app again as Android does, up to the login screen. */
    static void restart() throws Exception {
        AppRunner.start();
        AppRunner.waitFor(LoginScreen.class);
    }

    @Test
    public void firstRunSeedsTheDefaultsFromTheAppProperties() {
        // These values are the defaults seeded on the first run.
        assertEquals("SMS", Settings.getSenderType());
        assertEquals("http://127.0.0.1:8765/", Settings.getHttpUrl());
        assertEquals("3000123", Settings.getDestNo());
        assertEquals("static", Settings.getLoginType());
        assertEquals("3.2.15", Settings.getDbVersion());
        assertTrue(Settings.needsUsername());
        // Once the defaults are seeded, initialize returns false; the last test shows it returns
        // true after a wipe, when it seeds again.
        assertFalse(Settings.initialize());
    }

    @Test
    public void changedSenderTypeReadsBackAfterRestart() throws Exception {
        Settings.setSenderType("GPRS");
        restart();
        assertEquals("GPRS", Settings.getSenderType());
    }

    @Test
    public void smsCommandSetsTheServerUrlAndRefusesAMalformedOne() throws Exception {
        // The malformed URL is refused. After the restart, the show command still returns the 9000
        // URL, so the accepted value was stored and the refused one changed nothing.
        assertEquals("New url is set", SmsCommandHandler.handleCommand("+tosanappset:http://127.0.0.1:9000/"));
        assertEquals("The format of url is wrong", SmsCommandHandler.handleCommand("+tosanappset:127.0.0.2"));
        restart();
        assertEquals("http://127.0.0.1:9000/", SmsCommandHandler.handleCommand("+tosanappshow"));
    }

    @Test
    public void logKeepsLinesWhileDebugIsOnAndClears() {
        AppDebug.enableDebugOverride();
        AppDebug.fromString("Main").warn("disk low");
        // readLog(null, null) returns the kept lines; the newest one starts with the level tag of
        // the warning.
        assertTrue(((String) LogWriter.readLog(null, null).lastElement()).startsWith("[WARNING|"));

        LogWriter.clearLog();
        assertTrue(LogWriter.readLog(null, null).isEmpty());
        AppDebug.disableDebugOverride();
    }

    @Test
    public void wipingEveryStoreSeedsTheSettingsAgain() {
        Settings.setSenderType("GPRS");
        // After every store is deleted, initialize seeds the settings again, and the sender type
        // returns from GPRS to SMS.
        RecordStoreUtil.deleteAllStores();

        assertTrue(Settings.initialize());
        assertEquals("SMS", Settings.getSenderType());
    }
}
