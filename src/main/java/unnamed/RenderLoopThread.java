/*
 * Drives the current display from a background thread. Each pass calls onUpdate on
 * StyleRegistry.currentDisplay and on every registered TimedCallback with one shared ClipRegion,
 * then repaints the dirty area. The loop aims at one pass every 200 ms and drops to one per second
 * when there is no active display or no event for 180000 ms. After a longer idle stretch it blocks
 * on the ScreenManager until woken, and stopLoop ends it at the next loop test.
 */
package unnamed;

public class RenderLoopThread extends Thread {
    protected static boolean paused;
    private static IdentityObjectList listeners;
    /**
     * Volatile, so the flag that stopLoop sets from another thread is seen; a pass already in
     * progress, including its sleep or wait, finishes first.
     */
    private volatile boolean stopRequested;
    /**
     * How far the last pass overran its 200 ms budget, sleep included; a 230 ms pass gives 30. It
     * is -1 until first measured.
     */
    long lastFrameDelta = -1;

    public static void addListener(TimedCallback listener) {
        if (listeners == null) {
            listeners = new IdentityObjectList();
        }
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(TimedCallback listener) {
        if (listeners != null) {
            listeners.removeObject(listener);
        }
    }

    public void stopLoop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        // set initial 5 FPS as default
        long delta = 200;
        ClipRegion clip = new ClipRegion();
        int idleEventLoopCount = 0;
        StyledWidget lastWindow;
        while (!stopRequested) {
            long startTime;
            try {
                lastWindow = StyleRegistry.currentDisplay;
                if (lastWindow == null || !lastWindow.isActive()) {
                    // While paused with nothing shown, the caches are cleared once and the flag is
                    // reset.
                    if (RenderLoopThread.paused) {
                        StyleRegistry.clearAll();
                        RenderLoopThread.paused = false;
                    }
                    // idle wait while there is no visible display
                    delta = 1000;
                    Thread.sleep(delta);
                    delta = 1000;
                    continue;
                }
                startTime = System.currentTimeMillis();
                if (
                        startTime - lastWindow.lastEventTime < 180000) {
                    lastWindow.onUpdate(startTime, clip);
                    if (RenderLoopThread.listeners != null) {
                        Object[] callbacks = RenderLoopThread.listeners.toArray();
                        for (int i = 0; i < callbacks.length; i++) {
                            TimedCallback callback = (TimedCallback) callbacks[i];
                            if (callback == null) {
                                // The first null entry ends the callback pass.
                                break;
                            }
                            callback.onUpdate(startTime, clip);
                        }
                    }
                    if (clip.isDirty()) {
                        // The +1 widens the repaint by one unit past the clip's width and height.
                        lastWindow.invalidate(clip.getX(), clip.getY(), clip.getWidth() + 1, clip.getHeight() + 1);
                        clip.reset();
                        lastWindow.flushFrame();
                    }
                    delta = System.currentTimeMillis() - startTime;
                    // A 35 ms pass sleeps 165 ms. A pass of 200 ms or more sets the MIN_VALUE
                    // marker, which later becomes a 10 ms sleep.
                    if (delta >= 200) {
                        delta = Integer.MIN_VALUE;
                    } else {
                        delta = 200 - delta;
                    }
                }
                else {
                    // seems the display is idle, jump to 1 FPS
                    if (delta != 1000) {
                        idleEventLoopCount = 0;
                        delta = 1000;
                    }// block until the screen manager wakes this thread
                    else if (++idleEventLoopCount > 20) {
                        idleEventLoopCount = 0;
                        ScreenManager manager = ScreenManager.getInstance();
                        if (manager != null) {
                            synchronized (manager) {
                                manager.setWaiting(true);
                                manager.wait();
                                continue;
                            }
                        }
                    }
                }
            }
            catch (InterruptedException ignored) {
                // An interrupt skips the sleep and starts the next pass.
                continue;
            }
            catch (Exception e) {
                e.printStackTrace();
                // Other errors are printed, and the loop waits 200 ms before retrying.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                continue;
            }
            try {
                // Dropping currentDisplay sends the next pass to the no-display branch, where the
                // pause is handled.
                if (RenderLoopThread.paused && StyleRegistry.windowManager.getCurrent() != lastWindow) {
                    StyleRegistry.currentDisplay = null;
                }
                if (delta == Integer.MIN_VALUE) {
                    Thread.sleep(10);
                } else {
                    Thread.sleep(delta);
                }
                lastFrameDelta = System.currentTimeMillis() -
                        startTime - 200;
            }
            catch (InterruptedException ignored) {
            }
            catch (Exception ignored) {
            }
        }
    }
}
