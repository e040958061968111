/*
 * A singleton cache of the user's loans stored in a record store, each wrapped in an IndexedKeyDto
 * whose index is its record id. The in-memory Vector is loaded lazily on first use and kept sorted
 * by loan number string. Every add, save and remove changes both the store and the Vector.
 * Updating a loan deletes its old record and writes a new one, so its index changes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class UserLoanRepository {

    private static UserLoanRepository instance;
    private Vector loans;
    private static final AppLogger log = AppDebug.fromString("UserLoanDaoImpl");

    public static UserLoanRepository getInstance() {
        if (instance == null) {
            instance = new UserLoanRepository();
        }
        return instance;
    }

    /**
     * Scans from the front past every entry whose number compares less than or equal, so equal
     * numbers land after existing ones. Comparison uses String.compareTo: inserting "150" into
     * ["100", "205"] stops at 1, while "99" would sort after "205".
     */
    private void insertSorted(IndexedKeyDto userLoan) {
        final String interested = userLoan.getKey().getLoanNumber().getValue();
        int low = 0;
        int high = loans.size();
        while (low < high && interested.compareTo(((IndexedKeyDto) loans.elementAt(low)).
                getKey().getLoanNumber().getValue()) >= 0) {

            low++;
        }
        loans.insertElementAt(userLoan, low);

    }


    private byte[] toBytes(LoanDto loanDto) {
        final IndexedKeyDto indexedKeyDto = new IndexedKeyDto();
        indexedKeyDto.setKey(loanDto);

        // The stored enabled flag mirrors whether the loan is the user's own.
        indexedKeyDto.setEnabled(loanDto.isMine().booleanValue());

        return serialize(indexedKeyDto);
    }

    private byte[] serialize(IndexedKeyDto indexedKeyDto) {
        // On IOException the empty array is returned, so callers store an empty record.
        byte[] getBytesLoan = new byte[0];
        try {
            getBytesLoan = Serializer.serialize(indexedKeyDto);
        } catch (IOException e) {
            log.debug("exception in  getBytesLoan.length");
            e.printStackTrace();
        }

        log.debug("getBytesLoan.length = " + getBytesLoan.length);
        return getBytesLoan;
    }

    public Vector getLoans() {
        // The first call reads every record, sets each wrapper's index to its record id and
        // inserts it in sorted order. An exception stops loading and keeps what was read so far.
        if (loans == null) {
            log.debug("........ getLoans from record-store");
            loans = new Vector();
            try {

                final RecordStoreQuery rs = RecordStoreUtil.getUserLoanDb();
                final RecordEnumerator recordEnumerator = rs.enumerateRecords(null, null, true);
                int id;
                IndexedKeyDto indexedKeyDto;
                while (recordEnumerator.hasNextRecord()) {
                    id = recordEnumerator.nextRecordId();
                    final byte[] getBytesLoan = rs.getRecord(id);
                    log.debug("getLoans........ id: " + id);
                    indexedKeyDto = deserializeLoan(getBytesLoan);
                    indexedKeyDto.setIndex(id);
                    insertSorted(indexedKeyDto);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return loans;
    }

    public IndexedKeyDto findLoan(String loanId) {
        if (loans == null) {
            loans = getLoans();
        }
        // A linear search by exact loan number; it returns null when nothing matches.
        for (int i = loans.size() - 1; i >= 0; i--) {
            if (((IndexedKeyDto) loans.elementAt(i)).getKey().getLoanNumber().getValue().equals(loanId)) {
                return ((IndexedKeyDto) loans.elementAt(i));
            }
        }

        return null;
    }

    public IndexedKeyDto addLoan(LoanDto loan) {
        int id;
        if (loans == null) {
            loans = getLoans();
        }
        String loanId = loan.getLoanNumber().getValue();

        // remove record from db if exists an update with new one
        final IndexedKeyDto record = findLoan(loanId);
        // A stored loan with the same number passes its status and payable flag to the new one. It
        // is then removed from store and cache before the new record is written.
        if (record != null) {
            // keep status and payable flag from the stored record
            loan.setStatus(record.getKey().getStatus());
            loan.setPayable(record.getKey().isPayable());
            removeLoan(record);
        }

        id = RecordStoreUtil.addRecord(RecordStoreUtil.getUserLoanDb(), toBytes(loan));
        log.debug("add ....  rs id: " + id);

        final IndexedKeyDto indexedLoanDto = new IndexedKeyDto(id, loan);
        indexedLoanDto.setEnabled(true);
        insertSorted(indexedLoanDto);

        return indexedLoanDto;
    }

     public IndexedKeyDto saveBaseLoan(LoanDto2 baseLoan) {
        if (loans == null) {
            loans = getLoans();
        }

        IndexedKeyDto record = findLoan(baseLoan.getLoanNumber().getValue());
        LoanDto loanDto;
        // A new loan is built from the base fields, marked as the user's own, enabled when details
        // are available, and inserted into the cache. getDetailAvailable must not be null.
        if (record == null) {
            record = new IndexedKeyDto();
            loanDto = new LoanDto();
            loanDto.setLoanNumber(baseLoan.getLoanNumber());
            loanDto.setAmount(baseLoan.getAmount());
            loanDto.setStatus(baseLoan.getStatus());
            loanDto.setMine(new Boolean(true));
            loanDto.setLoanListStatus(baseLoan.getLoanListStatus());
            loanDto.setPayable(baseLoan.getIsPayable());
            loanDto.setType(baseLoan.getCurrency());
            record.setKey(loanDto);
            record.setEnabled(baseLoan.getDetailAvailable().booleanValue());
            insertSorted(record);
        } else {
            // loanDto is part of record (IndexKeyDto object)
            loanDto = record.getKey();
            // An existing entry's old record is deleted first. The entry is then updated in place,
            // keeping its loan number and type.
            RecordStoreUtil.deleteRecord(RecordStoreUtil.getUserLoanDb(), record.getIndex());
            loanDto.setAmount(baseLoan.getAmount());
            loanDto.setStatus(baseLoan.getStatus());
            loanDto.setMine(new Boolean(true));
            loanDto.setLoanListStatus(baseLoan.getLoanListStatus());
            loanDto.setPayable(baseLoan.getIsPayable());
            record.setEnabled(baseLoan.getDetailAvailable().booleanValue());
        }


        final int id = RecordStoreUtil.addRecord(RecordStoreUtil.getUserLoanDb(), serialize(record));
        log.debug("add ....  rs id: " + id);
        // Both branches write a fresh record and store its new id as the index.
        record.setIndex(id);

        return record;
    }

    public IndexedKeyDto deserializeLoan(byte[] byteArray) {
        try {

            // Returns null after logging if decoding fails for any reason.
            return ((IndexedKeyDto) BitStreamDecoder.decodeAs(byteArray, SerialRegistry.class));

        } catch (Exception e) {
            log.error("Exception in read userLoan object from bytes");
        }
        return null;
    }

    public void addBaseLoans(LoansDto loansDto) {
        LoanDto2[] baseLoans = loansDto.getLoans();
        log.debug("baseLoans.length = " + baseLoans.length);
        // Processed from last to first, with each loan going through saveBaseLoan.
        for (int i = baseLoans.length - 1; i >= 0; i--) {
           saveBaseLoan(baseLoans[i]);
        }
    }

    public void removeLoan(IndexedKeyDto loan) {
        if (loans == null) {
            loans = getLoans();
        }
        RecordStoreUtil.deleteRecord(RecordStoreUtil.getUserLoanDb(), loan.getIndex());
        // Vector.removeElement drops the first element equal to the argument.
        loans.removeElement(loan);
    }

    private UserLoanRepository() {
    }
}
