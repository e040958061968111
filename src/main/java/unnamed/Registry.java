package unnamed;

import java.util.Vector;

/**
 * Lookup interface that returns a Vector of matches by type and name, and supports removal by name
 * and clearing.
 */
public interface Registry {
    Vector lookup(String type, String name);

    void clear();

    void remove(String name);
}
