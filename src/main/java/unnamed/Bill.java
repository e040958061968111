/*
 * Holds one card bill payment and the name of its source, renders it as label/value strings for
 * display, and serializes through the SerializableRecord write/read pair. write appends the source
 * and then the DTO to the inherited items list, and read takes them back in that same order. The
 * id is set only through the constructor or setId and is neither written nor read.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class Bill extends SerializableRecord {
    private String source;
    private int id;
    private CardBillPaymentDto billDto;

    public Bill() {
    }

    public Bill(int id, CardBillPaymentDto billDto) {
        this.id = id;
        this.billDto = billDto;
    }

    public String getSource() {
        return this.source;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBillDto(CardBillPaymentDto billDto) {
        this.billDto = billDto;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public CardBillPaymentDto getBillDto() {
        return this.billDto;
    }

    public String[] toDisplayRows(String sourceName) {
        // Returns eleven strings: label/value pairs followed by a trailing action label. The
        // amount is parsed from its formatted text into a double and formatted again with the
        // alphabetic code looked up from the DTO's byte currency. A null DTO, amount, currency, id
        // or payId throws NullPointerException.
        return new String[]{Messages.getMessage("labels.fromSource"), sourceName, Messages.getMessage("labels.Bill"), Messages.getMessage("BillType." + this.billDto.getType()), Messages.getMessage("labels.BillAmount"), CurrencyUtil.formatAmountWithCurrency(Double.valueOf(this.billDto.getAmount().getFormatted()).doubleValue(), CurrencyCodes.getAlphaCode(this.billDto.getCurrency().byteValue())), Messages.getMessage("labels.billId"), this.billDto.getId().toString(), Messages.getMessage("labels.billPaymentId"), this.billDto.getPayId().toString(), Messages.getMessage("labels.DoBillPayment")};
    }

    @Override
    public void write() {
        // A null source is written as an empty string; the order of these two elements must match
        // read.
        this.items.addElement(this.source != null ? this.source : "");
        this.items.addElement(this.billDto);
    }

    @Override
    public void read() throws UTFDataFormatException {
        this.source = BitStreamDecoder.readString();
        // The newly built DTO is replaced at once by the decoded object, which must be a
        // CardBillPaymentDto or the cast throws.
        this.billDto = new CardBillPaymentDto();
        this.billDto = (CardBillPaymentDto) BitStreamDecoder.readObject();
    }

    @Override
    public byte getTypeId() {
        return (byte) 112;
    }

    @Override
    public String toString() {
        // A null billDto makes this throw NullPointerException.
        return "Bill{id = '" + this.id + "', \nsource = '" + this.source + "', \nbillDto = '" + this.billDto.toString() + '\'';
    }
}
