/*
 * Stand-in for the device vendor's serial-port library (android_serialport_api.SerialPortFinderHandset):
 * the app only constructs it, so it has no members.
 */
package android_serialport_api;

public class SerialPortFinderHandset {
}
