/*
 * A RecordBackedList over the store that openPopularCardsDb returns; recordStore and records are
 * set before init() runs.
 */
package unnamed;

public class SettingsScreen extends RecordBackedList {
    private SettingsScreen(){
        super();

        recordStore =  RecordStoreUtil.openPopularCardsDb();
        records = recordStore.enumerateRecords(null,null,true);

        init();
    }

    public static SettingsScreen create(){
        return new SettingsScreen();
    }
}
