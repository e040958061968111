/*
 * Holds a top-up charge amount and its currency byte as a serializable record with type id 70.
 * write and read handle the amount and then the currency, in that order.
 */
package unnamed;

public class TopupChargesDto extends SerializableRecord
{
    private MonetaryAmount amount;
    private Byte currency;

    public void write()
    {
        items.addElement(amount);
        items.addElement(currency);
    }

    public void read()
    {
        // The order here must match write: the amount tuple, then the currency byte.
        amount = BitStreamDecoder.readTuple();
        currency = BitStreamDecoder.readByte();
    }

    public byte getTypeId()
    {
        return 70;
    }

    public String toString()
    {
        return "TopupChargesDto{\n" +
            "  amount='" + amount + '\'' + '\n' +
            ",  currency='" + currency + '\'' +
            ",}";
    }
}
