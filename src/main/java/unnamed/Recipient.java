/*
 * Serializable record, type id 125, holding one transfer; write queues fourteen fields and read
 * takes them back in the same order, with the type as a boxed byte, the cancel flag as a boxed
 * boolean and the inquiry result as a nested record. The title accessors are views of destination,
 * not fields of their own.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * A transfer kept on the device (transfer_db): its type (0 card to card, 1 card to deposit,
 * 2 deposit, 3 and 4 the two inter-bank IBAN kinds), source, destination, amount and the
 * server's result. The record id is the store's and is not written.
 */
public class Recipient extends SerializableRecord {

    /**
     * Set by the caller from the store and kept out of write and read, so read leaves it at
     * whatever value it already had.
     */
    private int recordId;
    private byte type;
    private String sourceNumber;
    private String destination;
    private String amount;
    private String currency;
    private String description;
    /**
     * Starts as an empty string, unlike the other string fields, so a transfer that never sets it
     * queues an empty string in write rather than null.
     */
    private String destinationOwner = "";
    private String destinationOwnerFirstName;
    private String refNum;
    private Date date;
    private Date statusDate;
    private String status;
    private boolean cancelable;
    private SerializableRecord transaction;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The destination as the favourites list keys it: TransferForm shows it again when the
     * transfer steps back, and a favourite saved from it is found and picked by it.
     */
    public String getTitle() {
        return destination;
    }

    public void setTitle(String title) {
        // Title and destination are one value: setting the title replaces the destination that
        // write stores.
        this.destination = title;
    }

    public String getForeignTitle() {
        // Also the destination; there is no separate foreign title.
        return destination;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestinationOwner() {
        return destinationOwner;
    }

    public void setDestinationOwner(String destinationOwner) {
        this.destinationOwner = destinationOwner;
    }

    public String getDestinationOwnerFirstName() {
        return destinationOwnerFirstName;
    }

    public void setDestinationOwnerFirstName(String destinationOwnerFirstName) {
        this.destinationOwnerFirstName = destinationOwnerFirstName;
    }

    public String getRefNum() {
        return refNum;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Keeps the server's inquiry result (CardTransactionDto or DepositTransferDto) with the
     * transfer.
     */
    public void setTransaction(SerializableRecord transaction) {
        this.transaction = transaction;
    }

    /**
     * Field order is the stored layout and must match read entry for entry; moving one entry
     * shifts every later field.
     */
    public void write() {
        // Boxed because items holds objects; read unboxes with byteValue, so a null from readByte
        // would throw NullPointerException.
        items.addElement(new Byte(type));
        items.addElement(sourceNumber);
        items.addElement(destination);
        items.addElement(amount);
        items.addElement(currency);
        items.addElement(description);
        items.addElement(destinationOwner);
        items.addElement(destinationOwnerFirstName);
        items.addElement(refNum);
        items.addElement(date);
        items.addElement(statusDate);
        items.addElement(status);
        // The shared Boolean constants carry the flag; read unboxes readOptionalBoolean, so a null
        // there would throw NullPointerException.
        items.addElement(cancelable ? Boolean.TRUE : Boolean.FALSE);
        // Written as a nested record and read back through readObject as a SerializableRecord.
        items.addElement(transaction);
    }

    public void read() throws UTFDataFormatException {
        // Reads strictly in write's order, each call taking the next value from BitStreamDecoder.
        type = BitStreamDecoder.readByte().byteValue();
        sourceNumber = BitStreamDecoder.readString();
        destination = BitStreamDecoder.readString();
        amount = BitStreamDecoder.readString();
        currency = BitStreamDecoder.readString();
        description = BitStreamDecoder.readString();
        destinationOwner = BitStreamDecoder.readString();
        destinationOwnerFirstName = BitStreamDecoder.readString();
        refNum = BitStreamDecoder.readString();
        date = BitStreamDecoder.readDate();
        statusDate = BitStreamDecoder.readDate();
        status = BitStreamDecoder.readString();
        cancelable = BitStreamDecoder.readOptionalBoolean().booleanValue();
        transaction = BitStreamDecoder.readObject();
    }

    /**
     * Matches the id 125 under which SerialRegistry registers this class.
     */
    public byte getTypeId() {
        return 125;
    }
}
