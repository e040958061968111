/*
 * Callback for message status changes and for decoded responses.
 */
package unnamed;

public interface MessageResponseListener {
    void onStatusChanged(int messageId);

    void onResponse(Response responseData, BluetoothClassHolder result);
}
