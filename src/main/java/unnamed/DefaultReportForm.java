package unnamed;

public class DefaultReportForm extends PopularDepositsBase {

    /**
     * The store and its query result must be set before loadItems runs.
     */
    private DefaultReportForm() {
        depositStore = RecordStoreUtil.openPopularDepositsDb();
        depositItems = depositStore.query(null, null, true);

        loadItems();
    }

    public static DefaultReportForm create() {
        return new DefaultReportForm();
    }

}
