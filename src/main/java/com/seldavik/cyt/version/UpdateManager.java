/*
 * Checks the server for a newer app version and, if the user confirms, downloads and installs it.
 * checkAppUpdate sends the current version name, and the parsed reply is compared through
 * VersionComparison. If the server's version is newer, showNoticeDialog asks the user. Confirming
 * opens a non-cancelable progress dialog and starts DownApkRunnable on a new thread, which reports
 * through a VersionHandler tied to that dialog. interceptFlag is shared with that thread: it is
 * reset before each download and set when the user presses cancel.
 */
package com.seldavik.cyt.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.OrderCode;
import com.seldavik.cyt.response.DetectVersionResponse;
import com.seldavik.cyt.utils.ToastUtils;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 版本更新：向服务器检测版本，有新版本时提示，确认后下载并打开安装
 */
public class UpdateManager {
	private static UpdateManager updateManager;
	/**
	 * One flag object is reused for every download, and the same object is handed to each download
	 * thread.
	 */
	private AtomicBoolean interceptFlag = new AtomicBoolean(false);// 取消下载的标志

	/**
	 * Creates the single instance on first use.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检测新版本；context须是BaseActivity（HttpHelper要求）
	 */
	public void checkAppUpdate(final Context context, String serverAddress, String signKey, String connectionKey) {
		// The installed version name is both sent to the server and used as the baseline for the
		// comparison.
		final String current = MyApp.getInstance().getVersionName();
		HttpHelper.getInstance(context).versionUpdate(current, signKey, connectionKey, serverAddress, new HttpCallback<DataTrans>() {
			@Override
			public void onPreCallback() {
			}

			@Override
			public void onStopCallback() {
			}

			@Override
			public void onCompletedCallback(DataTrans result) {
			}

			@Override
			public void afterCompletedCallback(DataTrans result) {
				// Hands the reply data to parse, asking for a DetectVersionResponse;
				// onAgainParseCallback handles the result.
				parse(result.getData(), DetectVersionResponse.class, context);
			}

			@Override
			public void onFailureCallback(String failureStr) {
				// Falls back to the generic failure text when the server gives no message.
				ToastUtils.toast(context, failureStr != null && failureStr.length() > 0 ? failureStr : context.getString(R.string.upgrade_failed));
			}

			@Override
			public void onAgainParseCallback(Object parsed) {
				// Null means the reply could not be read. A non-success code shows nothing more
				// here. Otherwise the version decides between the notice dialog and an up-to-date
				// toast.
				DetectVersionResponse response = (DetectVersionResponse) parsed;
				if (response == null) {
					ToastUtils.toast(context, context.getString(R.string.unable_to_obtain_version_information));
				} else if (!OrderCode.SUCESS.getValue().equals(response.getCode())) {
					// parse已提示服务器的信息
				} else if (VersionComparison.comparison(current, response.getVersion())) {
					// Reached only when the server version is strictly newer: current "1.2"
					// against server "1.2.0" counts as equal and shows the up-to-date toast
					// instead.
					showNoticeDialog(context, response);
				} else {
					ToastUtils.toast(context, context.getString(R.string.already_is_the_latest));
				}
			}
		});
	}

	/**
	 * 新版本提示
	 */
	private void showNoticeDialog(final Context context, final DetectVersionResponse response) {
		// The notice shows the server's version after the version-number label.
		View view = View.inflate(context, R.layout.app_update_notice, null);
		((TextView) view.findViewById(R.id.contentText)).setText(context.getString(R.string.version_number) + response.getVersion());
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.version_detection)
				.setView(view)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes the notice before the progress dialog opens.
						dialog.dismiss();
						downloadApk(context, response);
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
		show(dialog);
	}

	/**
	 * 显示下载进度并在子线程下载
	 */
	private void downloadApk(Context context, DetectVersionResponse response) {
		View view = View.inflate(context, R.layout.app_update_progress, null);
		// Not cancelable, so the back key cannot close it, and its cancel button is the only way
		// to abort from the dialog.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.downloading_new_version)
				.setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only raises the shared flag; the button closes the dialog.
						interceptFlag.set(true);
					}
				})
				.create();
		show(dialog);
		// The handler gets the bar, the label and the dialog, so progress and closing happen on
		// the main thread.
		VersionHandler handler = new VersionHandler(context, (ProgressBar) view.findViewById(R.id.update_progress),
				(TextView) view.findViewById(R.id.update_progress_text), dialog);
		PackageInfo packageInfo;
		try {
			// Package info is looked up before starting. If it is missing, the dialog is closed
			// and no download begins.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			dialog.dismiss();
			ToastUtils.toast(context, context.getString(R.string.upgrade_failed));
			return;
		}
		// Reset just before the thread starts, so a cancel from an earlier download does not stop
		// this one.
		interceptFlag.set(false);
		new Thread(new DownApkRunnable(context, response, handler, interceptFlag, null, packageInfo)).start();
	}

	private void show(Dialog dialog) {
		// On handsets the window gets the system alert type, as the statistics date picker does.
		if (MyApp.getInstance().isHandset) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}
}
