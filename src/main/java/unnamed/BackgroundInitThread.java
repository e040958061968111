package unnamed;

class BackgroundInitThread extends Thread {

    final MainMidlet display;

    BackgroundInitThread(MainMidlet display) {
        this.display = display;

    }

    /**
     * Sets up the curve; the SMS receiver starts in initApp, once the settings it reads exist.
     */
    public void run() {
        EncryptionHelper.getInstance().initCurve();



    }
}
