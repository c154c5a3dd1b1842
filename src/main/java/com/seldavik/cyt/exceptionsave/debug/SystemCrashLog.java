/*
 * init passes the application context, rather than the caller's context, to the CrashHandler
 * singleton.
 */
package com.seldavik.cyt.exceptionsave.debug;

import android.content.Context;

import com.tormerix.exception.CrashHandler;

/**
 * 应用崩溃日志：交给SDK的崩溃处理器（files/crash下的日志文件）
 */
public class SystemCrashLog {
	public static void init(Context context) {
		CrashHandler.getInstance().init(context.getApplicationContext());
	}
}
