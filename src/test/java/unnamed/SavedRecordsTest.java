/*
 * Starts the app up to the login screen, then saves a Card through CardRepository and a Recipient
 * through TransferStore. Each is read back from its store and compared field by field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Card and a Transfer (Recipient) saved to their stores read back with the same fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedRecordsTest {

    @Before
    public void start() throws Exception {
        // Reuses SettingsTest.restart, so the stores are set up as on a normal start before
        // anything is saved.
        SettingsTest.restart();
    }

    @Test
    public void cardSavedToCardStoreReadsBackEqual() throws Exception {
        Card card = new Card();
        card.setPan("6037991234567890");
        card.setExpMonth("05");
        card.setExpYear("07");
        // A fixed millisecond value keeps the Date comparison exact after the save and the load.
        card.setUpdateDate(new Date(1700000000000L));
        CardRepository repository = CardRepository.getInstance();
        repository.getCards();
        repository.addCard(card);

        // Reads the raw record by the id that addCard gave the card, then deserializes it directly
        // rather than going through the repository's list.
        Card back = repository.deserialize(RecordStoreUtil.getCardDb().getRecord(card.getId()));
        assertEquals(card.getPan(), back.getPan());
        // The expiry is compared through getExpireDate, which covers both the month and the year
        // that were set.
        assertEquals(card.getExpireDate(), back.getExpireDate());
        assertEquals(card.getUpdateDate(), back.getUpdateDate());
    }

    @Test
    public void transferSavedToTransferStoreReadsBackEqual() {
        Recipient transfer = new Recipient();
        transfer.setType((byte) 1);
        transfer.setSourceNumber("6037991234567890");
        transfer.setDestination("123-456-7890-1");
        transfer.setAmount("250000");
        transfer.setDestinationOwner("Rahimi");
        transfer.setRefNum("884422");
        transfer.setDate(new Date(1700000000000L));
        transfer.setCancelable(true);
        TransferStore.getInstance().saveReceipt(transfer);

        // loadTransfers returns a Vector; elementAt(0) is expected to be the receipt just saved.
        Vector transfers = TransferStore.getInstance().loadTransfers();
        Recipient back = (Recipient) transfers.elementAt(0);
        // Comparing record ids shows that saveReceipt set an id on the object it was given, and
        // that the id matches the loaded record's id.
        assertEquals(transfer.getRecordId(), back.getRecordId());
        assertEquals(transfer.getType(), back.getType());
        assertEquals(transfer.getDestination(), back.getDestination());
        assertEquals(transfer.getAmount(), back.getAmount());
        assertEquals(transfer.getDestinationOwner(), back.getDestinationOwner());
        assertEquals(transfer.getRefNum(), back.getRefNum());
        assertEquals(transfer.getDate(), back.getDate());
        assertEquals(transfer.isCancelable(), back.isCancelable());
    }
}
