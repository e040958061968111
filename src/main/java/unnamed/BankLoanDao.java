/*
 * Stores bank loans as serialized records in the loan record store. Each read decodes every record
 * afresh, stamps the loan with its record id as its priority, and keeps the list ordered by the
 * loan's key comparison. That priority is the record id that deleteLoan later removes. Creating a
 * loan first deletes a stored loan with the same type code, so the new one replaces it.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class BankLoanDao {
    private static BankLoanDao instance;
    private static final AppLogger log = AppDebug.fromString("BankLoanDaoImpl");


    private BankLoanDao() {
    }

    /**
     * Scans backward past every element that compares greater, then inserts after the stop point,
     * so equal keys keep their arrival order. Example: keys [1,3,5] plus 4 stops at index 1 and
     * inserts at index 2.
     */
    private void insertSorted(Vector loans, BankLoan bankLoan) {
        int i = loans.size() - 1;
        for (; i >= 0 && bankLoan.compareByKey(((BankLoan) loans.elementAt(i))) < 0; i--) {
        }
        loans.insertElementAt(bankLoan, i + 1);
    }

    public static BankLoanDao getInstance() {
        if (instance == null) {
            instance = new BankLoanDao();

        }
        return instance;
    }

    private byte[] serializeLoan(BankLoan bankLoan) {
        byte[] byteLoan = new byte[0];
        try {
            byteLoan = Serializer.serialize(bankLoan);
        } catch (IOException e) {
            log.warn("exception happened in serialize loan");
        }
        log.debug("getBytesLoan.length = " + byteLoan.length);
        return byteLoan;
    }

    /**
     * Reloads the whole store on each call and returns the last match in sorted order, or null
     * when no loan has this type code.
     */
    public BankLoan findLoan(String loanTypeCode) {
        Vector bankLoans = getBankLoans();
        for (int i = bankLoans.size() - 1; i >= 0; i--) {
            if (((BankLoan) bankLoans.elementAt(i)).getLoanType().getCode().equals(loanTypeCode)) {
                return (BankLoan) bankLoans.elementAt(i);
            }
        }
        return null;
    }

    public BankLoan createLoan(LoanInfoDto loanType, Date installmentDate) {
        BankLoan loan = findLoan(loanType.getCode());
        if (loan != null) {
            deleteLoan(loan);
        }
        loan = new BankLoan();
        loan.setLoanType(loanType);
        loan.setDate(installmentDate);
        int i = RecordStoreUtil.addRecord(RecordStoreUtil.getBankLoanDb(), serializeLoan(loan));
        // The priority is set only after serializing, so the stored bytes do not carry it;
        // getBankLoans restores it from the record id.
        loan.setPriority(i);
        return loan;
    }

    /**
     * Logs and returns null when decoding fails.
     */
    public BankLoan deserializeLoan(byte[] source) {
        BankLoan bankLoan = null;
        try {
            bankLoan = (BankLoan) BitStreamDecoder.decodeAs(source, SerialRegistry.class);
        } catch (Exception e) {
            log.error("Exception in read bankLoan object from bytes");
            e.printStackTrace();
        }
        return bankLoan;


    }

    public Vector getBankLoans() {
        log.debug("........ getBankLoans from record-store");
        Vector loans = new Vector();
        try {
            RecordStoreQuery rs = RecordStoreUtil.getBankLoanDb();
            // No filter or comparator is given, so the store's order is not relied on; the
            // ordering comes from insertSorted.
            RecordEnumerator r = rs.enumerateRecords(null, null, true);
            int id;
            byte[] f;
            BankLoan loan;
            while (r.hasNextRecord()) {
                id = r.nextRecordId();
                f = rs.getRecord(id);

                loan = deserializeLoan(f);
                loan.setPriority(id);
                insertSorted(loans, loan);

            }
        } catch (Exception e) {

            // Any failure ends the read, and the loans collected so far are still returned.
            e.printStackTrace();
        }
        return loans;
    }

    public void deleteLoan(BankLoan loan) {

        RecordStoreUtil.deleteRecord(RecordStoreUtil.getBankLoanDb(), loan.getPriority());

    }


}
