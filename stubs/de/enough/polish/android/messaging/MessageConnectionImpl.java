package de.enough.polish.android.messaging;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import java.util.Vector;

import unnamed.TextMessage;

/**
 * Stand-in of the J2ME Polish framework's SMS connection, which is not on the class path: only
 * what the app calls. It listens to Android's SMS-received broadcast and hands over, one by one,
 * the texts that come from the connection's address.
 */
public class MessageConnectionImpl {

    private final String address;
    private final Vector texts = new Vector();
    private final BroadcastReceiver receiver;

    public MessageConnectionImpl(String address, int mode, boolean timeouts) {
        this.address = address;
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (parts == null || parts.length == 0
                        || !PhoneNumberUtils.compare(MessageConnectionImpl.this.address, parts[0].getOriginatingAddress())) {
                    return;
                }
                // The parts of one long SMS come in one broadcast.
                StringBuffer text = new StringBuffer();
                for (int i = 0; i < parts.length; i++) {
                    text.append(parts[i].getMessageBody());
                }
                synchronized (texts) {
                    texts.addElement(text.toString());
                    texts.notifyAll();
                }
            }
        };
        ActivityThread.currentApplication().registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    /**
     * Receive: blocks until an SMS from the address arrives.
     */
    public Object b() throws InterruptedException {
        final String text;
        synchronized (texts) {
            while (texts.isEmpty()) {
                texts.wait();
            }
            text = (String) texts.elementAt(0);
            texts.removeElementAt(0);
        }
        return new TextMessage() {
            public String getText() {
                return text;
            }
        };
    }

    /**
     * Stops listening for SMS.
     */
    public void close() {
        ActivityThread.currentApplication().unregisterReceiver(receiver);
    }
}
