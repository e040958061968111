/*
 * Finds registered rules whose dates fall in a given interval, across all keys or only keys not
 * marked deleted; recurring rules are expanded into one dated copy per occurrence.
 */
package unnamed;

public class HandlerResolver {

    private IdentityHashTable registry = new IdentityHashTable();
    private final IdentityObjectList cache = new IdentityObjectList();

    private SortedItemList collectMatches(CacheKey key, Interval interval, Interval scratch) {
        SortedItemList list = new SortedItemList();

        SortedItemList entries = (SortedItemList) registry.get(key);
        if (entries == null) {
            return list;
        }

        Object[] arr = entries.toObjectArray();
        for (int i = 0; i < arr.length; i++) {
            DateRule entry = (DateRule) arr[i];
            // The first null slot ends the scan of this key's entries.
            if (entry == null) {
                break;
            }

            RecurrenceRule generator = entry.getRange();
            if (generator != null) {
                // The shared scratch interval is reset to the query's lower bound for each
                // recurring entry. After each occurrence its lower bound moves to that date,
                // exclusive, so the next call yields a later date, and the loop ends when the rule
                // returns null.
                scratch.setLow(interval.getLow(), interval.isLowInclusive());
                while (true) {
                    CalendarDate next = generator.nextDate(entry, scratch);
                    if (next == null) {
                        break;
                    }
                    list.add(entry.withDate(next));
                    scratch.setLow(next, false);
                }
            } else if (entry.matches(interval)) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * With isDeleted true, every key is searched. With false, keys whose isDeleted() is true are
     * skipped.
     */
    private SortedItemList collect(Interval interval, boolean isDeleted) {
        // Keys are copied into an array sized by the registry's count before iterating.
        CacheKey[] keys = (CacheKey[]) registry.fillKeys(new CacheKey[registry.getSize()]);
        Interval scratch = new Interval(interval);
        SortedItemList result = new SortedItemList();
        for (int i = 0; i < keys.length; i++) {
            CacheKey k = keys[i];
            if (!isDeleted && k.isDeleted()) {
                continue;
            }
            result.addAll(collectMatches(k, interval, scratch));
        }
        return result;
    }

    public SortedItemList find(Interval interval) {
        return collect(interval, false);
    }

    public SortedItemList findAll(Interval interval) {
        return collect(interval, true);
    }
}
