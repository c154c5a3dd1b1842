package com.seldavik.cyt.exceptionsave.debug;

import android.content.Context;

import com.seldavik.cyt.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用崩溃日志：未捕获的异常追加到files/crashlog.txt，再交给原来的处理器
 */
public class SystemCrashLog implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	private SystemCrashLog(Context context, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.previous = previous;
	}

	public static void init(Context context) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (!(previous instanceof SystemCrashLog)) {
			Thread.setDefaultUncaughtExceptionHandler(new SystemCrashLog(context.getApplicationContext(), previous));
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crashlog.txt"), true));
			pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			LogUtil.e("SystemCrashLog", e.toString());
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
