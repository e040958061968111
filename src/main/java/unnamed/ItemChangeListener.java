package unnamed;

public interface ItemChangeListener {
    /**
     * Called with the widget that was added or removed.
     */
    void onItemAdded(Widget item);
    void onItemRemoved(Widget item);
}
