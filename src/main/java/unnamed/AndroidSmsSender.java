/*
 * Sends request text as an SMS to the configured destination number and, for request/response
 * calls, polls a shared response store until a matching reply arrives. sendSms frames the text,
 * splits it into parts and sends them. transform records the request id in the static
 * pendingRequests vector before sending, so ResponseStore can match the reply, then waits for it.
 * emit sends the same way but does not wait.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import de.enough.polish.android.midlet.MidletBridge;

import java.util.ArrayList;
import java.util.Vector;

public class AndroidSmsSender implements TextTransformer {

    private static final AppLogger log = AppDebug.fromString("AndroidSmsSender");
    /**
     * Read once when the class loads, from the main midlet's Version property, and embedded in
     * every outgoing message.
     */
    private static final String appVersion = MainMidlet.getInstance().getAppProperty("Version");
    /**
     * Shared by all instances; transform adds each request id here before sending, and
     * removeMatchingResponse receives the whole vector when matching replies.
     */
    private static Vector pendingRequests = new Vector();

    private boolean sendSms(String msg) {
        boolean result = true;
        try {
            String destNo = Settings.getDestNo();
            // Create a reference to the SMS telephony API
            SmsManager smsManager = SmsManager.getDefault();
            // Framing is "$", the encoded random id, bank name and version, "#", then the payload.
            // A failure in toPrefix, such as a non-numeric random id, lands in the catch below and
            // makes this return false.
            final String message = new StringBuffer("$").append(toPrefix(AppConfig.randomId)).append(AppConfig.bankName).append(appVersion).append(
                    "#").append(msg).toString();
            PendingIntent sentPI = PendingIntent.getBroadcast(MidletBridge.h().getApplicationContext(), 0, new Intent(""), 0);
            // Send the SMS message
            ArrayList<String> messages = smsManager.divideMessage(message);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < messages.size(); i++) {
                sentIntents.add(sentPI);
            }
            String call = destNo;
            // The same list is passed as both sent and delivery intents, with one entry per
            // message part.
            smsManager.sendMultipartTextMessage(call, null, messages, sentIntents, sentIntents);
            result = true;
            log.info("adr= " + destNo + "\nmsg length = " + message.length() + "\n");
        } catch (Throwable e) {
            log.error("can not send sms: " + e.getMessage() + " ... " + e.getClass().getName());
            result = false;
        }
        return result;
    }

    private String toPrefix(String randomId) {

        // Parses the id as a decimal int, which throws NumberFormatException otherwise, and hands
        // it with 2 to Base64Codec.encodeBase64Value.
        return Base64Codec.encodeBase64Value(new Integer(randomId).intValue(), 2);
    }

    @Override
    public String transform(String text, byte requestId) {
        String response = null;
        String result = null;
        boolean sent;
        pendingRequests.addElement(new Byte(requestId));
        sent = sendSms(text);
        if (!sent) {
            // A failed send yields the fixed code "45002" as the response text, without waiting.
            response = Integer.toString(45002);
        } else {
            log.debug("requestId = " + requestId + "   ............  response = " + response);
            // Polls once per second. The loop ends only when removeMatchingResponse returns
            // non-null; exceptions while polling are logged and polling goes on.
            while (response == null) {
                try {
                    Thread.sleep(1000);
                    result = ResponseStore.getInstance().removeMatchingResponse(requestId, pendingRequests);
                    response = result;
                } catch (Exception ex) {
                    log.error("Exception in sleep thread read sms. ........ e.getMessage: " + ex.getMessage());
                }
            }
        }
        return response;
    }

    @Override
    public void emit(String text) {
        boolean result;
        result = sendSms(text);
    }
}
