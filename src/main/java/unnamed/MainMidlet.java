/*
 * Application entry point. startApp records the instance and display, then shows the screen saved
 * from a pause or a splash while a background thread starts at minimum priority. initApp sets up
 * settings, logging and the UI controller, clears stored data on a version change and returns the
 * login screen. destroyApp sends a status when a user is logged in, closes the connection and the
 * record stores. Static fields share the instance, display, login flag, connection and auto-exit
 * timer, and exit needs startApp to have set the instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

public class MainMidlet extends MidletHost implements AppInitializer {
    private static ResultProvider connection = null;
    private static MainUIController uiController;
    private static boolean loggedIn = false;
    public static ScreenManager display;

    public static final int MAX_SAVED_SMS = 15;
    private static MainMidlet instance;
    private TimedConnector merger;
    private AppLogger logger;
    private static Timer timer;
    private ProgressListener screen;

    /**
     * 60 * 1000 = 60000 milliseconds per minute.
     */
    private static final int MILI_SECONDS_IN_MINUTE = 60 * 1000;

    public static void exit() {
        // Cleanup runs before the platform is told the app has ended.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public static ScreenManager getDisplay() {
        return ScreenManager.init(instance);
    }

    public static MainMidlet getInstance() {
        return instance;
    }

    public static MainUIController getUiController() {
        return uiController;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void resetTimer() {
        // Cancelling the old timer drops its pending exit, so each call restarts the countdown.
        // Example: an auto-exit setting of 5 schedules ExitTask after 5 * 60000 = 300000 ms.
        if (timer != null) timer.cancel();
        timer = new Timer();
        ExitTask exitTask = new ExitTask();
        timer.schedule(exitTask, Settings.getAutoExit() * MILI_SECONDS_IN_MINUTE);
    }

    public static void setConnection(ResultProvider connection) {
        MainMidlet.connection = connection;
    }

    public static void setLoggedIn() {
        setLoggedIn(true);
    }

    public static void setLoggedIn(boolean loggedIn) {
        MainMidlet.loggedIn = loggedIn;
    }

    @Override
    public void destroyApp(boolean p1) {
        logger.debug("Destroying application");
        if (isLoggedIn()) {
            logger.debug("call logout()");
            // A logged-in session gets its status sent before the connection is closed below.
            uiController.sendStatus();
        } else {
            logger.debug("no send logout because user was logout");
        }
        if (connection != null) {
            try {
                connection.close();
                logger.debug("Main.destroyApp ... connection.close");
            } catch (IOException e) {
                logger.error("There was a problem in closing connection while destroying application");
            }
        }

        RecordStoreUtil.closeEverything();
    }

    public TimedConnector getMerger() {
        // Created on first use; a failure is logged and leaves merger null, so the next call tries
        // again.
        if (merger == null) {
            try {
                merger = TimedConnector.get();
                logger.debug("create Merger object");
            } catch (Exception e) {
                logger.warn("Cannot create merger object");
            }
        }
        return merger;
    }

    @Override
    public ProgressListener initApp() {
        try {
            timer = new Timer();
            logger = AppDebug.fromString("Main");
            Settings.initialize();
            AppConfig.startReceiver();
            uiController = MainUIController.getInstance();
            // clear stored data when no version is stored or it differs from the app version
            if (Settings.getDbVersion() == null) {
                // Data stored under another app version is dropped, keeping only settings, and the
                // current version is saved so the wipe happens once per version change.
                RecordStoreUtil.deleteAllExceptSettings();
                Settings.appendDbVersion(getAppProperty("Version"));
            } else {
                if (!Settings.getDbVersion().equals(getAppProperty("Version"))) {
                    RecordStoreUtil.deleteAllExceptSettings();
                    Settings.updateDbVersion(getAppProperty("Version"));
                }
            }
            if (AppDebug.isDebug()) {
                AppDebug.enableDebugOverride();
            }
            logger.info("Starting mobile app");
            // A login flag already set is treated as another running instance; null is returned
            // and no login screen is shown.
            if (isLoggedIn()) {
                logger.error("There's another instance in memory, exiting");
                return null;
            }
            screen = LoginScreen.getInstance(Settings.needsUsername(), false);
            display.show(new EmptyNameItem());
        } catch (Error err) {
            logger.debug(err.getMessage());
            err.printStackTrace();
        } catch (Exception exp) {
            logger.debug(exp.getMessage());
            exp.printStackTrace();
        }

        return screen;
    }

    @Override
    public void pauseApp() {
        logger.info("Application paused");
        // The current screen is kept so startApp shows it again on resume instead of rerunning
        // startup.
        screen = display.getCurrent();
    }

    @Override
    public void startApp() {
        System.out.println("start app");
        instance = this;
        display = ScreenManager.init(this);
        if (screen != null) {
            display.show(screen);
        } else {
            try {
                ProgressScreen splash = new ProgressScreen(display, IconCache.getSplashImage(), this);
                display.show((ProgressListener) splash);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Thread t = new BackgroundInitThread(this);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }
}
