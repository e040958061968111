package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Read/Write ordered cheques to/from RecordStore
 *
 */
public class ChequeDaoImpl {

    private static final AppLogger log = AppDebug.fromString("ChequeDaoImp");
    private static ChequeDaoImpl instance;

    private ChequeDaoImpl() {
    }

    /**
     * Returns null on decode failure; getCheques then skips that record and reads the rest.
     */
    private ScheduledItem deserializeCheque(byte[] p) {
        ScheduledItem s;
        try {
            s = (ScheduledItem) BitStreamDecoder.decodeAs(p, SerialRegistry.class);
        } catch (Exception e) {
            log.error("Exception in read cheque object from bytes");
            s = null;
        }
        return s;
    }

    /**
     * Scans from the end; the item lands just after the last element it does not compare greater
     * than, or at index 0 when it compares greater than all. An empty vector gives index 0, and
     * equal times keep enumeration order.
     */
    private void insertSorted(ScheduledItem item, Vector cheques) {
        int i;

        for (i = cheques.size() - 1; i >= 0; --i) {
            // stops at the last element that the item does not compare greater than
            if (item.compareByTime((ScheduledItem) cheques.elementAt(i)) <= 0) {
                break;
            }
        }
        // inserts new item to found position
        cheques.insertElementAt(item, i + 1);
    }

    /**
     * singleton class: ensure single instantiation
     *
     * @return instance of ChequeDaoImpl
     */
    public static ChequeDaoImpl getInstance() {
        if (instance == null) {
            instance = new ChequeDaoImpl();
        }
        return instance;
    }

    private byte[] serializeCheque(ScheduledItem cheque) {
        byte[] p = new byte[0];
        try {
            p = Serializer.serialize(cheque);
        } catch (IOException e) {
            log.warn("exception happened in serialize cheque");
        }
        return p;
    }

    /**
     * A store error stops deletion partway, leaving only a log entry.
     */
    private void deleteAllCheques() {
        RecordEnumerator re;
        RecordStoreQuery rs;
        try {
            rs = RecordStoreUtil.getChequeDb();
            re = rs.enumerateRecords(null, null, true);
            while (re.hasNextRecord()) {
                RecordStoreUtil.deleteRecord(rs, re.nextRecordId());
            }
        } catch (RecordStoreException e) {
            log.error("RecordStoreException in delete all cheques: " + e.getMessage());
        }
    }

    /**
     * get all cheques from persistent storage
     * by enumerating records
     *
     * @return Vector of ScheduledItem<Cheque>
     */
    public Vector getCheques() {
        log.debug("........ getCheques from record-store");
        Vector cheques = new Vector();
        try {
            RecordStoreQuery rs = RecordStoreUtil.getChequeDb();
            RecordEnumerator re = rs.enumerateRecords(null, null, true);
            while (re.hasNextRecord()) {
                int id = re.nextRecordId();
                ScheduledItem item = deserializeCheque(rs.getRecord(id));
                if (item == null) {
                    continue;
                }
                // The record id is kept as the position so deleteCheque and mergeCheques can
                // remove this exact record.
                item.setPosition(id);
                insertSorted(item, cheques);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cheques;
    }

    /**
     * Search in *cheques* for *cheque*
     *
     * @param cheques vector of ScheduledItem
     * @param cheque  to be find
     * @return item if was found in cheques else null
     */
    public ScheduledItem findCheque(final Vector cheques, final ScheduledItem cheque) {
        ScheduledItem res = null;
        // Searches from the end, so the last element equal to cheque is returned; its position is
        // its record id.
        for (int i = cheques.size() - 1; i >= 0; --i) {
            if (cheque.equals(cheques.elementAt(i))) {
                res = (ScheduledItem) cheques.elementAt(i);
                break;
            }
        }
        return res;
    }

    /**
     * Deletes all persisted cheques
     * then adds given cheques to persistent storage
     *
     * @param source Source of the request
     * @param data   should save to persistent storage
     * @return last added cheque
     */
    public ScheduledItem saveCheques(ChequeDto[] data, String source) {
        // Old records are removed before writing; an empty array leaves the store empty and
        // returns null.
        deleteAllCheques();
        ScheduledItem s = null;
        final RecordStoreQuery rs = RecordStoreUtil.getChequeDb();
        for (ChequeDto iCheque : data) {
            s = new ScheduledItem((iCheque), source);
            int serialId = RecordStoreUtil.addRecord(rs, serializeCheque(s));
            s.setPosition(serialId);
        }
        return s;
    }

    public void deleteCheque(ScheduledItem record) {
        RecordStoreUtil.deleteRecord(RecordStoreUtil.getChequeDb(), record.getPosition());
    }

    /**
     * Add new cheques to persistent cheque storage
     * Overwrite if dto exist in db
     *
     * @param source Source of the request
     * @param cheques should save to persistent storage
     * @return last added cheque
     */
    public ScheduledItem mergeCheques(ChequeDto[] cheques, String source) {
        // Loaded once, so matches are checked only against records stored before this call, not
        // against cheques added in the loop.
        Vector chequesDB = getCheques();

        ScheduledItem item = null;
        RecordStoreQuery rs = RecordStoreUtil.getChequeDb();
        for (ChequeDto iCheque : cheques) {
            item = new ScheduledItem((iCheque), source);
            ScheduledItem temp = findCheque(chequesDB, item);
            if (temp != null) {
                // The old record is deleted and the item re-added, so it gets a new record id.
                RecordStoreUtil.deleteRecord(rs, temp.getPosition());
            }
            int serialId = RecordStoreUtil.addRecord(rs, serializeCheque(item));
            item.setPosition(serialId);
        }
        return item;
    }
}
