/*
 * Carries a card's statement list together with its PAN and a currency byte. write emits the PAN,
 * the wrapped statement array and the currency, and read consumes the same three values in that
 * order. The record's type id is 12.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class CardStatementsDto extends SerializableRecord {
    private CardStatementDto[] cardStatements;
    private PanNumber pan;
    private Byte currency;

    public PanNumber getPan() {
        return pan;
    }

    public CardStatementDto[] getCardStatements() {
        return cardStatements;
    }

    public Byte getCurrency() {
        return currency;
    }

    @Override
    public void write() {
        items.addElement(pan);
        // The array is wrapped in ItemListHolder with this record. read gets it back through
        // readObjectArray.
        items.addElement(new ItemListHolder(this, cardStatements));
        items.addElement(currency);
    }

    @Override
    public void read() throws UTFDataFormatException {
        pan = BitStreamDecoder.readMoney();
        SerializableRecord[] objs = BitStreamDecoder.readObjectArray();

        // A null array leaves cardStatements null. Each element is cast to CardStatementDto, so an
        // element of another record type throws ClassCastException.
        if (objs != null) {
            cardStatements = new CardStatementDto[objs.length];

            for (int i = 0; i < objs.length; i++)
                cardStatements[i] = (CardStatementDto) objs[i];
        }
        currency = BitStreamDecoder.readByte();
    }

    @Override
    public byte getTypeId() {
        return 12;
    }

    /**
     * The PAN is masked through MaskUtils, and a null statement array prints as null.
     */
    @Override
    public String toString() {
        return "CardStatementsDto{" +
                "\n" +
                ", cardStatements=" + (cardStatements == null ? null : MaskUtils.arrayToString(cardStatements)) +
                "\n" +
                ", pan='" + MaskUtils.maskCardNumber(pan) +
                "\n" +
                ", currency=" + (currency != null ? currency : null) +
                '}';
    }
}
