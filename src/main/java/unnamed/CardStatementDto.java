/*
 * Statement line with an amount, a balance, a date and a statement number, written to and read
 * from the record stream under type id 11.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class CardStatementDto extends SerializableRecord {
    private MonetaryAmount amount;
    private MonetaryAmount balance;
    private Date transactionDate;
    private String statementNumber;

    public MonetaryAmount getAmount() {
        return amount;
    }

    public MonetaryAmount getBalance() {
        return balance;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    @Override
    public void write() {
        // The order added here must match the order read consumes them, or fields land in the
        // wrong members.
        items.addElement(amount);
        items.addElement(balance);
        items.addElement(transactionDate);
        items.addElement(statementNumber);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // Reads in the order write adds: two amounts, a date, then a string.
        amount = BitStreamDecoder.readTuple();
        balance = BitStreamDecoder.readTuple();
        transactionDate = BitStreamDecoder.readDate();
        statementNumber = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        return 11;
    }

    @Override
    public String toString() {
        return "CardStatementDto{" +
                "amount=" + amount + '\n' +
                ", balance=" + balance + '\n' +
                ", transactionDate=" + transactionDate + '\n' +
                ", statementNumber=" + statementNumber +
                '}';
    }
}
