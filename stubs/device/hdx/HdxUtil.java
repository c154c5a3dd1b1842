/*
 * Stand-in for the device vendor's power and switch helper (hdx.HdxUtil): a plain machine has no
 * ID-card module (SetIDCARDPower gives -1); switching the serial function and printer power do nothing.
 */
package hdx;

public class HdxUtil {
    public static int SetIDCARDPower(int on) {
        return -1;
    }

    public static int SwitchSerialFunction(int function) {
        return 0;
    }

    public static int SetPrinterPower(int on) {
        return 0;
    }
}
