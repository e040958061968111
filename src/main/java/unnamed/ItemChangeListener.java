/*
 * Callback pair invoked with the StyledWidget that was added or removed.
 */
package unnamed;

public interface ItemChangeListener {
    void onItemAdded(StyledWidget item);
    void onItemRemoved(StyledWidget item);
}
