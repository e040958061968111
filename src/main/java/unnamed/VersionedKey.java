/*
 * Pairs a mutable version with a ConstraintInfo key; equality compares only the keys' ids,
 * ignoring version.
 */
package unnamed;

public class VersionedKey {
    private int version;
    private ConstraintInfo key;

    public VersionedKey(int version, ConstraintInfo key) {
        this.version = version;
        this.key = key;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ConstraintInfo getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        boolean logCond = true;
        // The same instance is equal without further checks; objects that are not VersionedKey,
        // including null, are not equal.
        if (this != obj) {
            if (obj instanceof VersionedKey) {
                VersionedKey other = (VersionedKey) obj;
                // A missing key counts as Long.MIN_VALUE, so two VersionedKeys without keys
                // compare equal.
                long b1 = key == null ? Long.MIN_VALUE : key.getId().longValue();
                long b2 = other.getKey() == null ? Long.MIN_VALUE : other.getKey().getId().longValue();
                logCond = b1 == b2;
            } else {
                logCond = false;
            }
        }
        return logCond;
    }

    @Override
    public int hashCode() {
        // Keyless instances hash to 0.
        return key == null ? 0 : key.hashCode();
    }
}
