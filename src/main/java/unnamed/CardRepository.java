package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Stores cards in the card record store and keeps
 * a cached list of them sorted by PAN.
 *
 * */

public class CardRepository {
    /**
     * Lazily created single instance; the cache below lives as long as it does.
     */
    private static CardRepository instance;
    private CardRepository(){

    }

    public static CardRepository getInstance() {
        if (instance == null) {
            instance = new CardRepository();
        }
        return instance;
    }

    private final static AppLogger log = AppDebug.fromString("CardDaoImpl");
    /**
     * Null until the first getCards(); afterwards kept in ascending PAN order.
     */
    private Vector cards = null;

    /**
     * inserts the card into the cached list, keeping it sorted by PAN
     *
     * @param card the card to insert
     * */
    private void insertSorted(Card card){
        // Inserts before the first strictly greater PAN, so equal PANs land after the existing
        // ones. With "1","3" cached, "2" goes to index 1. The cache must already be loaded.
        String cardPan = card.getPan();
        int i;
        for (i = 0; i < cards.size(); i++) {
            String pan = ((Card)cards.elementAt(i)).getPan();
            if (cardPan.compareTo(pan) < 0) {
                break;
            }
        }
        cards.insertElementAt(card, i);
    }

    /**
     * serializes a card to bytes
     *
     * @param card
     * @return serialized bytes of the card, empty on failure
     * */
    private byte[] serialize(Card card){
        // On IOException an empty array is returned, and callers still store it.
        byte[] data = new byte[0];
        try {
            data = Serializer.serialize(card);
        } catch (IOException e) {
            log.warn("exception happened in serialize card");
        }
        return data;
    }

    /**
     * adds the cards of the server response that are not stored yet
     *
     * @return number of added cards
     * */
    public int syncCards(CardsDto response) {
        // Matches by card number only. Local cards absent from the response are kept, and the
        // count covers only new ones.
        int counter = 0;
        CardDto[] cardsServer = response.getCards();
        log.debug("cards.length = " + cardsServer.length);
        for (int i = 0; i < cardsServer.length; i++) {
            Card card = new Card();
            card.setPan(cardsServer[i].getCardNumber().getValue());
            if (!cardExists(card)) {
                addCard(card);
                counter++;
            }
        }
        return counter;
    }

    /**
     * Returns the first cached card with an equal PAN, or null.
     */
    public Card findByPan(String pan) {
        boolean check = false;
        Card card = null;
        Vector cardsLocal = getCards();
        System.out.println("findByPan:  Vector size = "+cardsLocal.size());
        for (int i = 0; i < cardsLocal.size(); i++) {
            System.out.println("vector "+i+" .... id = "+((Card)cardsLocal.elementAt(i)).getId());
            if (((Card)cardsLocal.elementAt(i)).getPan().equals(pan)) {
                card = (Card)cardsLocal.elementAt(i);
                check = true;
                break;
            }
        }
        log.debug("find card id......: " + !check);
        return card;
    }

    /**
     * return card object from result of record.
     * */
    public Card deserialize (byte[] data) {
        Card card;
        try {
            // Any decoding failure yields null instead of an exception.
            card = (Card) BitStreamDecoder.decodeAs(data, SerialRegistry.class);
        }
        catch (Exception e) {
            log.error("Exception in read deposit object from bytes");
            card = null;
        }
        return card;
    }

    /**
     * loads the cards from the record store on first call and returns the cached list.
     *
     * */
    public Vector getCards() {
        // Reads the record store only once. Later changes made outside this class are not picked
        // up.
        if (cards == null) {
            log.debug("........ getCards from record-store");
            cards = new Vector<Card>();
            try {
                RecordStoreQuery cardDb = RecordStoreUtil.getCardDb();
                RecordEnumerator recordEnumerator = cardDb.enumerateRecords(null, null, true);
                while (recordEnumerator.hasNextRecord()) {
                    int localId = recordEnumerator.nextRecordId();
                    log.debug("id = " + localId);
                    byte[] rec = cardDb.getRecord(localId);
                    log.debug("getCards: card bytes = "+ new String(rec));
                    // A card that fails to decode is skipped, and the remaining records are still
                    // read.
                    Card card = deserialize(rec);
                    if (card != null) {
                        card.setId(localId);
                        insertSorted(card);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cards;
    }

    /**
     * Add card to recordStore.
     * @param card get card to add to recordStore
     * */
    public void addCard(Card card) {
        // The record id returned by the store becomes the card id. Needs getCards() to have run,
        // since insertSorted uses the cache.
        int id = RecordStoreUtil.addRecord(RecordStoreUtil.getCardDb(), serialize(card));
        card.setId(id);
        insertSorted(card);
    }

    /**
     * removes the card from the record store and the cached list.
     * @param card cardDto
     * */
    public void removeCard(Card card) {
        // Deletes by record id, then drops the card from the cache; the cache must be loaded.
        RecordStoreUtil.deleteRecord(RecordStoreUtil.getCardDb(), card.getId());
        cards.removeElement(card);
    }

    public String[] getCardPans() {
        cards = getCards();
        // The PANs come out in the cache's sorted order.
        String[] cardPans = new String[cards.size()];
        for (int i = cards.size() -1; i >= 0; i--)
            cardPans[i] = ((Card) cards.elementAt(i)).getPan();
        return cardPans;
    }

    /**
     * check if a card with the same PAN exists or not.
     * @param card compares the PAN of the stored cards with this card.
     * */
    public boolean cardExists(Card card) {
        boolean exist = false;
        Vector cards = getCards();
        for (int i = 0; i < cards.size(); i++) {
            if (((Card)cards.elementAt(i)).getPan().equals(card.getPan())) {
                exist = true;
                log.debug("cardExist id = " + card.getId());
                break;
            }
        }
        log.debug("return of cardExist = " + exist);
        return exist;
    }

    /**
     * updates the card record and replaces the cached cards with the same PAN.
     * @param  card Dto
     * */
    public void updateCard(Card card) {
        log.debug("update card id.......: " + card.getId());
        // The id returned by updateRecord replaces the old one. Every cached card with the same
        // PAN is replaced by this instance.
        int id = RecordStoreUtil.updateRecord(RecordStoreUtil.getCardDb(), card.getId(), serialize(card));
        card.setId(id);
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (((Card)cards.elementAt(i)).getPan().equals(card.getPan())){
                cards.setElementAt(card, i);
                log.debug("add balance dto: " + (((Card) cards.elementAt(i)).getBalance() == null));
            }
        }
    }
}
