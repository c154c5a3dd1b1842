/*
 * Stand-in for the device vendor's printer library (com.hdx.lib.printer.SerialPrinter).
 * OpenPrinter opens the SerialParam's device path as a plain file (SerialPort.require: under
 * device.root when set) and throws IOException without it; WriteData appends the
 * bytes there. The handler and the third argument (the app passes null) are
 * unused: no status is read back.
 */
package com.hdx.lib.printer;

import android.os.Handler;
import android_serialport_api.SerialPort;
import com.hdx.lib.serial.SerialParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPrinter {
    private static SerialPrinter printer;
    private FileOutputStream out;

    public static synchronized SerialPrinter GetSerialPrinter() {
        if (printer == null) printer = new SerialPrinter();
        return printer;
    }

    public synchronized void OpenPrinter(SerialParam param, Handler handler, Object listener) throws IOException {
        ClosePrinter();
        out = new FileOutputStream(SerialPort.require(new File(param.path)), true);
    }

    public synchronized void ClosePrinter() {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }

    public synchronized void WriteData(byte[] data) throws IOException {
        if (out == null) throw new IOException("printer not open");
        out.write(data);
    }
}
