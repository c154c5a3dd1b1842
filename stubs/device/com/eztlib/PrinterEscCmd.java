/*
 * Stand-in for the Bluetooth printer vendor's library (com.eztlib.PrinterEscCmd).
 * What is printed (escEnter prints "\n") is appended as cp936 bytes to the device file
 * /dev/bluetooth-printer (SerialPort.device: under device.root when set) when that file exists.
 */
package com.eztlib;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrinterEscCmd {
    public void escPrintText(String text) {
        print(text);
    }

    public void escEnter() {
        print("\n");
    }

    private static synchronized void print(String text) {
        File file = SerialPort.device(new File("/dev/bluetooth-printer"));
        if (!file.isFile()) return;
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes("cp936"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
