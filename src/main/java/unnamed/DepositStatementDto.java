/*
 * Deposit statement line with a balance, an available balance, a date and a description, written
 * to and read from the record stream under type id 21.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class DepositStatementDto extends SerializableRecord {
    private MonetaryAmount balance;
    private MonetaryAmount availableBalance;
    private Date transactionDate;
    private String description;

    public MonetaryAmount getBalance() {
        return balance;
    }

    public MonetaryAmount getAvailableBalance() {
        return availableBalance;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    @Override
    public void write() {
        // Order must match read: two amounts, a date, then a string.
        items.addElement(balance);
        items.addElement(availableBalance);
        items.addElement(transactionDate);
        items.addElement(description);
    }

    @Override
    public void read() throws UTFDataFormatException {
        balance = BitStreamDecoder.readTuple();
        availableBalance = BitStreamDecoder.readTuple();
        transactionDate = BitStreamDecoder.readDate();
        description = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        return 21;
    }

    @Override
    public String toString() {
        // Each value is quoted and followed by a newline, except the description, which closes the
        // braces.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("DepositStatementDto{")
                .append("balance='").append(balance).append('\n')
                .append("', availableBalance='").append(availableBalance).append('\n')
                .append("', transactionDate='").append(transactionDate).append('\n')
                .append("', description='").append(description).append("'}");
        return stringBuffer.toString();
    }
}
