/*
 * Stand-in for the device vendor's serial-port library (android_serialport_api.SerialPortNewHandset):
 * the new handset's port, a plain file under device.root like SerialPort, whose behaviour it shares.
 */
package android_serialport_api;

import java.io.File;
import java.io.IOException;

public class SerialPortNewHandset extends SerialPort {
    public SerialPortNewHandset(File device, int baudrate, int flags) throws SecurityException, IOException {
        super(device, baudrate, flags);
    }
}
