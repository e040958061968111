package unnamed;

import static org.junit.Assert.fail;

import bankstub.BankServer;
import de.enough.polish.android.midlet.MidletBridge;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, through MidletBridge, and drives its screens: fields are filled
 * and buttons pressed through the screens' own members, as the widgets do when a person uses them.
 */
final class AppRunner {

    /** The bank's stand-in, fresh from its data file for each test that asks for it. */
    static BankServer server;

    private AppRunner() {
    }

    /** Exits a running app as the app exits (destroyApp closes its stores), then starts it. */
    static MidletBridge start() {
        if (MainMidlet.getInstance() != null) {
            MainMidlet.exit();
            // A new process starts logged out and builds the login screen anew, on this
            // activity's views.
            MainMidlet.setLoggedIn(false);
            LoginScreen.reset();
        }
        return Robolectric.buildActivity(MidletBridge.class).setup().get();
    }

    /** Runs the main looper until the current screen is of the given type. */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            ScreenManager display = ScreenManager.getInstance();
            Object current = display == null ? null : display.getCurrent();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            Thread.sleep(50);
        }
        fail(type.getSimpleName() + " not shown; the screen is " + ScreenManager.getInstance().getCurrent());
        return null;
    }

    /** Starts the stand-in and the app, and logs in over GPRS; returns the main menu. */
    static MainMenuForm login(String username, String password) throws Exception {
        stopServer();
        server = BankServer.start(Paths.get("stubs/bank-data.txt"), 8765);
        start();
        LoginScreen screen = waitFor(LoginScreen.class);
        ((ChoiceGroup) field(screen, "connectionMethod")).selectItem(0, true);
        ((ConstrainedTextField) field(screen, "usernameField")).setText(username);
        ((ConstrainedTextField) field(screen, "passwordField")).setText(password);
        press(screen, "okButton");
        return waitFor(MainMenuForm.class);
    }

    static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Presses the screen's button held in the named field. */
    static void press(CommandListener screen, String button) throws Exception {
        screen.commandAction(null, (Item) field(screen, button));
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
