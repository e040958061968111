/*
 * Runs a card-balance request on its own thread: it encodes the request's callback, passes the
 * text to the host's parseErrorResponse under the ERR_CARD key, and then either shows the returned
 * label as an error or hands the item over as a CardBalanceDto.
 */
package unnamed;

class CardLookupThread extends Thread {
   final ConnectAction request;

   CardLookupThread(ConnectAction request) {
      this.request = request;
   }

   public void run() {
      String input = MessageEncoder.encodeCardBalance(this.request.callback);
      ItemHolder result = this.request.host.parseErrorResponse("ERR_CARD", input);
      if(result.getLabel() != null) {
         this.request.host.showError(result.getLabel());
      } else {
         this.request.host.receiveCardBalance((CardBalanceDto)result.getItem());
      }

   }
}
