/*
 * Background loop that reads text messages from a connection to the configured destination number,
 * decodes each one and hands complete replies to the shared response store. It resets the app
 * timer on every message and pauses one second between reads.
 */
package unnamed;

import de.enough.polish.android.messaging.MessageConnectionImpl;

class MessagePollingThread extends Thread {


    public void run(){
        MessageConnectionImpl conn = new MessageConnectionImpl(Settings.getDestNo(), 0, false);
        try {
            while (true){
                String rowMessage = ((TextMessage) conn.b()).getText();
                AppConfig.log.info("message received. rowMessage= "+rowMessage);
                TaggedText response = MessageDecoder.decode(rowMessage);
                if (response != null) // null while other parts of the reply are still to come
                    ResponseStore.getInstance().addResponse(response);
                MainMidlet.resetTimer();
                Thread.sleep(1000);
            }
        } catch (Exception e){
            // Any exception ends the thread; the finally block still closes the connection.
            AppConfig.log.error("Exception occur"+e.getMessage());
            return;
        } finally {
            try {
                conn.close();
            } catch (Exception closeException) {
                AppConfig.log.error("Exception occur"+closeException.getMessage());
            }
        }
    }
}
