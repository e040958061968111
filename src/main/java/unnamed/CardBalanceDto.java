/*
 * Carries a card's number, two balances, transaction date and currency through the app's record
 * serialisation. write queues the fields and read restores them in the same order, so the two
 * methods must change together. toString masks the card number before printing it.
 */
package unnamed;

import java.util.Date;

/*DTO that has received card balance and another card info */
public class CardBalanceDto extends SerializableRecord {
	private PanNumber pan;

	private MonetaryAmount balance;

	private MonetaryAmount availableBalance;

	private Date transactionDate;

	private Byte currency;

	public PanNumber getPan() {
		return pan;
	}

	/* Balance of card defined in this dto. */
	public MonetaryAmount getBalance() {
		return balance;
	}

	/*
	*returns 'availableBalance' value
	*/
	public MonetaryAmount getAvailableBalance() {
		return availableBalance;
	}

	/* Date of the transaction. */
	public Date getTransactionDate() {
		return transactionDate;
	}

	/*
	*returns 'currency' value
	*/
	public Byte getCurrency() {
		return currency;
	}

	@Override
	public void write() {
		// Order is pan, balance, availableBalance, transactionDate, currency; type id 7 marks this
		// record when decoding.
		items.addElement(pan);
		items.addElement(balance);
		items.addElement(availableBalance);
		items.addElement(transactionDate);
		items.addElement(currency);
	}

	@Override
	public void read() {
		// The card number is read with readMoney and both balances with readTuple, matching
		// write's order.
		pan = BitStreamDecoder.readMoney();

		balance = BitStreamDecoder.readTuple();
		availableBalance = BitStreamDecoder.readTuple();

		transactionDate = BitStreamDecoder.readDate();

		currency = BitStreamDecoder.readByte();
	}

	@Override
	public byte getTypeId() {
		return 7;
	}

	@Override
	public String toString() {
		return "CardBalanceDto{\n" +
				", pan='" + MaskUtils.maskCardNumber(pan) + '\'' + '\n' +
				", balance=" + balance + '\n' +
				", availableBalance=" + availableBalance + '\n' +
				", currency=" + currency + '\n' +
				", transactionDate=" + transactionDate +
				'}';
	}
}
