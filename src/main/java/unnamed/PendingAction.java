/*
 * Deferred task that starts a card fetch on the controller with the captured request and listener
 * when executed.
 */
package unnamed;

class PendingAction implements Task {
    final MainUIController controller;
    Card request;
    Recipient listener;

    public PendingAction(MainUIController controller, Card request, Recipient listener) {
        this.controller = controller;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void execute() {
        controller.startCardFetch(request, listener);
    }
}
