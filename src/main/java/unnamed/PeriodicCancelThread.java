/*
 * Cancels one periodic service. It maps the service's duration and request type to the matching
 * cancel message and sends it. On success it deletes the local record and shows a success alert
 * over the periodic services screen.
 */
package unnamed;

class PeriodicCancelThread extends Thread
{


    final MainUIController controller;
    final PeriodicRequestDto periodicService;

    PeriodicCancelThread(
            MainUIController controller,
            PeriodicRequestDto periodicService)
    {
        this.controller = controller;
        this.periodicService = periodicService;
    }
    @Override
    public void run()
    {
        String periodType = null;
        // DAILY maps to "1" and WEEKLY to "7"; any other duration is sent as "30".
        if (periodicService.getDurationType().equals("DAILY"))
        {
            periodType = "1";
        }
        else if (periodicService.getDurationType().equals("WEEKLY"))
        {
            periodType = "7";
        }
        else
            periodType = "30";
        String request = null;
        // Only BALANCE_SERVICE uses the balance cancel message; every other request type is
        // treated as a statement service.
        if (periodicService.getRequestType().equals("BALANCE_SERVICE")) {
            request = MessageEncoder
                    .encodeCancelSelectedDepositPeriodicBalance(
                            periodicService.getDepositNumber().getText(),
                            periodType);
        } else {
            request = MessageEncoder.encodeCancelSelectedDepositPeriodicStatement(periodicService.getDepositNumber().getText(), periodType);
        }
        ItemHolder cancelService = controller.parseErrorResponse("ERR_PERIODIC_CANCEL", request);
        if (cancelService.getLabel() != null)
        {
            controller.showError(cancelService.getLabel(), controller.buildPeriodicServicesUI());
        }
        else
        {
            // The local record is removed only after the server reports success.
            PeriodicServicesDao.getInstance().deleteService(
                    periodicService);
            controller.display.show(
                    MainUIController.buildAlert("", Messages.getMessage("messages.successful"), null, Callback2.SUCCESS,
                            controller.buildPeriodicServicesUI()));
        }
    }
}
