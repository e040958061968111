/*
 * Serializable deposit record with type id 19. It holds a deposit number, group, currency,
 * composite IBAN key, status and an optional cheque flag. write() queues the six fields into
 * items, and read() decodes them in the same order. Only the number can be set from outside, as a
 * string that DepositNumber.of converts. The class also exposes shared boxed Integer and Byte
 * constants.
 */
package unnamed;

public class DepositRecord extends SerializableRecord {
    public static final Integer INT_0 = new Integer(0);
    public static final Integer INT_2 = new Integer(2);
    public static final Integer INT_3 = new Integer(3);
    public static final Integer INT_4 = new Integer(4);
    public static final Integer INT_5 = new Integer(5);
    public static final Integer INT_6 = new Integer(6);
    public static final Integer INT_7 = new Integer(7);
    public static final Integer INT_8 = new Integer(8);
    public static final Integer INT_9 = new Integer(9);

    public static final Byte BYTE_0 = new Byte((byte) 0);
    public static final Byte BYTE_1 = new Byte((byte) 1);
    public static final Byte BYTE_2 = new Byte((byte) 2);
    public static final Byte BYTE_3 = new Byte((byte) 3);
    public static final Byte BYTE_4 = new Byte((byte) 4);
    public static final Byte BYTE_5 = new Byte((byte) 5);
    public static final Byte BYTE_6 = new Byte((byte) 6);
    public static final Byte BYTE_7 = new Byte((byte) 7);
    public static final Byte BYTE_8 = new Byte((byte) 8);

    private DepositNumber number;
    private Byte group;
    private Byte currency;
    private CompositeId ibanNumber;
    private Byte status;
    private Boolean chequeAsWithdrawal;

    public DepositNumber getNumber() {
        return number;
    }

    public void setNumber(String number) {
        // The string is stored as a DepositNumber built by DepositNumber.of, not as raw text.
        this.number = DepositNumber.of(number);
    }

    public Byte getGroup() {
        return group;
    }

    public Byte getCurrency() {
        return currency;
    }

    public Boolean getChequeAsWithdrawal() {
        return chequeAsWithdrawal;
    }

    @Override
    public void write() {
        // The order of these six fields must match read() exactly.
        items.addElement(number);
        items.addElement(group);
        items.addElement(currency);
        items.addElement(ibanNumber);
        items.addElement(status);
        items.addElement(chequeAsWithdrawal);
    }

    @Override
    public void read() {
        // The number is filled from BitStreamDecoder.readTimeSpan, which is read first, as write()
        // queued it.
        number = BitStreamDecoder.readTimeSpan();
        group = BitStreamDecoder.readByte();
        currency = BitStreamDecoder.readByte();
        ibanNumber = BitStreamDecoder.readCompositeKey();
        status = BitStreamDecoder.readByte();
        // The cheque flag is read as optional, so it may be null after decoding.
        chequeAsWithdrawal = BitStreamDecoder.readOptionalBoolean();
    }

    @Override
    public byte getTypeId() {
        return 19;
    }

    @Override
    public String toString() {
        // The output is labelled "DepositDto" and lists all six fields.
        return "DepositDto{" +
                "number='" + number + '\'' +
                ", group=" + group +
                ", currency=" + currency +
                ", ibanNumber=" + ibanNumber +
                ", status=" + status +
                ", isChequeAsWithdrawalMethod=" + chequeAsWithdrawal +
                '}';
    }

}
