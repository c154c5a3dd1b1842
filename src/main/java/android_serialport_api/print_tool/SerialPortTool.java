/*
 * Overrides getSerialPort so the print tool uses the SerialPort held by the DevicTool singleton;
 * everything else is inherited unchanged.
 */
package android_serialport_api.print_tool;

import android_serialport_api.SerialPort;

import com.seldavik.cyt.config.DevicTool;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * 普通POS（老主板）：小票与新POS相同，打印机在DevicTool打开的/dev/ttyS2上。
 */
public class SerialPortTool extends SerialNewPortTool {

	@Override
	public SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
		return DevicTool.getInstance().getSerialPort();
	}
}
