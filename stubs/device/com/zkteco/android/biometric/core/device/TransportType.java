/*
 * Stand-in for the reader vendor's biometric SDK (com.zkteco.android.biometric.core.device.TransportType):
 * how a reader is attached; the app uses the serial port only.
 */
package com.zkteco.android.biometric.core.device;

public enum TransportType {
    SERIALPORT
}
