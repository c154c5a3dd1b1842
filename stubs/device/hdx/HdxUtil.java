/*
 * Stand-in for the device vendor's power and switch helper (hdx.HdxUtil): SetIDCARDPower gives 0
 * when the ID POS card reader's device file /dev/ttyS1 is there (SerialPort.device: under
 * device.root when set), -1 when not, so a plain machine has no ID-card module; switching the
 * serial function and printer power do nothing.
 */
package hdx;

import android_serialport_api.SerialPort;

import java.io.File;

public class HdxUtil {
    public static int SetIDCARDPower(int on) {
        return SerialPort.device(new File("/dev/ttyS1")).isFile() ? 0 : -1;
    }

    public static int SwitchSerialFunction(int function) {
        return 0;
    }

    public static int SetPrinterPower(int on) {
        return 0;
    }
}
