package unnamed;

import java.util.Vector;

/**
 * Presents the logger record store as a list of UTF-8 strings, one per record.
 */
public class RecordStringStore implements Registry {

    /**
     * Opens the logger record store.
     */
    public RecordStringStore() {
        // Opens the store up front. The other methods open it again on each call, so the returned
        // handle is not kept.
        LoggerDbHelper.openLoggerDb();
    }

    // Sort an array of the number of items count on ascending order.
    private void sortAscending(int[] items, int count)
    {
        // Walk through each item from left to right in the array
        for (int current = 0; current < (count - 1); current++)
        {
            // Keep track of the index of the smallest element found so far
            int smallestIndex = current;
            // Walk through each item following the 'current'.  Select the item as the smallest from those already selected
            for (int i = current + 1; i < count; i++)
                if (items[smallestIndex] > items[i])
                    smallestIndex = i;
            // Swap the smallest element found with the current item
            int temp = items[current];
            items[current]= items[smallestIndex];
            items[smallestIndex] = temp;
        }
    }
    /**
     * Reads every record of the logger record store, ordered by record id,
     * and returns them decoded as UTF-8 strings.
     * @return Vector
     */
    public Vector lookup( String entityType, String ownerId )
    {
        Vector items = new Vector();
        try {
            RecordStoreQuery noticeStore = LoggerDbHelper.openLoggerDb();
            RecordEnumerator enumerator = noticeStore.enumerateRecords(null, null, true);
            // Sized from the record count before enumerating. The loop below fills one slot per
            // enumerated id.
            int[] ids = new int[2*noticeStore.getNumRecords()];
            int count = 0;
            while (enumerator.hasNextRecord())
                ids[ count++ ] = enumerator.nextRecordId();
            // The enumerator's order is not relied on. Sorting the ids returns records in
            // ascending record id order.
            sortAscending(ids, count);
            for(int i=0;i<count;i++)
            {
                byte[] rc = noticeStore.getRecord(ids[i]);
                // Each record is decoded as UTF-8. remove() writes through the same helper, so its
                // strings come back here.
                String item = new String(rc, "UTF-8");
                items.addElement( item );
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Deletes all records from the logger record store.
     */
    public void clear()
    {
        // Deletes one record per enumerated id. An exception stops the loop, leaving the remaining
        // records in place.
        try
        {
            RecordStoreQuery store = LoggerDbHelper.openLoggerDb();

            RecordEnumerator enm = (RecordEnumerator) store.enumerateRecords(null, null, true);
            while (enm.hasNextRecord())
                LoggerDbHelper.deleteLog( store, enm.nextRecordId() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the given string to the logger record store.
     *
     * @param item Str
     */
    public void remove(String item )
    {
        LoggerDbHelper.writeLog( LoggerDbHelper.openLoggerDb(), item );
    }


}
