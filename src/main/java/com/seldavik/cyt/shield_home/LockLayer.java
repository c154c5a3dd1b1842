/*
 * Shows a full-screen view in a window added directly to the WindowManager. The constructor
 * prepares opaque, match-parent params of a system window type, and setLockView supplies the view.
 * lock and unlock attach and detach the view, with isLocked guarding both. MToast lets any thread
 * show a toast.
 */
package com.seldavik.cyt.shield_home;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 手柄机上把界面放在系统层窗口中显示，屏蔽Home键；lock显示，unlock移除
 */
public class LockLayer {
	private WindowManager windowManager;
	private View lockView;
	private WindowManager.LayoutParams lp;
	/**
	 * Tracks whether lockView is attached. A second lock, or an unlock without a lock, does
	 * nothing instead of making WindowManager throw.
	 */
	private boolean isLocked;

	public LockLayer(Activity activity) {
		windowManager = activity.getWindowManager();
		lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		lp.format = PixelFormat.OPAQUE;
	}

	public void setLockView(View view) {
		lockView = view;
	}

	public synchronized void lock() {
		if (lockView != null && !isLocked) {
			windowManager.addView(lockView, lp);
			isLocked = true;
		}
	}

	public synchronized void unlock() {
		if (lockView != null && isLocked) {
			windowManager.removeView(lockView);
			isLocked = false;
		}
	}

	public void setToast(Context context, CharSequence text, int duration) {
		MToast.makeText(context, text, duration).show();
	}

	/**
	 * 手柄机上的提示；读卡线程上发出的提示也在主线程上显示
	 */
	public static class MToast {
		private final Context context;
		private final CharSequence text;
		private final int duration;

		private MToast(Context context, CharSequence text, int duration) {
			this.context = context;
			this.text = text;
			this.duration = duration;
		}

		public static MToast makeText(Context context, CharSequence text, int duration) {
			return new MToast(context, text, duration);
		}

		public void show() {
			// Posting to the main looper lets a worker thread without a looper show the toast.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}
