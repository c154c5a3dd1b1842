/*
 * Logs info lines tagged with the class's simple name; a null message logs as "null".
 */
package com.tormerix.log;

import android.util.Log;

/**
 * 以类名为标签输出日志
 */
public class LogUtil {
	public static void i(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), String.valueOf(msg));
	}
}
