/*
 * Fetches branch information for the given request text in the background. It either shows the
 * error over the branch search form or passes the returned branches to the controller.
 */
package unnamed;

class CommonRequestThread extends Thread
{
    final MainUIController controller;
    final String request;

    CommonRequestThread(
            MainUIController controller, String request)
    {
        this.controller = controller;
        this.request = request;
    }
    @Override
    public void run()
    {
        String parameter = MessageEncoder.encodeGetBranchInfo(request);
        ItemHolder commonRequest =
                controller.parseErrorResponse("ERR_COMMON", parameter);
        // A null label from parseErrorResponse marks success, and the item is then cast to
        // BranchesDto.
        if (commonRequest.getLabel() != null)
        {
            controller.showError(commonRequest.getLabel(),
                    controller.getBranchSearchForm());
        }
        else
        {
            controller.receiveBranches(
                    (BranchesDto) commonRequest.getItem());
        }
    }
}
