/*
 * Main-thread handler that drives the download dialog from messages. Progress messages update the
 * bar and label. The no-SD-card, failure and done messages close the dialog, and the done message
 * also launches the system installer for the downloaded apk. Codes 1 and 2 must carry a
 * ProgressBean, and any other code is ignored.
 */
package com.seldavik.cyt.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.trips.check.R;

import java.io.File;

/**
 * 处理DownApkRunnable的消息：0 没有SD卡，1 下载进度，2 下载完成（安装），3 下载失败
 */
public class VersionHandler extends Handler {
	private static final int DOWN_NOSDCARD = 0;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context context;
	private ProgressBar progressBar;
	private TextView progressText;
	private Dialog dialog;

	public VersionHandler(Context context, ProgressBar progressBar, TextView progressText, Dialog dialog) {
		// Bound to the main looper, so messages posted from the download thread update views on
		// the UI thread.
		super(Looper.getMainLooper());
		this.context = context;
		this.progressBar = progressBar;
		this.progressText = progressText;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DOWN_NOSDCARD:
			dismiss();
			Toast.makeText(context, R.string.please_check_whether_the_SD_card_mount, Toast.LENGTH_SHORT).show();
			break;
		case DOWN_UPDATE:
			ProgressBean bean = (ProgressBean) msg.obj;
			progressBar.setProgress(bean.getProgress());
			// The label reads, for example, "45%  " followed by the size text.
			progressText.setText(bean.getProgress() + "%  " + bean.getTmpFileSize());
			break;
		case DOWN_OVER:
			dismiss();
			installApk(((ProgressBean) msg.obj).getApkFilePath());
			break;
		case DOWN_FAIL:
			dismiss();
			Toast.makeText(context, R.string.upgrade_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * The dialog may already be closed.
	 */
	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 打开系统安装程序
	 */
	private void installApk(String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the apk MIME type asks the system to open the package installer on it.
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
