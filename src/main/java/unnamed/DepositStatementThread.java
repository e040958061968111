/*
 * Fetches a deposit account's statement for a date range on a background thread. The request is
 * built from the account number and the two dates and sent under the "ERR_DEPOSIT_STATEMENT" error
 * group. A failure is reported to the date-selection screen, and a success hands the decoded
 * statements to the controller.
 */
package unnamed;

class DepositStatementThread extends Thread
{
    final MainUIController controller;
    final AccountDto account;
    final String fromDate;
    final String toDate;
    final DepositStatementOnDateScreen listener;

    DepositStatementThread(MainUIController controller,
                           AccountDto dto,
                           String from,
                           String to,
                           DepositStatementOnDateScreen listener)
    {
        this.controller = controller;
        this.account = dto;
        this.fromDate = from;
        this.toDate = to;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        String strmessage = MessageEncoder.encodeGetPopup(account.getAccountNumber(), fromDate, toDate);
        ItemHolder holder = controller.parseErrorResponse("ERR_DEPOSIT_STATEMENT", strmessage);
        if ((holder.getLabel()) != null)
        {
            // The screen is passed along with the error so it can react to the failure.
            controller.showError(holder.getLabel(),listener);
        }
        else
        {
            // On success the holder's item must be a DepositStatementsDto; any other type throws
            // ClassCastException.
            controller.receiveDepositStatement((DepositStatementsDto) holder.getItem());
        }
    }
}
