/*
 * Loan record carried as a SerializableRecord. write appends fifteen fields to the inherited items
 * list, and read refills them from BitStreamDecoder in the same order, so the two lists must
 * change together. Setters cover only loan number, amount, status, mine, payable, list status and
 * type. The counts, penalty, matured unpaid amount, payment account and date are filled only by
 * read. Wrapper fields stay null until set or read, and unboxing a null count or flag throws
 * NullPointerException.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class LoanDto extends SerializableRecord {
  private DepositNumber2 loanNumber;
  private MonetaryAmount amount;
  private String status;
  private Integer countOfPaid;
  private Integer countOfMaturedUnpaid;
  private Integer countOfImmatureUnpaid;
  private Integer delayForFirstUnpaid;
  private Double penalty;
  private MonetaryAmount totalMaturedUnpaidAmount;
  private String automaticPaymentAccountNumber;
  private Boolean mine;
  private Boolean payable;
  private String loanListStatus;
  private Byte type;
  private Date date;

  public DepositNumber2 getLoanNumber() {
    return loanNumber;
  }

  public void setLoanNumber(DepositNumber2 loanNumber) {
    this.loanNumber = loanNumber;
  }

  public void setMine(Boolean mine) {
    this.mine = mine;
  }

  public void setType(Byte type) {
    this.type = type;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setAmount(MonetaryAmount amount) {
    this.amount = amount;
  }

  public MonetaryAmount getAmount() {
    return amount;
  }

  public void setPayable(Boolean payable) {
    this.payable = payable;
  }

  public void setLoanListStatus(String loanListStatus) {
    this.loanListStatus = loanListStatus;
  }

  public String getStatus() {
    return status;
  }

  public Integer getCountOfPaid() {
    return countOfPaid;
  }

  public Integer getCountOfMaturedUnpaid() {
    return countOfMaturedUnpaid;
  }

  public Integer getCountOfImmatureUnpaid() {
    return countOfImmatureUnpaid;
  }

  public Integer getDelayForFirstUnpaid() {
    return delayForFirstUnpaid;
  }

  /**
   * Appends values in declaration order; read consumes them in this same sequence.
   */
  public void write() {
    items.addElement(loanNumber);
    items.addElement(amount);
    items.addElement(status);
    items.addElement(countOfPaid);
    items.addElement(countOfMaturedUnpaid);
    items.addElement(countOfImmatureUnpaid);
    items.addElement(delayForFirstUnpaid);
    items.addElement(penalty);
    items.addElement(totalMaturedUnpaidAmount);
    items.addElement(automaticPaymentAccountNumber);
    items.addElement(mine);
    items.addElement(payable);
    items.addElement(loanListStatus);
    items.addElement(type);
    items.addElement(date);
  }

  /**
   * loanNumber comes from readPercentage as a DepositNumber2, and both money amounts come from
   * readTuple. The three counts and the delay are four consecutive readInt calls, so only matching
   * write keeps them in their fields.
   */
  public void read() throws UTFDataFormatException {
    loanNumber = BitStreamDecoder.readPercentage();
    amount = BitStreamDecoder.readTuple();
    status = BitStreamDecoder.readString();
    countOfPaid = BitStreamDecoder.readInt();
    countOfMaturedUnpaid = BitStreamDecoder.readInt();
    countOfImmatureUnpaid = BitStreamDecoder.readInt();
    delayForFirstUnpaid = BitStreamDecoder.readInt();
    penalty = BitStreamDecoder.readDouble();
    totalMaturedUnpaidAmount = BitStreamDecoder.readTuple();
    automaticPaymentAccountNumber = BitStreamDecoder.readString();
    mine = BitStreamDecoder.readOptionalBoolean();
    payable = BitStreamDecoder.readOptionalBoolean();
    loanListStatus = BitStreamDecoder.readString();
    type = BitStreamDecoder.readByte();
    date = BitStreamDecoder.readDate();
  }

  /**
   * Fixed value for every instance; CardTransactionDto returns a different one.
   */
  public byte getTypeId() {
    return 26;
  }

  public Double getPenalty() {
    return penalty;
  }

  public MonetaryAmount getTotalMaturedUnpaidAmount() {
    return totalMaturedUnpaidAmount;
  }

  public String getAutomaticPaymentAccountNumber() {
    return automaticPaymentAccountNumber;
  }

  /**
   * Returns the Boolean itself, which is null until setMine or read fills it.
   */
  public Boolean isMine() {
    return mine;
  }

  public Boolean isPayable() {
    return payable;
  }

  public String getLoanListStatus() {
    return loanListStatus;
  }

  public Byte getType() {
    return type;
  }

  public Date getDate() {
    return date;
  }

  /**
   * type is left out, loanNumber and status are quoted, and the order differs from the field
   * order.
   */
  public String toString() {
    return "LoanDto{" +
      "loanNumber='" + loanNumber + '\'' +
      ", amount=" + amount +
      ", countOfPaid=" + countOfPaid +
      ", countOfMaturedUnpaid=" + countOfMaturedUnpaid +
      ", countOfImmatureUnpaid=" + countOfImmatureUnpaid +
      ", delayForFirstUnpaid=" + delayForFirstUnpaid +
      ", penalty=" + penalty +
      ", totalMaturedUnpaidAmount=" + totalMaturedUnpaidAmount +
      ", status='" + status + '\'' +
      ", automaticPaymentAccountNumber=" + automaticPaymentAccountNumber +
      ", isMine=" + mine +
      ", loanListStatus=" + loanListStatus +
      ", isPayable=" + payable +
      ", date=" + date +
      '}';
  }
}
