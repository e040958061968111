/*
 * Fetches the periodic services in the background. It sends a request built with "all" in each of
 * its three parameters, then either shows the error over a rebuilt periodic services screen or
 * hands the result to the controller.
 */
package unnamed;

class AllServicesThread extends Thread
{
    final MainUIController controller;

    AllServicesThread(MainUIController controller)
    {
        this.controller = controller;
    }
    @Override
    public void run()
    {
        String all = "all";
        String parameter = MessageEncoder.encodeCancelAllDeposits(all,
                all, all);
        ItemHolder allServices = controller.parseErrorResponse("ERR_COMMON", parameter);
        if (allServices.getLabel() != null)
        {
            controller.showError(allServices.getLabel(), controller.buildPeriodicServicesUI());
        }
        else
        {
            controller.receivePeriodicServices((PeriodicRequestsDto) allServices.getItem());
        }
    }
}
