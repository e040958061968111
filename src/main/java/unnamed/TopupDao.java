/*
 * A singleton that keeps top-up entries in a record store with one record per entry. saveTopups
 * clears the store and writes each entry wrapped in a PayloadDto, setting the wrapper's version to
 * the new record id. loadTopups reads every record back and decodes it. It skips records that fail
 * to decode and tags each result with its record id.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class TopupDao {

    private static final AppLogger log = AppDebug.fromString("TopupDaoImpl");
    private static TopupDao instance = null;

    private TopupDao() {
    }

    public static TopupDao getInstance() {
        if (instance == null) {
            instance = new TopupDao();
        }
        return instance;
    }

    /**
     * Returns an empty byte array when serialization throws. The empty record is still stored, and
     * on load it is likely to decode to null and be skipped.
     */
    private byte[] serializeTopups(PayloadDto topupList) {
        byte[] bytes = new byte[0];
        try {
            bytes = Serializer.serialize(topupList);
        } catch (IOException e) {
            log.warn("exception happened in serialize topupList");
        }
        return bytes;
    }

    private void clearStore() {
        try {
            RecordEnumerator enumerator = RecordStoreUtil.getTopupDb().enumerateRecords(null, null, true);
            while (enumerator.hasNextRecord()) {
                RecordStoreUtil.deleteRecord(RecordStoreUtil.getTopupDb(), enumerator.nextRecordId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the wrapper for the last entry, or null when the list is empty. Earlier
     * wrappers are not kept.
     */
    public PayloadDto saveTopups(TopupListDto topupListDto) {
        log.debug("start update record stor");
        clearStore();
        TopupInfoDto[] topupList = topupListDto.getTopupInfos();
        PayloadDto topupDtoWithKey = null;
        RecordStoreQuery topupStore = RecordStoreUtil.getTopupDb();
        int i = 0;
        for (int e = topupList.length; i < e; i++) {
            log.debug("topup list in DaoImpl  " + topupList[i].toString());
            topupDtoWithKey = new PayloadDto(topupList[i]);
            int key = RecordStoreUtil.addRecord(topupStore, serializeTopups(topupDtoWithKey));
            topupDtoWithKey.setVersion(key);
        }
        return topupDtoWithKey;
    }

    /**
     * Any decoding failure is logged and yields null instead of an exception.
     */
    public PayloadDto deserializeTopup(byte[] serialized) {
        PayloadDto topupDtoWithKey = null;
        try {
            topupDtoWithKey = (PayloadDto) BitStreamDecoder.decodeAs(serialized, SerialRegistry.class);
        } catch (Exception e) {
            log.error("Exception in read topup object from bytes");
            e.printStackTrace();
        }
        return topupDtoWithKey;
    }

    public Vector loadTopups() {
        log.debug("........ getTopup from record-store");
        Vector topupList = new Vector();
        try {

            RecordStoreQuery topupStore = RecordStoreUtil.getTopupDb();

            RecordEnumerator enm = (RecordEnumerator) topupStore.enumerateRecords(null, null, true);

            while (enm.hasNextRecord()) {
                int key = enm.nextRecordId();
                byte[] serializedTopup = topupStore.getRecord(key);
                PayloadDto topupDtoWithKey = deserializeTopup(serializedTopup);
                if (topupDtoWithKey == null) {
                    continue;
                }
                topupDtoWithKey.setVersion(key);

                // Inserting at position 0 puts the records in the reverse of the enumeration
                // order.
                topupList.insertElementAt(topupDtoWithKey, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topupList;
    }

}
