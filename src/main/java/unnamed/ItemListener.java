/*
 * Two callbacks, each given the changed RecordStoreQuery and an int result code.
 */
package unnamed;

public interface ItemListener {
    void onItemAdded(RecordStoreQuery changedBase, int resultCode);

    void onItemRemoved(RecordStoreQuery changedBase, int resultCode);
}
