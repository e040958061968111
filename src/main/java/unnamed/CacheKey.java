/*
 * Composite key whose equality and hash come from its primary key, its secondary key and the chain
 * of parent keys. Owner, description and the deleted flag play no part in either.
 */
package unnamed;

import java.util.Objects;

public class CacheKey {

    private boolean deleted;
    private String primaryKey;
    private String secondaryKey;
    private transient CacheKey parent;
    private IdentityObjectList owner;
    private String description;

    public CacheKey() {
        this(null, null, null, null, null);
    }

    public CacheKey(String primaryKey, String secondary, CacheKey parent, IdentityObjectList owner, String description) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondary;
        this.parent = parent;
        this.owner = owner;
        this.description = description;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Takes the primary key's hash, or else the secondary key's, and XORs in the parent's hash
     * recursively, so the parent chain must end without a cycle. Example: primary "a" (97) with a
     * parent whose primary is "b" (98) gives 97 ^ 98 = 3.
     */
    public long computeHash() {
        long hash;
        if(primaryKey != null)
            hash = primaryKey.hashCode();
        else if(secondaryKey != null)
            hash = secondaryKey.hashCode();
        else
            // identity hash when no key is set
            hash = super.hashCode();

        if(parent != null)
            hash ^= parent.computeHash();

        return hash;
    }

    /**
     * Equality compares primary key, secondary key and parent; a key with neither key set equals only itself.
     */
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(!(o instanceof CacheKey) || (primaryKey == null && secondaryKey == null))
            return false;
        CacheKey k = (CacheKey)o;
        return Objects.equals(primaryKey, k.primaryKey) && Objects.equals(secondaryKey, k.secondaryKey)
                && Objects.equals(parent, k.parent);
    }

    public int hashCode() {
        // The cast keeps only the low 32 bits of computeHash.
        return (int)computeHash();
    }
}
