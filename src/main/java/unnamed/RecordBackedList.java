package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * The popular destinations of one transfer kind (cards, deposits, IBANs), one PopularChoiceItem
 * per record. A subclass sets recordStore and records, then calls init().
 */
public abstract class RecordBackedList {

    protected RecordStoreQuery recordStore;
    protected RecordEnumerator records;
    private final Vector destinations = new Vector();

    /**
     * Reads every record of records; a record that can't be read is left out.
     */
    protected void init() {
        while (records.hasNextRecord()) {
            try {
                int id = records.nextRecordId();
                PopularChoiceItem item = (PopularChoiceItem) Serializer.deserialize(recordStore.getRecord(id));
                item.setIndex(id);
                destinations.addElement(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An item whose title is already kept replaces the stored one.
     */
    public void save(PopularChoiceItem item) throws IOException {
        PopularChoiceItem old = find(item.getTitle());
        byte[] bytes = Serializer.serialize(item);
        if (old == null) {
            item.setIndex(RecordStoreUtil.addRecord(recordStore, bytes));
        } else {
            item.setIndex(RecordStoreUtil.updateRecord(recordStore, old.getIndex(), bytes));
            destinations.removeElement(old);
        }
        destinations.addElement(item);
    }

    public PopularChoiceItem find(String title) {
        for (int i = 0; i < destinations.size(); i++) {
            PopularChoiceItem item = (PopularChoiceItem) destinations.elementAt(i);
            if (item.getTitle() != null ? item.getTitle().equals(title) : title == null) {
                return item;
            }
        }
        return null;
    }

    public Vector getDestinations() {
        return destinations;
    }
}
