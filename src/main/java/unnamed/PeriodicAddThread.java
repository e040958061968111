/*
 * Registers a periodic service with the server. On success it records the service locally with the
 * returned reference id, then shows a success alert that leads to the periodic services screen.
 */
package unnamed;

class PeriodicAddThread extends Thread
{

    final MainUIController controller;
    final byte periodType;
    final String serviceId;
    final String paramValue;

    PeriodicAddThread(
            MainUIController controller,
            byte periodType,
            String serviceId,
            String paramValue)
    {
        this.controller = controller;
        this.periodType = periodType;
        this.serviceId = serviceId;
        this.paramValue = paramValue;
    }
    @Override
    public void run()
    {
        // Period type 0 uses the status encoder; every other value uses the statement encoder.
        String request = periodType == 0 ?
                MessageEncoder.encodeGetStatus(
                        serviceId, paramValue) :
                MessageEncoder.encodeGetStatement(serviceId, paramValue);
        ItemHolder addPeriodicServices = controller.parseErrorResponse("ERR_PERIODIC_ADD", request);
        if (addPeriodicServices.getLabel() != null)
        {
            // On error, the activation form is rebuilt with all cached deposit names so the user
            // can try again.
            controller.showError(addPeriodicServices.getLabel(), ActivateServiceForm.create(MainUIController.getInstance(), DepositCache.getInstance().getAllNames()));
        }
        else
        {
            try
            {
                PeriodicServicesDao.getInstance()
                        .createService(
                                serviceId, paramValue, periodType,
                                ((RtgsTransferDto) addPeriodicServices.getItem())
                                        .getReferenceId());
                controller.display.show(
                        MainUIController.buildAlert("", Messages.getMessage("messages.successful"),
                                null, Callback2.SUCCESS, controller
                                        .buildPeriodicServicesUI()));
            }
            catch (NullPointerException e)
            {
                // A NullPointerException in the save or alert steps, such as from a missing item,
                // is logged and shown as a generic bank error.
                MainUIController.log.info("nullpointer happened in addPeriodicService");
                controller.showError(Messages
                        .getMessage("messages.smsBankErr"));
            }

        }
    }
}
