package unnamed;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import bankstub.BankServer;
import de.enough.polish.android.midlet.MidletBridge;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, through MidletBridge, and drives its screens: fields are filled
 * through the screens' own members, and buttons tapped on the canvas view as a person does.
 */
final class AppRunner {

    /** The bank's stand-in, fresh from its data file for each test that asks for it. */
    static BankServer server;

    /** What the app's canvas view shows, drawn by frame(). */
    static Bitmap screen;
    private static Canvas screenCanvas;
    private static MidletCanvasView shownView;

    private AppRunner() {
    }

    private static MidletBridge running;

    /** Exits a running app (see exit), then starts it. */
    static MidletBridge start() {
        exit();
        // Canvases do not outlive their test, so the next frame draws on a new one.
        shownView = null;
        running = Robolectric.buildActivity(MidletBridge.class).setup().get();
        return running;
    }

    /**
     * Exits the app as it exits itself (destroyApp logs out and closes its stores), while its
     * test's database is still there; an app that exited itself has ended its run already. Its
     * process ends then, so the next start begins as a new process would.
     */
    static void exit() {
        if (running != null) {
            ShadowLooper.idleMainLooper();
            if (!running.isFinishing()) {
                MainMidlet.exit();
                ShadowLooper.idleMainLooper();
            }
            running = null;
            // A new process starts logged out and builds the login screen anew, on the next
            // activity's views.
            MainMidlet.setLoggedIn(false);
            LoginScreen.reset();
        }
    }

    /**
     * Runs the main looper and draws one frame of the app's canvas view, as Android does while the
     * app is shown (drawing puts the focused field's editor in place).
     */
    static void frame() {
        PhoneNetwork.carry();
        ShadowLooper.idleMainLooper();
        MidletCanvasView view = MidletCanvasView.getInstance();
        if (view != null && view.getWidth() > 0) {
            if (view != shownView) {
                // The view keeps its painter while it is given the same canvas.
                shownView = view;
                screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                screenCanvas = new Canvas(screen);
            }
            view.draw(screenCanvas);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs frames until the current screen is of the given type. */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            frame();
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

    /**
     * Starts the stand-in on a free port of this machine, starts the app and points its server
     * setting there, as the maintenance command does.
     */
    static LoginScreen startWithServer() throws Exception {
        stopServer();
        server = BankServer.start(Paths.get("stubs/bank-data.txt"), 0);
        start();
        LoginScreen screen = waitFor(LoginScreen.class);
        Settings.setHttpUrl("http://127.0.0.1:" + server.getPort() + "/");
        return screen;
    }

    /** Starts the stand-in and the app, and logs in over GPRS; returns the main menu. */
    static MainMenuForm login(String username, String password) throws Exception {
        LoginScreen screen = startWithServer();
        ((ConstrainedTextField) field(screen, "usernameField")).setText(username);
        ((ConstrainedTextField) field(screen, "passwordField")).setText(password);
        tap(((ChoiceGroup) field(screen, "connectionMethod")).getItem(0));
        press(screen, "okButton");
        return waitFor(MainMenuForm.class);
    }

    /** Logs alice in and fetches her cards and deposits with the update buttons of their menu entries. */
    static void loginWithAccounts() throws Exception {
        login("alice", "Alice1234");
        openMenu(1);
        SelectCardScreen cards = waitFor(SelectCardScreen.class);
        press(cards, "updateCommand");
        waitForNew(SelectCardScreen.class, cards);
        openMenu(2);
        SelectDepositForm deposits = waitFor(SelectDepositForm.class);
        press(deposits, "updateButton");
        waitForNew(SelectDepositForm.class, deposits);
    }

    /** Ends a test: exits the app, then stops the stand-in. */
    static void stopServer() {
        exit();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Taps the screen's button held in the named field. */
    static void press(Object screen, String button) throws Exception {
        tap((Item) field(screen, button));
    }

    /**
     * Taps the item on its place on the app's canvas view, as a finger does. An item out of sight
     * is first brought into view with the arrow keys, as a user scrolls to it.
     */
    static void tap(Item item) {
        settle(item);
        for (int keys = 0; sightOffset(item) != 0; keys++) {
            if (keys == 30) {
                fail("the arrow keys don't bring " + item + " into view");
            }
            key(sightOffset(item) < 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
            settle(item);
        }
        MidletCanvasView view = MidletCanvasView.getInstance();
        float x = item.getX() + item.width / 2f;
        float y = item.getY() + item.height / 2f;
        // A touch focuses the view; Robolectric can't draw its focus highlight on the kept canvas.
        view.setDefaultFocusHighlightEnabled(false);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** Runs frames until the containers around the item have ended their scrolling. */
    private static void settle(Item item) {
        for (int i = 0; i < 60; i++) {
            frame();
            boolean still = true;
            for (Item p = item.parent; p != null; p = p.parent) {
                if (p instanceof SelectionContainer) {
                    SelectionContainer c = (SelectionContainer) p;
                    still &= c.scrollOffset == c.targetOffset;
                }
            }
            if (still) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the screen keeps scrolling");
    }

    /**
     * How far the item's centre lies above (negative) or below (positive) what the canvas view
     * shows of it: the view, and the form's content area when the item is in the content.
     */
    private static int sightOffset(Item item) {
        int top = 0;
        int bottom = MidletCanvasView.getInstance().getHeight();
        Item root = item;
        while (root.parent != null) {
            root = root.parent;
        }
        StyledWidget form = root.owner;
        if (form != null && form.content == root) {
            top = Math.max(top, form.innerTop);
            bottom = Math.min(bottom, form.innerTop + form.innerHeight);
        }
        int y = item.getY() + item.height / 2;
        return y < top ? y - top : y >= bottom ? y - bottom + 1 : 0;
    }

    /** Presses and releases a key on the app's canvas view. */
    static void key(int code) {
        MidletCanvasView view = MidletCanvasView.getInstance();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    /** Runs frames until the current screen is of the given type and not the given old screen. */
    static <T> T waitForNew(Class<T> type, Object old) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T shown = waitFor(type);
            if (shown != old) {
                return shown;
            }
            Thread.sleep(50);
        }
        fail("no new " + type.getSimpleName() + " shown");
        return null;
    }

    /**
     * Drops the given singletons (their static "instance"), as a new process starts without them:
     * stores' caches would otherwise outlive the test whose database they read.
     */
    static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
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

    /** Goes back to the main menu and taps its entry. */
    static void openMenu(int entry) throws Exception {
        MainMenuForm menu = MainMenuForm.show(0);
        ScreenManager.getInstance().show(menu);
        waitFor(MainMenuForm.class);
        tap(((ChoiceGroup) field(menu, "items")).getItem(entry));
    }

    /** Presses the button and waits for a screen of the given type. */
    static <T> T pressFor(Object screen, String button, Class<T> type) throws Exception {
        press(screen, button);
        frame();
        return waitFor(type);
    }

    /** The text of the alert the app shows. */
    static String alertText() throws Exception {
        SelectionDialog alert = waitFor(SelectionDialog.class);
        return ((TextElement) alert.get(alert.okIndex)).getText();
    }

    /** Chooses the entry with the label in the Android options menu, as a user does. */
    static void menu(String label) {
        frame();
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(running);
        running.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (label.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                org.robolectric.Shadows.shadowOf(running).clickMenuItem(menu.getItem(i).getItemId());
                frame();
                return;
            }
        }
        fail("no options-menu entry " + label);
    }
}
