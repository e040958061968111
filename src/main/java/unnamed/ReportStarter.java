/*
 * Starts loading card results: it shows the loading screen and then runs a CardResultThread that
 * is given this starter.
 */
package unnamed;

class ReportStarter implements Task
{
    final MainUIController controller;
    Card listener = null;

    public ReportStarter(MainUIController controller, final Card listener)
    {
        this.controller = controller;
        this.listener = listener;
    }

    public void execute()
    {
        Thread t = new CardResultThread(this);
        // The card options screen is built ahead of time and given to the loading screen as its
        // title target.
        CardOptionsScreen screen = CardOptionsScreen.create(MainUIController.getInstance(), listener);
        controller.loadingScreen.showTitle("", screen);
        controller.display.show(controller.loadingScreen);
        // The thread starts only after the loading screen is on display.
        t.start();
    }
}
