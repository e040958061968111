package unnamed;

import static org.junit.Assert.fail;

import de.enough.polish.android.midlet.MidletBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, through MidletBridge, and waits for the screens it shows.
 */
final class AppRunner {

    private AppRunner() {
    }

    static MidletBridge start() {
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
}
