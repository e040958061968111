/*
 * Singleton that stores bill payments in the bill record store and reads them back. addBill fills
 * the shared currentBill, stamps a pay time, serializes it and adds it as a record. getBills
 * rebuilds the bills vector from every record, newest first by pay time. deleteBill scans the
 * records and removes the first whose decoded bill matches on six dto fields. Because currentBill
 * is shared, setCurrentBill run beforehand makes addBill keep that earlier dto and copy only the
 * incoming reference number.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class BillDaoImpl {

    private static final AppLogger log = AppDebug.fromString("BillDaoImpl");
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BillDaoImpl instance;
    private Bill currentBill;
    /**
     * Replaced by a fresh vector on each getBills call; insertSorted writes into whichever vector
     * is current.
     */
    Vector bills = null;

    private BillDaoImpl() {

    }

    /**
     * Returns null when decoding fails. In getBills that null reaches insertSorted, whose
     * getBillDto call throws, and the catch there logs it, so the record is skipped.
     */
    private Bill deserializeBill(byte[] p) {
        Bill b;
        try {
            b = (Bill) BitStreamDecoder.decodeAs(p, SerialRegistry.class);
        } catch (Exception e) {
            log.error("Exception in read billDto object from bytes");
            b = null;
            e.printStackTrace();
        }
        log.debug("get billDto = " + b);
        return b;
    }

    /**
     * Matches on pay id, id, amount, currency, reference number and pay time. A null among the
     * first bill's fields throws, and deleteBill's catch then stops the scan.
     */
    private boolean isSameBill(Bill bill, Bill _bill) {
        return (bill.getBillDto().getPayId().equals(_bill.getBillDto().getPayId()) &&
                bill.getBillDto().getId().equals(_bill.getBillDto().getId()) &&
                bill.getBillDto().getAmount().equals(_bill.getBillDto().getAmount()) &&
                bill.getBillDto().getCurrency().equals(_bill.getBillDto().getCurrency()) &&
                bill.getBillDto().getReferenceNumber().equals(_bill.getBillDto().getReferenceNumber()) &&
                bill.getBillDto().getPayTime().equals(_bill.getBillDto().getPayTime()));
    }

    /**
     * singleton class: ensure single instantiation
     *
     * @return instance of BillDaoImpl
     */
    public static BillDaoImpl getInstance() {
        if (instance == null) {
            instance = new BillDaoImpl();
        }
        return instance;
    }

    /**
     * Insert given object into bills descending by pay time
     * <p>
     * Assumptions
     * * All bills have a pay time
     *
     * @param item Bill instance
     */
    private void insertSorted(Bill item) {
        try {
            int p;
            // Example: with pay times 300, 200, 100 and t = 200, the loop passes 300 and 200 (200
            // <= 200) and stops at p = 2, giving 300, 200, new 200, 100. An equal time therefore
            // lands after the existing ones.
            long t = item.getBillDto().getPayTime().getTime();
            // skip bills paid at or after this one
            for (p = 0; (p < (bills.size())) &&
                    (t <= ((Bill) bills.elementAt(p)).getBillDto().getPayTime().getTime()); ++p) {
            }

            // insert new "item" to that position
            bills.insertElementAt(item, p);
        } catch (Exception e) {
            log.debug("Exception in insertToSortedVector method in BillDaoImpl   " + e.getMessage());
        }
    }

    private byte[] serializeBill(Bill b) {
        // On failure the empty array is returned rather than null; addBill does not store it.
        byte[] p = new byte[0];
        try {
            p = Serializer.serialize(b);
            log.debug("getBytesBill.length = " + p.length);
        } catch (IOException e) {
            log.warn("exception happened in serialize bill");
        }
        return p;
    }

    public Bill addBill(CardBillPaymentDto bill, String source) {

        int id;

        // An existing currentBill keeps its own dto; only the reference number is taken from the
        // incoming payment.
        if (this.currentBill != null) {
            this.currentBill.getBillDto().setReferenceNumber(bill.getReferenceNumber());
        } else {
            this.currentBill = new Bill();
            this.currentBill.setBillDto(bill);
        }
        // A missing pay time becomes the current time, so getBills can always sort the stored
        // bill.
        this.currentBill.getBillDto().setPayTime((bill.getPayTime() != null) ? bill.getPayTime() : new Date());
        this.currentBill.setSource(source);

        RecordStoreQuery rs = RecordStoreUtil.getBillDb();
        byte[] data = serializeBill(this.currentBill);
        // serializeBill signals failure with an empty array. Returning here keeps an empty record
        // out of the store; the bill is still returned, but without a record id.
        if (data.length == 0) {
            log.error("bill not stored: serialization failed");
            return this.currentBill;
        }
        id = RecordStoreUtil.addRecord(rs, data);
        log.debug("add ....  rs id: " + id);
        // The record id from the store becomes the bill's id for later lookups.
        this.currentBill.setId(id);
        return this.currentBill;
    }

    public Vector getBills() {
        log.debug("........ getBills from record-store");
        this.bills = new Vector();
        try {
            RecordStoreQuery rs = RecordStoreUtil.getBillDb();
            RecordEnumerator re = rs.enumerateRecords(null, null, true);
            while (re.hasNextRecord()) {
                insertSorted(deserializeBill(rs.getRecord(re.nextRecordId())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.bills;
    }

    public void deleteBill(Bill _bill) {
        RecordStoreQuery rs;
        RecordEnumerator re;
        try {
            rs = RecordStoreUtil.getBillDb();
            re = rs.enumerateRecords(null, null, true);
            while (re.hasNextRecord()) {
                int id = re.nextRecordId();
                Bill b = deserializeBill(rs.getRecord(id));
                // Undecodable records come back null and are passed over instead of being
                // compared.
                if (b != null && isSameBill(_bill, b)) {
                    RecordStoreUtil.deleteRecord(RecordStoreUtil.getBillDb(), id);
                    // Only the first matching record is removed; any duplicates stay in the store.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Primes currentBill so that the next addBill keeps this dto and source instead of building a
     * new bill.
     */
    public void setCurrentBill(CardBillPaymentDto bill, String billingId) {
        this.currentBill = new Bill();
        this.currentBill.setBillDto(bill);
        this.currentBill.setSource(billingId);
    }
}
