package unnamed;

import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone network of the tests: each SMS the app sends goes to the bank's stand-in, and its
 * reply comes back to the app as a received SMS from the bank's number. Tests that use it run
 * with the shadow below (@Config(shadows = PhoneNetwork.Sms.class)).
 */
final class PhoneNetwork {

    /** This phone's own number, as the network gives it to the bank. */
    static final String PHONE = "989121234567";

    private static ShadowSmsManager.TextMultipartParams lastSent;

    private PhoneNetwork() {
    }

    /** Robolectric's SmsManager has no divideMessage: the network carries long texts whole. */
    @Implements(SmsManager.class)
    public static class Sms extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<>();
            parts.add(text);
            return parts;
        }
    }

    /** Hands a newly sent SMS to the stand-in and delivers its reply; called on each frame. */
    static void carry() {
        if (AppRunner.server == null || !(Shadow.extract(SmsManager.getDefault()) instanceof Sms)) {
            return;
        }
        ShadowSmsManager.TextMultipartParams sent =
                ((Sms) Shadow.extract(SmsManager.getDefault())).getLastSentMultipartTextMessageParams();
        if (sent == null || sent == lastSent) {
            return;
        }
        lastSent = sent;
        String reply = AppRunner.server.sms(PHONE, String.join("", sent.getParts()));
        if (reply != null) {
            deliver(sent.getDestinationAddress(), reply);
        }
    }

    /** Broadcasts a received SMS, in SMS-DELIVER PDUs of at most 70 UCS-2 characters each. */
    static void deliver(String from, String text) {
        ArrayList<byte[]> pdus = new ArrayList<>();
        for (int start = 0; start < text.length(); start += 70) {
            pdus.add(pdu(from, text.substring(start, Math.min(text.length(), start + 70))));
        }
        Intent received = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        received.putExtra("pdus", pdus.toArray());
        received.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(received);
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x42, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }
}
