/*
 * Stand-in for the device vendor's printer library (com.hdx.lib.serial.SerialParam):
 * the baud rate, device path and flags of a serial port.
 */
package com.hdx.lib.serial;

public class SerialParam {
    public final int baudrate;
    public final String path;
    public final int flags;

    public SerialParam(int baudrate, String path, int flags) {
        this.baudrate = baudrate;
        this.path = path;
        this.flags = flags;
    }
}
