/*
 * Closes three serial ports through DevicTool in a fixed order, then the print handler. An
 * exception from any of these calls skips the rest and propagates to the caller.
 */
package com.seldavik.cyt.utils;

import android.content.Context;

import com.seldavik.cyt.center.PrintHandle;
import com.seldavik.cyt.config.DevicTool;

/**
 * 释放通讯资源：关闭打开的串口和打印工具
 */
public class CommetryUtils {
	public static void releaseCommery(Context context) throws Exception {
		DevicTool.getInstance().closeSerialPort();
		DevicTool.getInstance().closeSerialPortHandset();
		DevicTool.getInstance().closeSerialPortNewHandset();
		PrintHandle.getInstance().printClose();
	}
}
