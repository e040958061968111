/*
 * Task that shows the controller's loading screen and then starts a CardThread given this task,
 * which carries the controller and card.
 */
package unnamed;

class PendingTask implements Task {
    final MainUIController controller;
    Card transaction;

    public PendingTask(MainUIController controller, Card transactionType) {
        this.controller = controller;
        this.transaction = transactionType;
    }

    @Override
    public void execute() {
        Thread thread = new CardThread(this);
        // The loading screen is given the current displayable before it replaces it on screen.
        controller.loadingScreen.showTitle("", controller.display.getCurrent());
        controller.display.show(controller.loadingScreen);
        thread.start();
    }
}
