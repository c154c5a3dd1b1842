/*
 * Stand-in for the POS maker's device-service SDK (com.tormerix.services.ServiceManager).
 * init does nothing. printText appends the text's cp936 bytes to the printer's device file
 * /dev/printer (SerialPort.require: under device.root when set) and throws IOException without it.
 */
package com.tormerix.services;

import android.content.Context;
import android_serialport_api.SerialPort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ServiceManager {
    private static ServiceManager instance;

    public static synchronized ServiceManager getInstence() {
        if (instance == null) instance = new ServiceManager();
        return instance;
    }

    public void init(Context context) {
    }

    public void printText(String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(SerialPort.require(new File("/dev/printer")), true)) {
            out.write(text.getBytes("cp936"));
        }
    }
}
