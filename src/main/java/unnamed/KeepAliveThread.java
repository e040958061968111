/*
 * Thread that repeatedly calls the window manager's keepAlive, each time sleeping somewhat less
 * than the timeout it has just passed.
 */
package unnamed;

import de.enough.polish.android.midlet.MidletBridge;

public class KeepAliveThread extends Thread {

    /**
     * Serializes keepAlive calls across all instances.
     */
    private static Object serviceLock=new Object();
		private static Object timerLock=new Object();
    private static boolean running = true;

    private boolean stopped = false;

    private KeepAliveThread() {

    }

    public static void startKeepAlive(){
        MidletBridge.a.c();
    }

    private void sendKeepAlive(int timeout) {
        synchronized (serviceLock) {

            StyleRegistry.windowManager.keepAlive(timeout);
        }
    }

    public static void stopKeepAlive(){
        MidletBridge.a.d();
    }


    @Override
    public void run() {
						long allocInterval = 9000;
        int timeout =10000;
				boolean firstRun = true ;
        while (!stopped) {
						sendKeepAlive(timeout);
            try {
                Thread.sleep(allocInterval);
            } catch (InterruptedException e) {
            }
						// After the first pass the interval grows from 9000 to 18000 ms and the
						// timeout from 10000 to 20000 ms, so each sleep stays at 90% of the
						// preceding timeout.
						if (firstRun){
							allocInterval = 18000;
							timeout =20000;
						}
            firstRun = false;
        }
    }
}
