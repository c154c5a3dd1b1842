/*
 * Static wrappers over android.util.Log that print only while isDebug is true. The one-argument i
 * and d use the fixed tag "cyt". String.valueOf logs a null message as the text "null".
 */
package com.seldavik.cyt.utils;

import android.util.Log;

/**
 * 日志工具，isDebug为false时不输出
 */
public class LogUtil {
	public static boolean isDebug = true;
	private static final String TAG = "cyt";

	public static void i(String msg) {
		i(TAG, msg);
	}
	public static void d(String msg) {
		d(TAG, msg);
	}
	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, String.valueOf(msg));
	}
	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, String.valueOf(msg));
	}
	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, String.valueOf(msg));
	}
	public static void v(String tag, String msg) {
		if (isDebug)
			Log.v(tag, String.valueOf(msg));
	}
}
