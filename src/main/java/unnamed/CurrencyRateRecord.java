/*
 * Serializable record pairing a currency rate DTO with its date, under type id 116. write() queues
 * the DTO and then the date into items. read() decodes them in that same order from
 * BitStreamDecoder. The index field is not serialized.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class CurrencyRateRecord extends SerializableRecord {

    protected CurrencyRateDto rateDto;
    private int index;
    private Date rateDate = null;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRateDate(Date rateDate) {
        this.rateDate = rateDate;
    }

    public void setRateDto(CurrencyRateDto rateDto) {
        this.rateDto = rateDto;
    }

    public Date getRateDate() {
        return rateDate;
    }

    public CurrencyRateDto getRateDto() {
        return rateDto;
    }

    @Override
    public void write() {
        System.out.println("CurrencyRate write -> first line");
        System.out.println("CurrencyRate write -> CurrencyRateDto not null");
        // This order must match read(): DTO first, then date.
        items.addElement(rateDto);
        items.addElement(rateDate);
        System.out.println("CurrencyRate write -> end");

    }

    @Override
    public void read() throws UTFDataFormatException {
        System.out.println("CurrencyRate read -> first line");
        System.out.println("CurrencyRate read -> CurrencyRateDto not null");
        rateDto = new CurrencyRateDto();
        // The freshly constructed DTO is replaced right away by the decoded object.
        rateDto = (CurrencyRateDto) BitStreamDecoder.readObject();
        System.out.println("CurrencyRate read -> read CurrencyRateDto");
        rateDate = BitStreamDecoder.readDate();
        System.out.println("CurrencyRate read -> read date");
    }

    @Override
    public byte getTypeId() {
        return 116;
    }
}
