/*
 * Holds a deposit's balance, available and blocked amounts, transaction date, permission flag,
 * deposit number and currency. These fields move through the SerializableRecord mechanism. write
 * queues the fields into the inherited items vector and read pulls them back from
 * BitStreamDecoder. Both must keep the same field order for a written record to read back
 * correctly.
 */
package unnamed;

public class DepositBalanceDto extends SerializableRecord {

    private MonetaryAmount balance;
    private MonetaryAmount availableBalance;
    private java.util.Date transactionDate;
    private Boolean permission;
    private DepositNumber depositNumber;
    private MonetaryAmount blockedAmount;
    private Byte currency;


    public DepositBalanceDto() {
    }

    public DepositNumber getDepositNumber() {
        return depositNumber;
    }

    public MonetaryAmount getAvailableBalance() {
        return availableBalance;
    }

    public MonetaryAmount getBalance() {
        return balance;
    }

    public java.util.Date getTransactionDate() {
        return transactionDate;
    }

    public MonetaryAmount getBlockedAmount() {
        return blockedAmount;
    }

    /**
     * Appends in the order balance, availableBalance, transactionDate, permission, depositNumber,
     * blockedAmount, currency. read consumes the fields in exactly this sequence.
     */
    @Override
    public void write() {

        items.addElement(balance);
        items.addElement(availableBalance);
        items.addElement(transactionDate);
        items.addElement(permission);
        items.addElement(depositNumber);
        items.addElement(blockedAmount);
        items.addElement(currency);


    }

    /**
     * Each decoder call consumes the next field in the stream. Reordering these lines, or the
     * matching lines in write, shifts every later field.
     */
    @Override
    public void read() {
        balance = (MonetaryAmount) BitStreamDecoder.readTuple();
        availableBalance = (MonetaryAmount) BitStreamDecoder.readTuple();
        transactionDate = (java.util.Date) BitStreamDecoder.readDate();
        permission = (Boolean) BitStreamDecoder.readOptionalBoolean();
        depositNumber = (DepositNumber) BitStreamDecoder.readTimeSpan();
        blockedAmount = (MonetaryAmount) BitStreamDecoder.readTuple();
        currency = (Byte) BitStreamDecoder.readByte();
    }

    /**
     * Type code 17 identifies this record class during serialization.
     */
    public byte getTypeId() {
        return 17;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DepositBalanceDto");
        sb.append("{\n  balance=").append(balance);
        sb.append('\n').append(", availableBalance=").append(availableBalance);
        sb.append('\n').append(", blockedAmount=").append(blockedAmount);
        sb.append('\n').append(", currency").append(currency);
        sb.append('\n').append(", transactionDate=").append(transactionDate);
        sb.append('\n').append(", permission=").append(permission);
        sb.append('\n').append(", depositNumber='").append(depositNumber).append("' \n");
        return sb.toString();
    }
}
