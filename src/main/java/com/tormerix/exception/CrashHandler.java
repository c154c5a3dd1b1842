/*
 * Singleton. init remembers the previous default handler and installs this one. uncaughtException
 * appends the stack trace to a log file named by the current second, then hands the exception to
 * the remembered handler so the normal crash handling still runs.
 */
package com.tormerix.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入files/crash下的日志文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Skipped when this handler is already installed, so a second init does not make it its
		// own delegate and loop forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			// Crashes within the same second share one file, because the writer appends rather
			// than overwrites.
			String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, name), true));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			// A write failure is only logged, so the previous handler still runs.
			Log.e("CrashHandler", "保存崩溃日志失败", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
