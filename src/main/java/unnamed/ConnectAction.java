/*
 * Shows the loading screen over whatever is currently displayed, then starts a CardLookupThread
 * with this action, so the lookup runs off the calling thread.
 */
package unnamed;

class ConnectAction implements Task {

    final MainUIController host;
    
    Card callback;

    public ConnectAction(MainUIController host, Card back) {
	this.host = host;
	this.callback = back;
    }

    public void execute() {
	Thread t = new CardLookupThread(this);
	
	host.loadingScreen.showTitle("", host.display.getCurrent());
	host.display.show(host.loadingScreen);

	t.start();	
    }
    
    
}
