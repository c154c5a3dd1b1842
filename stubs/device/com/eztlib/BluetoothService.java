/*
 * Stand-in for the Bluetooth printer vendor's library (com.eztlib.BluetoothService).
 * States: 0 idle, 1 listening, 2 connecting, 3 connected. connect() succeeds at once and reports
 * to the handler, on its thread, what=1 arg1=2 (connecting) and then what=1 arg1=3 (connected).
 */
package com.eztlib;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

public class BluetoothService {
    private final Handler handler;
    private int state;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void start() {
        state = 1;
    }

    public synchronized void connect(BluetoothDevice device) {
        state = 2;
        handler.obtainMessage(1, 2, -1).sendToTarget();
        state = 3;
        handler.obtainMessage(1, 3, -1).sendToTarget();
    }

    public synchronized void stop() {
        state = 0;
    }
}
