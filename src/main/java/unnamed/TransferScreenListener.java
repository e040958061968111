/*
 * Marker interface that adds nothing beyond ClosableConnection.
 */
package unnamed;

public interface TransferScreenListener extends ClosableConnection {
}
