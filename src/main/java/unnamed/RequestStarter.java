package unnamed;

/**
 * Holds what a loan payment retry needs and starts it on a LoanPaymentRetryThread while the
 * loading screen is shown. There are two constructors: one stores a card, the other a reference.
 * Whichever is not given stays null, so the thread gets one or the other.
 */
public class RequestStarter implements Task
{
    final MainUIController controller;
    IndexedKeyDto request = null;
    Card listener = null;
    String reference = null;

    String url = null;

    RequestStarter(MainUIController controller, final IndexedKeyDto request, final String url, final Card listener)
    {
        this.controller = controller;
        this.request = request;
        this.url = url;
        this.listener = listener;
    }

    RequestStarter(MainUIController controller, final IndexedKeyDto request, final String url, final String reference)
    {
        this.controller = controller;
        this.request = request;
        this.url = url;
        this.reference = reference;
    }

    public void execute()
    {
        Thread t = new LoanPaymentRetryThread(this);
        // The loan list UI is built and passed to the loading screen before the loading screen is
        // shown and the thread started.
        controller.loadingScreen.showTitle("", controller.buildLoanListUI());
        controller.display.show(controller.loadingScreen);
        t.start();
    }
}
