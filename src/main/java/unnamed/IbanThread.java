/*
 * Requests the IBAN for one account in the background. It either shows the error over the IBAN
 * screen or passes the IbanDto and the account number to the controller for display.
 */
package unnamed;

class IbanThread extends Thread {
    final MainUIController controller;
    final String accountNumber;

    IbanThread(MainUIController controller, String accountNumber)
    {
        this.controller = controller;
        this.accountNumber = accountNumber;
    }
    @Override
    public void run()
    {
        String request = MessageEncoder.encodeGetIbanTran(accountNumber);
        ItemHolder getIban =
            controller.parseErrorResponse("ERR_GET_IBAN", request);
        if (getIban.getLabel() != null)
        {
            controller.showError(getIban.getLabel(), controller.getIbanScreen());
        }
        else
        {
            controller.showIbanDetails(
                    (IbanDto) getIban.getItem(),
                    accountNumber);
        }
    }
}
