/*
 * Pairs an owning record with an array of records; only the array can be read back.
 */
package unnamed;

public class ItemListHolder
{
    private final SerializableRecord owner;
    private SerializableRecord[] items;

    ItemListHolder(final SerializableRecord owner, final SerializableRecord[] items)
    {
        this.owner = owner;
        this.items = items;
    }

    public SerializableRecord[] getItems()
    {
        return items;
    }
}
