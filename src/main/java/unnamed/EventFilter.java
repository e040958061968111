package unnamed;

/**
 * Interface for filtering events
 */
public interface EventFilter {
    /**
     * Returns true to accept the given event for the item.
     */
    public boolean accept(Item listener, int event);
}
