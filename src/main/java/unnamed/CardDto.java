/*
 * Holds a card's number, type and status as a serializable record with type id 9. write queues the
 * number, type and status, and read takes them back in that same order. The public TYPE_ and
 * STATUS_ constants are the boxed byte values for type 0–4 and status 0–10.
 */
package unnamed;

public class CardDto extends SerializableRecord
{
    public static final Byte TYPE_0 = new Byte((byte) 0);
    public static final Byte TYPE_1 = new Byte((byte) 1);
    public static final Byte TYPE_2 = new Byte((byte) 2);
    public static final Byte TYPE_3 = new Byte((byte) 3);
    public static final Byte TYPE_4 = new Byte((byte) 4);

    public static final Byte STATUS_0 = new Byte((byte) 0);
    public static final Byte STATUS_1 = new Byte((byte) 1);
    public static final Byte STATUS_2 = new Byte((byte) 2);
    public static final Byte STATUS_3 = new Byte((byte) 3);
    public static final Byte STATUS_4 = new Byte((byte) 4);
    public static final Byte STATUS_5 = new Byte((byte) 5);
    public static final Byte STATUS_6 = new Byte((byte) 6);
    public static final Byte STATUS_7 = new Byte((byte) 7);
    public static final Byte STATUS_8 = new Byte((byte) 8);
    public static final Byte STATUS_9 = new Byte((byte) 9);
    public static final Byte STATUS_10 = new Byte((byte) 10);

    private PanNumber cardNumber;
    private Byte cardType;
    private Byte cardStatus;

    public PanNumber getCardNumber()
    {
        return cardNumber;
    }

    public void setCardNumber(PanNumber cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    @Override
    public void write()
    {
        // read consumes these three values in this same order, so the two methods must change
        // together.
        items.addElement(cardNumber);
        items.addElement(cardType);
        items.addElement(cardStatus);
    }

    @Override
    public void read()
    {
        // cardNumber is filled from BitStreamDecoder.readMoney; the two bytes that follow are the
        // type and the status.
        cardNumber = BitStreamDecoder.readMoney();
        cardType = BitStreamDecoder.readByte();
        cardStatus = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId()
    {
        return 9;
    }

    @Override
    public String toString()
    {
        // The number passes through MaskUtils.maskCardNumber, so the full number does not appear
        // in the text.
        return "CardDto{\n" +
            ", cardNumber='" + MaskUtils.maskCardNumber(cardNumber) + '\n' +
            ", cardType='" + cardType + '\n' +
            ", cardStatus='" + cardStatus +
            '}';
    }
}
