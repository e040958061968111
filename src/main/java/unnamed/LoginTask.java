/*
 * Task holding a card, a title and two strings taken from the given amount. When executed, it
 * shows the loading screen and starts a TopupThread that is given this task.
 */
package unnamed;

class LoginTask implements Task {

    Card account;
    String userId;
    String pin;
    String title;
    final MainUIController app;

    LoginTask(final MainUIController app, final String title, final MonetaryAmount serviceId, final Card account) {
        this.app = app;
        this.account = null;
        userId = null;
        pin = null;
        this.title = null;
        this.account = account;
        userId = serviceId.getFormatted();
        pin = serviceId.getCurrency().toString();
        this.title = title;
    }

    @Override
    public void execute() {
        final Thread requester = new TopupThread(this);
        // The loading screen is set up with an empty title over the current screen and shown
        // before the thread starts.
        app.loadingScreen.showTitle("", app.display.getCurrent());
        app.display.show(app.loadingScreen);
        requester.start();
    }
}
