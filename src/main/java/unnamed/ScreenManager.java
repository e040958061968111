/*
 * Single canvas that hosts the app's screens. init creates one shared instance bound to a
 * MidletView, and showScreen either draws a BaseScreen2 itself or hands other screens to the view.
 * Key, pointer, show, hide, paint and size callbacks are forwarded to the current BaseScreen2,
 * with its result kept in handled. It also caches screen dimensions, wakes threads waiting on its
 * monitor when a key press or size event arrives with waiting set, starts the shared render thread
 * on first show, and keeps the device screen on for a timed window.
 */
package unnamed;

public class ScreenManager extends BaseScreen implements DialogListener {
    private MidletView screenStack;
    /**
     * Last screen passed to showScreen, of any kind. currentScreen, by contrast, is set only for
     * BaseScreen2 screens and is cleared when another kind replaces it.
     */
    protected ProgressListener current;
    protected boolean fullScreen = true;
    protected BaseScreen2 currentScreen;
    protected MidletHost display;
    protected boolean handled;
    private boolean shown2;
    /**
     * Screen being switched to; it is set at the start of showScreen and cleared in every branch
     * before returning.
     */
    private ProgressListener pendingScreen;
    protected int lineHeight;
    private int width;
    private int height;
    private static ScreenManager instance;
    /**
     * External listener from setListener. onEvent forwards to it, and showing a new BaseScreen2
     * while visible clears it.
     */
    private DialogListener listener;
    private static final int DRAW_ACTIVE = 0x1;
    private int drawState = 0;
    /**
     * Set through setWaiting. onKeyPressed and the two-argument onSizeChanged clear it and call
     * notifyAll on this object.
     */
    private boolean waiting;
    private boolean busy;

    protected ScreenManager(MidletHost display, MidletView screen) {
        this.display = display;
        screenStack = screen;
        lineHeight = super.getWidth();
    }

    public static ScreenManager init(MidletHost display) {
        // Only the first call builds the instance; later calls return it and ignore their display
        // argument.
        if (instance == null) {
            final MidletView screen = MidletView.createInstance(display);
            instance = new ScreenManager(display, screen);
            StyleRegistry.midletHost = display;
            StyleRegistry.windowManager = instance;
        }
        return instance;
    }

