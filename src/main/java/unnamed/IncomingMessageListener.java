/*
 * Callback that receives each incoming message as a result provider.
 */
package unnamed;

public interface IncomingMessageListener {
    public void notifyIncomingMessage(ResultProvider message);
}
