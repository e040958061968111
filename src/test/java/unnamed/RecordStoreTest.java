/*
 * Checks the record store layer. A record reads back through a second handle. A deleted record
 * throws ProtocolException, and its id is not handed out again. Opening a store that does not
 * exist, without create, throws AppException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    @Before
    public void freshDatabase() {
        // Runs before each test, so the store layer is bound to this test's application.
        RecordStoreManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordReadsBackAndIsGoneAfterDeleteAndItsIdIsNotReused() throws Exception {
        RecordStoreQuery store = RecordStoreQuery.open("card_db", true);
        byte[] data = {1, 2, 3};
        int id = store.addRecord(data, 0, data.length);
        // The second handle is opened without create, so it must find the store the first handle
        // created.
        assertArrayEquals(data, RecordStoreQuery.open("card_db", false).getRecord(id));

        store.deleteRecord(id);
        try {
            store.getRecord(id);
            fail("deleted record still readable");
        } catch (ProtocolException expected) {
        }
        assertEquals(0, store.getNumRecords());
        // The new id is greater than the deleted one, even though the store is empty at this
        // point.
        assertTrue(store.addRecord(data, 0, data.length) > id);
    }

    @Test(expected = AppException.class)
    public void openingAnAbsentStoreWithoutCreateThrows() throws Exception {
        RecordStoreQuery.open("setting_db", false);
    }
}
