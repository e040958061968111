/*
 * Fetches a bill report on its own thread. The key and filter are encoded and passed through the
 * owner's parseErrorResponse under ERR_BILL_REPORTAGE. The owner then either shows the error label
 * or receives the BillReportDto together with the same key and filter.
 */
package unnamed;

class BillReportageThread extends Thread {
    final MainUIController owner;
    final String reportKey;
    final String reportFilter;

    BillReportageThread(MainUIController owner1, String reportKey1, String reportFilter1) {
        super();
        this.owner = owner1;
        this.reportKey = reportKey1;
        this.reportFilter = reportFilter1;
    }

    @Override
    public void run() {
        String postData1 = MessageEncoder.encodeBillReport(this.reportKey, this.reportFilter);
        ItemHolder postData = this.owner.parseErrorResponse("ERR_BILL_REPORTAGE", postData1);
        if (postData.getLabel() != null) {
            this.owner.showError(postData.getLabel());
        } else {
            this.owner.receiveBillReports((BillReportDto) postData.getItem(), this.reportKey, this.reportFilter);
        }
    }
}
