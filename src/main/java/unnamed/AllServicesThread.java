package unnamed;

/**
 * Requests all periodic services by passing "all" for each of the three fields. Errors return to
 * the periodic services screen.
 */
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
        String parameter = MessageEncoder.encodeNamedTriple(all,
                all, all);
        ItemHolder allServices = controller.parseErrorResponse("ERR_COMMON", parameter);
        if (allServices.getError() != null)
        {
            controller.showError(allServices.getError(), controller.buildPeriodicServicesUI());
        }
        else
        {
            controller.receivePeriodicServices((PeriodicRequestsDto) allServices.getResult());
        }
    }
}
