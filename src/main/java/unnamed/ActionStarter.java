package unnamed;

/**
 * Starts the first step of a bill payment: from a card (billNumber holds the card) or from a
 * deposit (payId holds the deposit number). userKey is the bill id and secretKey the payment id.
 */
class ActionStarter implements Task
{
    final MainUIController controller;
    Card billNumber = null;
    String userKey = null;
    String secretKey = null;
    String payId = null;

    ActionStarter(MainUIController controller, final Card card, final String billId, final String paymentId)
    {
        this.controller = controller;
        this.billNumber = card;
        this.userKey = billId;
        this.secretKey = paymentId;
    }

    ActionStarter(MainUIController controller, final String deposit, final String billId, final String paymentId)
    {
        this.controller = controller;
        this.payId = deposit;
        this.userKey = billId;
        this.secretKey = paymentId;
    }

    public void execute()
    {
        // The loading screen goes up over the current one before the request thread starts.
        Thread t = new PayBillThread(this);
        controller.loadingScreen.showTitle("", controller.display.getCurrent());
        controller.display.show(controller.loadingScreen);
        t.start();
    }
}
