/*
 * Runs one loan-information request on its own thread. It encodes a request for the loan type and
 * sends it through the owner's parseErrorResponse under the ERR_BANK_LOAN key. It then either
 * returns the LoansInfoDto and filter to the owner or shows the error over a screen chosen from
 * the filter and the loan type.
 */
package unnamed;

class BankLoanThread extends Thread {
    final MainUIController owner;
    final String loanType;
    final BankLoan filter;

    BankLoanThread(MainUIController owner1, String loan, BankLoan filter1) {
        super();
        this.owner = owner1;
        this.loanType = loan;
        this.filter = filter1;
    }

    @Override
    public void run() {
        String loanCode = MessageEncoder.encodeGetAllLoanInfo(this.loanType);
        ItemHolder loanDetails = this.owner.parseErrorResponse("ERR_BANK_LOAN", loanCode);
        // A non-null label marks failure. With no filter, the return screen depends on whether the
        // type is exactly "LOAN"; with a filter, the filtered loan screen is rebuilt.
        if (loanDetails.getLabel() != null) {
            if (this.filter == null) {
                if (this.loanType.equals("LOAN")) {
                    this.owner.showErrorAlert(loanDetails.getLabel(), this.owner.getBankLoansScreen());
                } else {
                    this.owner.showErrorAlert(loanDetails.getLabel(), this.owner.getLoanList());
                }
            } else {
                this.owner.showErrorAlert(loanDetails.getLabel(), this.owner.getBankLoanScreen(this.filter));
            }
        } else {
            this.owner.receiveBankLoansInfo((LoansInfoDto) loanDetails.getItem(), this.filter);
        }
    }
}
