/*
 * Stand-in for the Bluetooth printer vendor's library (com.eztlib.blu.PairUtil): pairing always succeeds.
 */
package com.eztlib.blu;

import android.bluetooth.BluetoothDevice;

public class PairUtil {
    public static boolean pair(String address, String pin, BluetoothDevice device) {
        return true;
    }
}
