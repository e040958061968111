/*
 * Keeps the BluetoothClass given to its constructor in a private field, with no accessor.
 */
package unnamed;

import android.bluetooth.BluetoothClass;

public class BluetoothClassHolder {
    private BluetoothClass bluetoothClass;

    public BluetoothClassHolder(BluetoothClass bluetoothClass) {
        this.bluetoothClass = bluetoothClass;
    }
}
