/*
 * Stores branch records in a record store, each a TimedPayment that wraps a BranchDto and a date
 * and is serialized to bytes. getBranches decodes every record and writes its record id into the
 * object's status field. getBranchByName, addBranch and deleteBranch all rely on that id, so
 * deletion works on objects that came from this class. addBranch keeps one record per branch code
 * by deleting the earlier match before adding. The single instance is created on the first
 * getInstance call.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class BranchDao {

    private static final AppLogger logger = AppDebug.fromString("BranchDaoImpl");
    private static BranchDao instance;

    private BranchDao() {
    }

    /**
     * Decode failures are logged and yield null, which getBranches skips.
     */
    private TimedPayment deserializeBranch(byte[] bytes) {
        TimedPayment object = null;
        try {
            object = (TimedPayment) BitStreamDecoder.decodeAs(bytes, SerialRegistry.class);
        } catch (Exception e) {
            logger.error("Exception in read BranchInfo object from bytes");
        }
        logger.debug("get BranchInfo = " + object);
        return object;
    }

    private byte[] serializeBranch(TimedPayment o) {
        // Starts as an empty array, so a failed serialization returns zero bytes instead of null.
        byte[] returnValue = new byte[0];
        try {
            returnValue = Serializer.serialize(o);
            logger.debug("getBytesBranch.length = " + returnValue.length);
        } catch (IOException e) {
            logger.warn("exception happened in serialize BranchInfo");
        }
        return returnValue;
    }

    public static BranchDao getInstance() {
        if (instance == null) instance = new BranchDao();
        return instance;
    }

    public Vector getBranches() {
        logger.debug("........ getBranches from record-store");
        Vector list = new Vector();
        try {
            RecordStoreQuery rs = RecordStoreUtil.getBranchDb();
            RecordEnumerator re = rs.enumerateRecords(null, null, true);
            while (re.hasNextRecord()) {
                int id = re.nextRecordId();
                // Null here means the record could not be decoded; it is left out of the result
                // and the scan goes on.
                TimedPayment branchInfo = deserializeBranch(rs.getRecord(id));
                if (branchInfo == null) {
                    continue;
                }
                // The status field carries the record id so deleteBranch can later remove this
                // exact record.
                branchInfo.setStatus(id);
                list.addElement(branchInfo);
            }
        } catch (Exception e) {
            // Any store or enumeration failure ends the scan and returns the branches gathered so
            // far, possibly an empty list.
            e.printStackTrace();
        }
        return list;
    }

    public TimedPayment getBranchByName(String branchName) {
        TimedPayment result = null;
        final Vector branches = getBranches();
        // Scanning backwards returns the match nearest the end of the list when several records
        // share one branch code.
        for (int i = branches.size() - 1; i >= 0; i--) {
            if (((TimedPayment) branches.elementAt(i)).getPayload().getBranchCode().equals(branchName)) {
                result = (TimedPayment) branches.elementAt(i);
                break;
            }
        }
        return result;
    }

    public TimedPayment addBranch(BranchDto branch, Date date) {
        // Any earlier record with the same branch code is removed first, so adding acts as a
        // replace.
        TimedPayment sendSms = getBranchByName(branch.getBranchCode());
        if (sendSms != null) {
            deleteBranch(sendSms);
        }
        TimedPayment branchInfo = new TimedPayment();
        branchInfo.setPayload(branch);
        branchInfo.setDate(date);
        RecordStoreQuery rs = RecordStoreUtil.getBranchDb();
        byte[] branchBytes = serializeBranch(branchInfo);
        int id = RecordStoreUtil.addRecord(rs, branchBytes);
        // Same convention as getBranches: status holds the record id of the new record.
        branchInfo.setStatus(id);
        logger.debug("add branch info....  rs id: " + id);
        return branchInfo;
    }

    public void deleteBranch(TimedPayment branchInfo) {
        RecordStoreQuery rs = RecordStoreUtil.getBranchDb();
        // Expects the id set by getBranches or addBranch.
        int id = branchInfo.getStatus();
        RecordStoreUtil.deleteRecord(rs, id);
    }

    /**
     * This will delete all records from BRANCH Recordstore.
     */
    public void deleteAllBranches() {
        try {
            RecordStoreQuery rs = RecordStoreUtil.getBranchDb();
            RecordEnumerator re = rs.enumerateRecords(null, null, true);
            while (re.hasNextRecord()) {
                // Each record is deleted as the enumeration yields it; a failure stops the loop
                // and leaves the remaining records in place.
                RecordStoreUtil.deleteRecord(rs, re.nextRecordId());
            }
        } catch (RecordStoreException ex) {
            logger.error("Can not delete all Branches from recordStore. " +
                    ex.getClass().getName() + ".message = '" + ex.getMessage() + "'");
        }
    }
}
