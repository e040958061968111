/*
 * Thread whose run initialises the EncryptionHelper singleton with the public key read from
 * Settings.
 */
package unnamed;

class RefreshThread extends Thread {
    final LoginScreen owner;

    RefreshThread(LoginScreen loginScreen) {
        super();
        owner = loginScreen;
    }

    @Override
    public void run() {
        EncryptionHelper.getInstance().init(Settings.readPublicKey());
    }
}
