/*
 * Background request for one account: encodes its account number as a deposits message, resolves
 * it through the controller under ERR_DEPOSIT_BALANCE, and shows a non-null error label or
 * otherwise passes the deposit balances back.
 */
package unnamed;

class DepositBalanceThread extends Thread {
	final MainUIController controller;
	final AccountDto account;
	
	DepositBalanceThread(MainUIController controller, AccountDto account) {
		this.controller = controller;
		this.account = account;
	}
	@Override
	public void run() {
		String encodedText = MessageEncoder.encodeDeposits(account.getAccountNumber());
        ItemHolder dto = controller.parseErrorResponse("ERR_DEPOSIT_BALANCE",
                encodedText);
        if (dto.getLabel() != null) {
            controller.showError(dto.getLabel());
        } else {
            controller.receiveDepositBalances((DepositBalancesDto) dto.getItem());
        }
    }
}
