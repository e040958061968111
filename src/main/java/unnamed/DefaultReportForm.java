package unnamed;

public class DefaultReportForm extends RecordBackedList {

    /**
     * The store and its query result must be set before init runs.
     */
    private DefaultReportForm() {
        recordStore = RecordStoreUtil.openPopularDepositsDb();
        records = recordStore.enumerateRecords(null, null, true);

        init();
    }

    public static DefaultReportForm create() {
        return new DefaultReportForm();
    }

}
