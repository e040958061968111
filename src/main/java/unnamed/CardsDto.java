/*
 * Serializable wrapper around an array of card records, written as one nested item list with type
 * id 10 and read back by casting each decoded record to a card.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class CardsDto extends SerializableRecord {

    private CardDto[] cards;

    public CardDto[] getCards() {
        return cards;
    }


    public void write() {
        items.addElement(new ItemListHolder(this, cards));
    }


    public void read() throws UTFDataFormatException {
         SerializableRecord[] all=BitStreamDecoder.readObjectArray();
         // When the decoder returns null, cards keeps whatever value it had.
         if (all != null) {
           cards = new CardDto[all.length];
           for (int i = 0; i < all.length; i++) {
             cards[i] = (CardDto) (all[i]);
           }
         }

    }


    public byte getTypeId() {
        return 10;
    }

    public String toString() {
        return "CardsDto{" +
                "cards=" + (cards == null ? null : MaskUtils.arrayToString(cards)) +
                '}';
    }

}
