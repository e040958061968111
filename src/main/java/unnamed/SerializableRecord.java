package unnamed;

import java.util.Vector;

/**
 * Base class for data transfer objects that use the simple item vector serialization
 */
public abstract class SerializableRecord implements BinaryRecord {

    /**
     * Subclasses append fields here in write(). getItems returns this same vector, not a copy.
     */
    protected Vector items = new Vector();

    public Vector getItems() {
        return items;
    }
}
