package unnamed;

class BackgroundInitThread extends Thread {

    final MainMidlet display;

    BackgroundInitThread(MainMidlet display) {
        this.display = display;

    }

    /**
     * Curve setup finishes before the receiver starts, both on this thread.
     */
    public void run() {
        EncryptionHelper.getInstance().initCurve();
        AppConfig.startReceiver();



    }
}
