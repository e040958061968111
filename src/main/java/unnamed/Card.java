package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

/**
 * A card kept on the device (card_db). PIN2, CVV2 and the loaded flag hold only for this
 * session and are not written; the rest is stored in the order read() expects.
 */
public class Card extends SerializableRecord {

    private int id;
    private String pan;
    private String pin2;
    private String cvv2;
    private String expMonth;
    private String expYear;
    private boolean loaded;
    /**
     * 5 as AccountDto's default: CardOptionsScreen lays out its buttons for types 5 and 6 only.
     */
    private Byte type = Byte.valueOf((byte) 5);
    private CardBalanceDto balance;
    private CardStatementsDto statements;
    private Date updateDate;

    public Card() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * The card screens show the PAN as their title.
     */
    public String getTitle() {
        return pan;
    }

    public String getPin2() {
        return pin2;
    }

    public void setPin2(String pin2) {
        this.pin2 = pin2;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    /**
     * Year then month, as the EXPIRE_DATE of the card messages.
     */
    public String getExpireDate() {
        return expYear + expMonth;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getType() {
        return type == null ? 0 : type.byteValue();
    }

    public CardBalanceDto getBalance() {
        return balance;
    }

    public void setBalanceInfo(CardBalanceDto balance) {
        this.balance = balance;
    }

    public CardStatementsDto getStatements() {
        return statements;
    }

    public void setStatements(CardStatementsDto statements) {
        this.statements = statements;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void write() {
        items.addElement(pan);
        items.addElement(expMonth);
        items.addElement(expYear);
        items.addElement(type);
        items.addElement(balance);
        items.addElement(statements);
        items.addElement(updateDate);
    }

    public void read() throws UTFDataFormatException {
        pan = BitStreamDecoder.readString();
        expMonth = BitStreamDecoder.readString();
        expYear = BitStreamDecoder.readString();
        type = BitStreamDecoder.readByte();
        balance = (CardBalanceDto) BitStreamDecoder.readObject();
        statements = (CardStatementsDto) BitStreamDecoder.readObject();
        updateDate = BitStreamDecoder.readDate();
    }

    /**
     * Matches the id 114 under which SerialRegistry registers this class.
     */
    public byte getTypeId() {
        return 114;
    }
}
