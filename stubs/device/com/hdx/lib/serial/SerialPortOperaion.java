/*
 * Stand-in for the device vendor's printer library (com.hdx.lib.serial.SerialPortOperaion):
 * only its SerialReadData, the bytes a port read (data, of which size are valid), is used.
 */
package com.hdx.lib.serial;

public class SerialPortOperaion {
    public static class SerialReadData {
        public int size;
        public byte[] data;
    }
}
