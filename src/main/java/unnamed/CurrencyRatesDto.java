/*
 * Serializable record of currency rates, a rates version and a date, tagged with type id 16. write
 * queues the three fields and read restores them in the same order (rate array, version, date), so
 * the two methods must change together.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class CurrencyRatesDto extends SerializableRecord{

    private CurrencyRateDto[] currencyRates;
    private Integer ratesVersion;
    private Date date;

    public CurrencyRateDto[] getCurrencyRates() {
        return currencyRates;
    }

    public Date getDate() {
        return date;
    }

    public void write() {

        // The rate array is queued wrapped in an ItemListHolder together with this record.
        items.addElement(new ItemListHolder(this, currencyRates));
        items.addElement(ratesVersion);
        items.addElement(date);

    }

    public void read() throws UTFDataFormatException {

        SerializableRecord[] mapperObject = BitStreamDecoder.readObjectArray();
        // A null array from the decoder leaves currencyRates as it was; otherwise each element is
        // cast to CurrencyRateDto.
        if (mapperObject != null) {
            currencyRates = new CurrencyRateDto[mapperObject.length];
            for (int i = 0; i < mapperObject.length; i++)
                currencyRates[i] = (CurrencyRateDto)mapperObject[i];
        }
        ratesVersion = BitStreamDecoder.readInt();
        date = BitStreamDecoder.readDate();

    }

    public byte getTypeId() {
        return (byte) 16;
    }

    @Override
    public String toString() {
        return "CurrencyRatesDto{" +
                "currencyRates=" + (currencyRates==null ? null : MaskUtils.arrayToString(currencyRates)) +
                "date=" + date +
                '}';
    }
}
