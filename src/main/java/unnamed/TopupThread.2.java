package unnamed;

import java.util.Vector;

/**
 * Runs a topup request off the UI thread. On error it logs and reopens the topup form with the
 * stored card PANs and topups and an empty last field. On success it hands the result and request
 * data to receiveTopupConfirm.
 */
class TopupThread extends Thread
{
    final LoginTask topupRequest;

    TopupThread(LoginTask task)
    {
        this.topupRequest = task;
    }
    @Override
    public void run()
    {
        String request = MessageEncoder.encodeForAccountOr(
                topupRequest.title, topupRequest.userId, topupRequest.account);
        CallResult topUpResult = topupRequest.app.parseErrorResponse("ERR_TOPUP", request);
        if (topUpResult.getError() != null)
        {
            MainUIController.log.info("error in response");
            String[] cardNames = CardRepository.getInstance().getCardPans();
            Vector topups = TopupDao.getInstance().loadTopups();
            topupRequest.app.showError(
                    topUpResult.getError(),
                    TopupForm.create(
                            MainUIController.getInstance(),
                            cardNames,
                            topups,
                            ""));
        }
        else
        {
            MainUIController.log.info("receiveTopupConfirm");
            topupRequest.app.receiveTopupConfirm(
                    (TopupRequest)topUpResult.getResult(),
                    topupRequest.account,
                    topupRequest.title,
                    topupRequest.userId,
                    topupRequest.pin);
        }
    }
}
