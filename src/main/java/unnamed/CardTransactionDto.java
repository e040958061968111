/*
 * Card transaction record carried as a SerializableRecord. write appends the nine fields to the
 * inherited items list, and read refills them from BitStreamDecoder in the same fixed order, so
 * the two lists must always be changed together. Getters expose every field except userId.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class CardTransactionDto extends SerializableRecord {
  private Long userId;
  private Long requestId;
  private DepositNumber destinationDeposit;
  private MonetaryAmount amount;
  private String owner;
  private Long referenceNumber;
  private Boolean paymentId;
  private Byte currency;
  private Date date;

  public Long getRequestId() {
    return requestId;
  }

  public DepositNumber getDestinationDeposit() {
    return destinationDeposit;
  }

  public MonetaryAmount getAmount() {
    return amount;
  }

  public String getOwner() {
    return owner;
  }

  public Long getReferenceNumber() {
    return referenceNumber;
  }

  public Boolean getPaymentId() {
    return paymentId;
  }

  public Byte getCurrency() {
    return currency;
  }

  /**
   * Appends values in declaration order; read consumes them in exactly this sequence.
   */
  public void write() {
    items.addElement(userId);
    items.addElement(requestId);
    items.addElement(destinationDeposit);
    items.addElement(amount);
    items.addElement(owner);
    items.addElement(referenceNumber);
    items.addElement(paymentId);
    items.addElement(currency);
    items.addElement(date);
  }

  /**
   * Each field is taken by the decoder call for its type: destinationDeposit through readTimeSpan,
   * amount through readTuple, paymentId through readOptionalBoolean. The three Long fields are all
   * readLong calls, so only matching write keeps them in place.
   */
  public void read() throws UTFDataFormatException {
    userId = BitStreamDecoder.readLong();
    requestId = BitStreamDecoder.readLong();
    destinationDeposit = BitStreamDecoder.readTimeSpan();
    amount = BitStreamDecoder.readTuple();
    owner = BitStreamDecoder.readString();
    referenceNumber = BitStreamDecoder.readLong();
    paymentId = BitStreamDecoder.readOptionalBoolean();
    currency = BitStreamDecoder.readByte();
    date = BitStreamDecoder.readDate();
  }

  /**
   * Fixed value for every instance; LoanDto returns a different one.
   */
  public byte getTypeId() {
    return 13;
  }

  public Date getDate() {
    return date;
  }

  /**
   * destinationDeposit and owner are wrapped in single quotes, and null fields print as null.
   */
  public String toString() {
    return "CardTransactionDto{" +
        "userId=" + userId +
        ", requestId=" + requestId +
        ", destinationDeposit='" + destinationDeposit + '\'' +
        ", amount=" + amount +
        ", owner='" + owner + '\'' +
        ", referenceNumber=" + referenceNumber +
        ", paymentId=" + paymentId +
        ", currency=" + currency +
        ", date=" + date +
        '}';
  }
}
