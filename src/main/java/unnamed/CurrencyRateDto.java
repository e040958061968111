/*
 * Serializable record for one currency's buy and sell rates. write queues code, buy price and sell
 * price, and read must take them back in that same order, since it pulls values one after another
 * from the decoder.
 */
package unnamed;

public class CurrencyRateDto extends SerializableRecord {
    private Byte currencyCode;
    private MonetaryAmount buyPrice;
    private MonetaryAmount sellPrice;

    public Byte getCurrencyCode() {
        return currencyCode;
    }

    public MonetaryAmount getBuyPrice() {
        return buyPrice;
    }

    public MonetaryAmount getSellPrice() {
        return sellPrice;
    }

    public void write() {
        items.addElement(currencyCode);
        items.addElement(buyPrice);
        items.addElement(sellPrice);
    }


    public void read() {
        currencyCode = BitStreamDecoder.readByte();
        buyPrice = BitStreamDecoder.readTuple();
        sellPrice = BitStreamDecoder.readTuple();
    }

    /**
     * Type id 15 identifies this record kind in the serialized stream.
     */
    public byte getTypeId() {
        return 15;
    }

    public String toString() {
        return "CurrencyRateDto{" +
                "code='" + currencyCode + '\'' +
                "buyPrice='" + buyPrice + '\'' +
                "sellPrice='" + sellPrice + '\'' +
                '}';
    }
}
