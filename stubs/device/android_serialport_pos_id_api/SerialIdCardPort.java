/*
 * Stand-in for the ID POS vendor's ID-card port library (android_serialport_pos_id_api.SerialIdCardPort).
 * Opening needs the device file (SerialPort.require: under device.root when set); the card read is
 * the one whose number is in the system property idcard.number, none when that is unset or empty.
 */
package android_serialport_pos_id_api;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;

public class SerialIdCardPort {
    public SerialIdCardPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        SerialPort.require(device);
    }

    public void setMaxRFByte(byte max) {
    }

    /** The number of the card on the reader, or null when there is none. */
    public String readIdCardNumber() {
        String number = System.getProperty("idcard.number");
        return number == null || number.isEmpty() ? null : number;
    }
}
