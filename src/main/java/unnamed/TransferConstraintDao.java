/*
 * Caches transfer constraints in memory, each wrapped with the record id it is stored under in the
 * constraints record store. The instance initializer loads the cache once through getConstraints.
 * After that, reads come from memory, and saveConstraint updates the store and the cache together.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class TransferConstraintDao {
    private static TransferConstraintDao instance;
    private static final AppLogger log = AppDebug.fromString("TransferConstraintDaoImp");
    Vector constraints;

    {
        // Runs before the constructor body; constraints is still null here, so getConstraints
        // reads the store and fills the field.
        constraints = getConstraints();
    }

    private TransferConstraintDao() {

    }

    public static TransferConstraintDao getInstance() {
        if (instance == null) {
            instance = new TransferConstraintDao();
        }
        return instance;
    }

    private byte[] serializeConstraint(ConstraintInfo transferConstraint) {
        byte[] byteService = new byte[0];
        try {
            byteService = Serializer.serialize(transferConstraint);
        } catch (IOException e) {
            log.warn("exception happened in serialize TransferConstraint");
        }
        return byteService;
    }

    /**
     * Searches from the newest entry backward by constraint id, skipping entries whose constraint
     * failed to decode, and returns null when none matches.
     */
    public VersionedKey findById(long id) {
        for (int i = constraints.size() - 1; i >= 0; i--) {
            ConstraintInfo key = ((VersionedKey) constraints.elementAt(i)).getKey();
            if (key != null && key.getId().longValue() == id) {
                return (VersionedKey) constraints.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Deletes the record of every cached entry equal to the new wrapper and drops it from the
     * cache, then adds a fresh record and caches the wrapper with the returned id. What counts as
     * equal is decided by VersionedKey.equals, with -1 as the new wrapper's version.
     */
    public VersionedKey saveConstraint(ConstraintInfo transferConstraintDto) {
        VersionedKey transferConstraint = new VersionedKey(-1, transferConstraintDto);
        RecordStoreQuery rs = RecordStoreUtil.getConstraintsDb();
        for (int i = constraints.size() - 1; i >= 0; i--) {
            if (transferConstraint.equals(constraints.elementAt(i))) {
                RecordStoreUtil.deleteRecord(rs, ((VersionedKey) constraints.elementAt(i)).getVersion());
                constraints.removeElementAt(i);
            }
        }

        int i = RecordStoreUtil.addRecord(rs, serializeConstraint(transferConstraint.getKey()));
        transferConstraint.setVersion(i);
        constraints.addElement(transferConstraint);
        return transferConstraint;
    }

    private ConstraintInfo deserializeConstraint(byte[] source) {
        ConstraintInfo transferConstraintDto = null;
        try {
            // read from byte input
            transferConstraintDto = (ConstraintInfo)BitStreamDecoder.decodeAs(source,SerialRegistry.class);
        } catch (Exception e) {
            log.error("Exception in read transferConstraintDto object from bytes");
        }
        return transferConstraintDto;
    }

    /**
     * Returns the cached Vector itself, so callers share the cache. If the store fails before the
     * Vector is created, the result is null; a later failure returns what was loaded.
     */
    public Vector getConstraints() {
        if (constraints != null) {
            return constraints;
        }
        log.debug("........ get TransferConstraints from record-store");
        try {
            RecordStoreQuery rs = RecordStoreUtil.getConstraintsDb();
            RecordEnumerator r2 = rs.enumerateRecords(null, null, true);
            constraints = new Vector(r2.numRecords() * 2);
            while (r2.hasNextRecord()) {
                int id = r2.nextRecordId();

                byte[] f2 = rs.getRecord(id);
                // A record that fails to decode is kept with a null constraint.
                VersionedKey constraint = new VersionedKey(id, deserializeConstraint(f2));
                constraints.addElement(constraint);
            }
        } catch (Exception e) {
            log.warn("cannot retrieve TransferConstraints from record-store");
            e.printStackTrace();
        }

        return constraints;
    }


}
