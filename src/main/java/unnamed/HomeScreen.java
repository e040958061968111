/*
 * A RecordBackedList over the store that openPopularIbansDb returns; recordStore and records are
 * set before init() runs.
 */
package unnamed;

public class HomeScreen extends RecordBackedList {
    private HomeScreen(){
        super();
        recordStore =  RecordStoreUtil.openPopularIbansDb();
        records = recordStore.enumerateRecords(null, null, true);
        init();
    }

    public static HomeScreen create(){
        return new HomeScreen();
    }
}
