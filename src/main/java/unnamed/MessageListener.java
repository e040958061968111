package unnamed;

/**
 * Receives text messages for the user; implementations choose how to display them.
 */
public interface MessageListener {
    /**
     * Shows the given message.
     *
     * @param message message to be displayed
     */
    void onMessage(String message);

}
