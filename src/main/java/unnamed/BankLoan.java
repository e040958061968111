package unnamed;

import java.io.IOException;
import java.util.Date;

/**
 * Loan entry whose identity, for equals and compareByKey, is the loan type's code. priority is
 * kept only in memory.
 */
public class BankLoan extends SerializableRecord {
    private LoanInfoDto loanType;
    private int priority;
    private Date date=null;
    

    /**
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    public int compareByKey(BankLoan b) {
        // Both this and b need a loan type with a non-null code; ordering follows the code's
        // compareTo.
        return loanType.getCode().compareTo(b.getLoanType().getCode());
    }      

    
    /**
     * @param order the priority to set
     */
    public void setPriority(int order) {
        this.priority = order;
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date) {
        this.date = date;
    }
            
    /**
     * @param type the type to set
     */
    public void setLoanType(LoanInfoDto type) {
        this.loanType = type;
    }
   
    /**
     * @return the date
     */
    public Date getDate() {
        return (Date)date;
    }

    /**
     * @return the type
     */
    public LoanInfoDto getLoanType() {
        return loanType;
    }
    
/**
     * Check for equality of this record with the supplied record.
     *
     * @param obj object to check for equality.
     *
     * @return true if both records have the same loan type code, else false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof BankLoan)) {
            return false;
        }

        BankLoan bankLoan = (BankLoan)obj;
        // Two loans are equal when their codes are equal, or when both codes are missing. A null
        // loan type counts as a null code.
        return ((loanType != null ? loanType.getCode() : null) != null) ? ((loanType !=
               null ? loanType.getCode() : null).equals(bankLoan.getLoanType()
                  !=
                  null ? bankLoan.getLoanType().getCode() : null)) :
               ((bankLoan.getLoanType() !=
                 null ? bankLoan.getLoanType().getCode() : null) == null);
    }

    /**
     * Overriding the serialize method from the super class so that to
     * serialize the fields of this DTO class.
     */
    public void write() {
        
        // Only loan type and date are written, in the order read expects; priority is not
        // serialized.
        items.addElement(loanType);        
        items.addElement(date);
        System.out.println("BankLoan write -> end");
    }


    public int hashCode() {
        return loanType!=null ? loanType.hashCode() : 0;
    }

    /**
     * Overriding the deserialize method from the super class so that to
     * deserialize the fields of this DTO class.
     *
     *
     */
    public void read() {
        try{
            // Must read in the same order that write adds items.
            loanType = (LoanInfoDto)  BitStreamDecoder.readObject();        
            date = BitStreamDecoder.readDate();
        }catch(IOException ex){
            // A read failure is only logged; fields not yet read keep their previous values.
            ex.printStackTrace();
        }
    }
    
    /**
     * Get the ID that identifies this class for serialization.
     *
     * @return the ID identifying this subclass
     */
    public byte getTypeId() {
        // Serialization id; it must differ from every other record type's id.
        return 111;
    }
}
