/*
 * Loads deposit interest rates for one account type on its own thread. It passes the
 * DepositWithGroupInterestsDto, the type and the allAccounts flag back to the owner, or shows the
 * ERR_DEPOSIT_INTEREST error.
 */
package unnamed;

class DepositInterestThread extends Thread {
    final MainUIController owner;
    final String accountType;
    final boolean allAccounts;

    DepositInterestThread(MainUIController owner1, String accountType1, boolean allAccounts1) {
        super();
        this.owner = owner1;
        this.accountType = accountType1;
        this.allAccounts = allAccounts1;
    }

    @Override
    public void run() {
        String encData = MessageEncoder.encodeGetDepositInterest(this.accountType);
        ItemHolder interest = this.owner.parseErrorResponse("ERR_DEPOSIT_INTEREST", encData);
        if (interest.getLabel() != null) {
            // The flag picks where the error returns to: the owner's deposit-interest screen when
            // set, otherwise a new DepositInterestForm2 created with "AL".
            if (this.allAccounts) {
                this.owner.showErrorAlert(interest.getLabel(), this.owner.getDepositInterest());
            } else {
                this.owner.showErrorAlert(interest.getLabel(), DepositInterestForm2.create(MainUIController.getInstance(), "AL"));
            }
        } else {
            this.owner.receiveDepositInterests((DepositWithGroupInterestsDto) interest.getItem(), this.accountType, this.allAccounts);
        }
    }
}
