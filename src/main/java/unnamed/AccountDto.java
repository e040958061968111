/*
 * Carries one account record, together with its balance details and statements, as a serializable
 * record. write queues the account, details and limit in that order, and read pulls them back in
 * the same order, so the two methods must change together. Equality depends only on the account
 * number. getTypeId returns 118, which SerialRegistry binds to this class.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class AccountDto extends SerializableRecord
{
    private int sequence;
    private DepositBalanceDto details;
    private DepositStatementsDto limit;
    /**
     * Defaults to 5 until setType or the two-argument constructor replaces it. It is neither
     * written nor read, so a decoded instance always has 5.
     */
    private byte type = 5;
    private DepositRecord account;

    public AccountDto()
    {
    }

    /**
     * account is still null when this runs, so a fresh DepositRecord is created and given the
     * number.
     */
    public AccountDto(String accountNumber)
    {
        if (account == null)
        {
            account = new DepositRecord();
        }
        account.setNumber(accountNumber);
    }

    public AccountDto(final DepositRecord account, final byte type)
    {
        this.account = account;
        this.setType(type);
    }

    public int getSequence()
    {
        return sequence;
    }

    public void setType(final byte type)
    {
        this.type = type;
    }

    public void setSequence(final int sequence)
    {
        this.sequence = sequence;
    }

    public void setLimit(final DepositStatementsDto limit)
    {
        this.limit = limit;
    }

    public void setDetails(final DepositBalanceDto details)
    {
        this.details = details;
    }

    public int getType()
    {
        return type;
    }

    public DepositRecord getAccount()
    {
        return account;
    }

    public DepositBalanceDto getDetails()
    {
        return details;
    }

    public DepositStatementsDto getLimit()
    {
        return limit;
    }

    /**
     * Two instances are equal when their accounts' numbers are equal. The sequence, the type, the
     * details and the limit are ignored, and a null account on either side throws
     * NullPointerException.
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof AccountDto))
        {
            return false;
        }

        final AccountDto accountDto = (AccountDto) o;
        if (!account.getNumber().equals(accountDto.account.getNumber()))
        {
            return false;
        }

        return true;
    }

    public String getAccountNumber()
    {
        // Returns null when no account is set; otherwise it returns the text of the account
        // number.
        return account == null ? null : account.getNumber().getText();
    }

    public Byte getAccountType()
    {
        return account == null ? null : account.getGroup();
    }

    /**
     * Appends the account, then the details, then the limit to the inherited items list; read
     * depends on this order.
     */
    public void write()
    {
        items.addElement(account);
        items.addElement(details);
        items.addElement(limit);
    }

    public int hashCode()
    {
        return account.hashCode();
    }

    public void read() throws UTFDataFormatException
    {
        // Each readObject result is cast to the type that write placed at the same position, so a
        // stream in another order throws ClassCastException.
        account = (DepositRecord) BitStreamDecoder.readObject();
        details = (DepositBalanceDto) BitStreamDecoder.readObject();
        limit = (DepositStatementsDto) BitStreamDecoder.readObject();
    }

    public byte getTypeId()
    {
        return 118;
    }
}