    public static void setPaused(boolean paused) {
        if (instance != null) {
            instance.setActive(paused);
        }
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    public static int getHeight2() {
        int height = 0;
        if (instance != null) {
            height = instance.height;
            // Zero means not cached yet, so the value is read once from the canvas and stored; the
            // three-argument onSizeChanged overwrites it later.
            if (height == 0) {
                height = instance.getWidth();
                instance.height = height;
            }
        }
        return height;
    }

    public static int getWidth2() {
        int width = 0;
        if (instance != null) {
            width = instance.width;
            // Cached the same way: zero triggers a single read that is then kept.
            if (width == 0) {
                width = instance.getHeight();
                instance.width = width;
            }
        }
        return width;
    }

    private void setDrawState(int state) {
        drawState = state;
    }

    public int charWidth(int ch) {
        return screenStack.getOffset(ch);
    }

    public ProgressListener getCurrent() {
        return current;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        setDrawState(0);
        if (waiting) {
            waiting = false;
            // notifyAll needs this object's monitor, hence the synchronized block; the flag is
            // cleared before waking.
            synchronized (this) {
                notifyAll();
            }
        }
        if (currentScreen != null)
            handled = currentScreen.handlePointerPressed(width, height);
    }

    public void repaintRegion(final int regionX, final int regionY, final int width, final int height) {
        repaint(regionX, regionY, width, height);
    }

    public void onSizeChanged(final int width, final int height, final boolean orientationChanged) {
        this.width = width;
        this.height = height;
        // Sizes are forwarded to the screen only after onShow has run, but the canvas is repainted
        // on every call.
        if (currentScreen != null && shown2) {
            currentScreen.onProgress(width, height);
        }
        repaint();
    }

    @Override
    public void onEvent(ActionBinding action, ProgressListener screen) {
        if (listener != null) {
            // The stored listener receives the current screen rather than the screen argument.
            // Without a listener, only a StyledWidget screen gets the event.
            listener.onEvent(action, current);
        } else {
            if (currentScreen instanceof StyledWidget) {
                ((StyledWidget) currentScreen).dispatchEvent(action);
            }
        }
    }

    public void show(final ProgressListener screen) {
        showScreen(screen, true, null);
    }

    public void showScreen(final ProgressListener newIndex, boolean show, final FieldMap depth) {
        pendingScreen = newIndex;
        // Showing the screen that is already current only repaints it.
        if (newIndex == current) {
            repaint();
            pendingScreen = null;
        } else if (screenStack.handleFocusChange(current, newIndex)) {
            pendingScreen = null;
        } else if (newIndex != null && newIndex instanceof BaseScreen2) {
            if (newIndex instanceof AlertWidget && current != newIndex) {
                final AlertWidget alert = (AlertWidget) newIndex;
                // An alert records the screen that was current when it is first shown, unless an
                // owner is already set.
                if (alert.focusOwner == null) {
                    alert.focusOwner = instance.current;
                }
            }
            final BaseScreen2 newWin = (BaseScreen2) newIndex;
            // When the canvas is visible, the new screen is entered and sized now; otherwise
            // onShow does both later for currentScreen.
            if (isShown()) {
                if (listener != null) {
                    listener = null;
                }
                if (newWin != null) {
                    newWin.enter();
                }
                if (width != 0) {
                    newIndex.onProgress(width, height);
                }
            }
            // The old screen is detached only after the new one has entered and become current.
            final BaseScreen2 win = currentScreen;
            currentScreen = newWin;
            current = newIndex;
            if (win != null) {
                win.detach();
            }
            // The shared currentDisplay is cleared unless it already is this screen or the screen
            // is a StyledWidget.
            if (StyleRegistry.currentDisplay != newIndex && !(newIndex instanceof StyledWidget))
                StyleRegistry.currentDisplay = null;

            // The first time, the view is asked to show this canvas; afterwards a repaint draws
            // the new screen.
            if (!isShown()) {
                screenStack.showForm(this);
            } else {
                repaint();
            }
            pendingScreen = null;
        } else {
            // For other kinds of screen, the current BaseScreen2 is detached and the view shows
            // the screen directly. A null screen leaves current unchanged but is still passed to
            // showForm.
            if (newIndex != null) {
                if (currentScreen != null) {
                    currentScreen.detach();
                    currentScreen = null;
                }
                current = newIndex;
            }
            screenStack.showForm(newIndex);
            pendingScreen = null;
        }
    }

    @Override
    protected void paint(CanvasPainter screen) {
        if (currentScreen != null) {
            currentScreen.buildScreen(screen);
        }
    }

    public void callSerially(final Runnable runnable) {
        screenStack.postTask(runnable);
    }

    @Override
    public void setListener(final DialogListener listener) {
        // This manager registers itself with the base so events pass through onEvent, which
        // forwards them to the stored listener.
        this.listener = listener;
        super.setListener(this);
    }

    @Override
    protected void onLayout(int x, int y) {
        if (currentScreen != null)
            handled = currentScreen.handlePointerDragged(x, y);
    }

    public void setDisplay(MidletHost display) {
        this.display = display;
    }

    protected void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public boolean isKeyAllowed(final int keyCode) {
        return screenStack.isKeyIgnored(keyCode);
    }

    @Override
    protected void onHide() {
        if (currentScreen != null) {
            currentScreen.exitScreen();
        }
    }

    @Override
    protected void onKeyPressed(int i) {
        setDrawState(DRAW_ACTIVE);
        if (waiting) {
            waiting = false;
            synchronized (this) {
                notifyAll();
            }
        }
        if (currentScreen != null) {
            handled = currentScreen.handleKeyPress(i);
        }
    }

    @Override
    protected void onPointerPressed(int x, int y) {
        if (currentScreen != null) {
            handled = currentScreen.handlePointerReleased(x, y);
        }
    }

    @Override
    protected void onShow() {
        // Lets the three-argument onSizeChanged start forwarding sizes to the current screen.
        shown2 = true;
        if (lineHeight == 0) {
            lineHeight = getWidth();
        }
        boolean newTask = false;
        // The render thread is static and shared, so it is created only once; it is started after
        // the current screen has entered.
        if (StyleRegistry.renderThread == null) {
            StyleRegistry.renderThread = new RenderLoopThread();
            newTask = true;
        }
        // cache the screen dimensions
        ScreenManager.getWidth2();
        ScreenManager.getHeight2();
        if (currentScreen != null) {
            currentScreen.enter();
            if (width != 0) {
                currentScreen.onProgress(width, height);
            }
        }
        if (newTask) {
            StyleRegistry.renderThread.start();
        }
    }

    @Override
    protected void onKeyReleased(int i) {
        if (currentScreen != null) {
            handled = currentScreen.handleKeyRelease(i);
        }
    }

    @Override
    protected void onKeyRepeated(int i) {
        if (currentScreen != null) {
            handled = currentScreen.handleKeyRepeat(i);
        }
    }

    public void refresh() {
        repaint();
    }

    @Override
    public void onProgress(int width, int height) {
        // Delegates with orientationChanged false, so the size is cached, forwarded once shown,
        // and repainted.
        onSizeChanged(width, height, false);
    }

    public void clearInstance() {
       instance = null;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Takes the item views (native text fields) off the screen by showing it again. */
    public void closeAll() {
        screenStack.refreshForm();
    }

    /** Busy while a screen has paused input, see BaseScreen2.setBusy. */
    @Override
    public void setActive(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Keeps the screen on for the given time in milliseconds; each call starts the time again. */
    public void keepAlive(int timeout) {
        final MidletView view = screenStack;
        // Turning the screen on is posted to the view instead of being done on the calling thread.
        view.post(new Runnable() {
            public void run() {
                view.setKeepScreenOn(true);
            }
        });
        // The pending off callback is removed before reposting, so each call restarts the timeout.
        // For example, keepAlive(30000) twice 10 s apart keeps the screen on until 40 s after the
        // first call.
        view.removeCallbacks(screenOff);
        view.postDelayed(screenOff, timeout);
    }

    /**
     * The field initializer runs during construction, so screenOff exists before any keepAlive
     * call can post it.
     */
    private final Runnable screenOff = new Runnable() {
        public void run() {
            screenStack.setKeepScreenOn(false);
        }
    };

}
