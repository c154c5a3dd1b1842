/*
 * Downloads an update APK on a worker thread into a cache directory and reports to a
 * VersionHandler through message codes. run first requires mounted external storage, then reuses
 * an already saved APK when its package name matches the installed one and
 * VersionComparison.comparison accepts the two version names. Otherwise it clears the directory
 * and calls downFile, which streams the URL into a .tmp file, posts progress per chunk, then
 * renames the file to the .apk name and posts its path. The shared AtomicBoolean lets another
 * thread stop the loop between chunks.
 */
package com.seldavik.cyt.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;

import com.seldavik.cyt.response.DetectVersionResponse;
import com.seldavik.cyt.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownApkRunnable implements Runnable {

	private Context sContext;
	private DetectVersionResponse mUpdate;// 更新内容的bean
	private VersionHandler mHandler;// 处理子线程消息的handler
	/**
	 * Shared with the caller; it is read only after each chunk is written, so setting it ends the
	 * download at the next chunk boundary and no DOWN_OVER is sent.
	 */
	private AtomicBoolean interceptFlag;// 中断下载用的标志
	private PackageInfo packageInfo;
	private String apkName; // 下载的文件名称
	private String tmpApk; // 临时apk的文件名称
	/**
	 * run overwrites this with the cache directory path, so a value given through setSavePath does
	 * not choose where the file goes.
	 */
	private String savePath;

	/**
	 * Message what codes for VersionHandler; DOWN_UPDATE and DOWN_OVER carry a ProgressBean as
	 * obj, the others carry nothing.
	 */
	private final int DOWN_NOSDCARD = 0;// 没有存在SDCARD
	private final int DOWN_UPDATE = 1;// 下载没完成 更新进度
	private final int DOWN_OVER = 2;// 下载完毕
	private final int DOWN_FAIL = 3;// 下载失败

	public DownApkRunnable(Context sContext, DetectVersionResponse mUpdate,
			VersionHandler mHandler, AtomicBoolean interceptFlag, String apkName, PackageInfo packageInfo) {
		this.interceptFlag = interceptFlag;
		this.sContext = sContext;
		this.mHandler = mHandler;
		this.mUpdate = mUpdate;
		this.packageInfo = packageInfo;
		setApkName(apkName);
	}

	/**
	 * A given name gets both suffixes, e.g. "app" gives "app.apk" and "app.tmp"; a server name
	 * already holding ".apk", e.g. "cyt.apk", keeps it and the temp name becomes "cyt.tmp" through
	 * replace.
	 */
	private void setApkName(String apkName) {
		if (apkName != null) {
			this.apkName = apkName + ".apk";
			tmpApk = apkName + ".tmp";
		} else if (mUpdate.getName() != null
				&& mUpdate.getName().contains(".apk")) {
			this.apkName = mUpdate.getName();
			tmpApk = mUpdate.getName().replace(".apk", ".tmp");
		} else {
			this.apkName = mUpdate.getName() + ".apk";
			tmpApk = mUpdate.getName() + ".tmp";
		}
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * 获取当前存储的目录 sd卡 手机
	 */
	private File getCacheDir() {
		File catchDir = null;
		// run calls this only after confirming mounted storage, so there the external Update
		// folder is the branch taken.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			catchDir = new File(sContext.getExternalCacheDir().getPath() + File.separator + "Update" + File.separator);
		} else {
			catchDir = new File(sContext.getCacheDir().getPath() + File.separator + "images" + File.separator);
		}

		return catchDir;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			ProgressBean progressBean = new ProgressBean();

			// 判断SDCard存不存在
			String state = Environment.getExternalStorageState();
			// Without mounted storage it reports DOWN_NOSDCARD and returns before any file or
			// network work.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				// 没有SDCARD直接发送消息
				Message message = mHandler.obtainMessage(DOWN_NOSDCARD);
				mHandler.sendMessage(message);
				return;
			} else {
				// 存在SDCARD
				File catchDir = getCacheDir();

				// 目录是否存在，否则就创建
				if (!catchDir.exists()) {
					catchDir.mkdirs();
				}

				savePath = catchDir.getAbsolutePath();
                String savePathFile = savePath + "/" + apkName;
                String savePathTmp = savePath + "/" + tmpApk;
                //检测目标目录的安装包是否匹配
                PackageManager pm = sContext.getPackageManager();
                // Yields null when no file exists at savePathFile or it cannot be parsed as a
                // package, which sends control to the clearing branch below.
                PackageInfo updateInfo = pm.getPackageArchiveInfo(
						savePathFile,
						PackageManager.GET_ACTIVITIES);
                // 若是能获取得到信息
                if(updateInfo!=null){
                    ApplicationInfo appInfo=updateInfo.applicationInfo;
					String targetPackageName=appInfo.packageName;
					String versionName=updateInfo.versionName;
					//package一致并且本程序的版本小于安装包，才使用本地包
					if(this.packageInfo.packageName.equals(targetPackageName)&&VersionComparison.comparison(this.packageInfo.versionName, versionName)){
						progressBean.setApkFilePath(savePathFile);
						Message message = mHandler.obtainMessage(DOWN_OVER, progressBean);
						mHandler.sendMessage(message);
						return;
					}else{//已存在的apk不可用，清理目录，重新下载
						ClearDataManager.deleteFilesByDirectory(catchDir);
						// Re-created in case clearing removed the directory itself, since the temp
						// file is opened inside it next.
						if (!catchDir.exists()) {
							catchDir.mkdirs();
						}						
					}
                }else{//没有解析出包结构，清理出目录，重新下载
					ClearDataManager.deleteFilesByDirectory(catchDir);
					if (!catchDir.exists()) {
						catchDir.mkdirs();
					}
				}
                //下载完成后的目标apk文件
                File apkFile = new File(savePathFile);
                
                // downFile opens and closes its own connection, streams and temp file.
                downFile(savePathTmp, fos, is, conn, apkFile, progressBean);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWN_FAIL);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWN_FAIL);
		} catch(Exception e){
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWN_FAIL);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void downFile(String savePathTmp, FileOutputStream fos,
			InputStream is, HttpURLConnection conn, File apkFile, ProgressBean progressBean) throws IOException, Exception {
	
			File tmpFile = new File(savePathTmp);
			// Opening the stream creates the temp file or truncates a leftover one, so each
			// download starts from zero bytes.
			FileOutputStream tmpFileOutputStream = new FileOutputStream(
					tmpFile);
			HttpURLConnection conn1 = null;
			InputStream is1 = null;
			try {
			String apkUrl = mUpdate.getUrl();
			URL url = new URL(apkUrl);
			// 创建连接
			conn1 = (HttpURLConnection) url.openConnection();
			// Asking for an uncompressed body keeps getContentLength equal to the number of bytes
			// read, which the percentage relies on.
			conn1.setRequestProperty("Accept-Encoding", "identity");
			conn1.connect();
			// 获取文件大小
			int length = conn1.getContentLength();
			// 创建输入流
			is1 = conn1.getInputStream();
			DecimalFormat df = new DecimalFormat("0.00");

			int count = 0;
			byte[] buf = new byte[1024];
			LogUtil.d(df.format((float) length / 1024 / 1024) + "MB");
			do {
				int numread = is1.read(buf);
				count += numread;
				String tmpFileSize = df.format((float) count / 1024 / 1024)
						+ "MB";
				// 服务器未给出文件大小时(-1)无法计算进度
				int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
				LogUtil.d(numread + "apkFileSize"
						+ conn1.getContentLength());
				progressBean = new ProgressBean();// 每条消息一个对象，主线程读取时不再被改动
				progressBean.setProgress(progress);
				progressBean.setTmpFileSize(tmpFileSize);
				Message message = mHandler.obtainMessage(DOWN_UPDATE,
						progressBean);
				mHandler.sendMessage(message);

				// read returns -1 at end of stream; the update above is still sent for that pass
				// before the finish handling.
				if (numread <= 0) {
					// 下载完成
					tmpFileOutputStream.close();
					if (tmpFile.renameTo(apkFile)) {
						progressBean
								.setApkFilePath(apkFile.getAbsolutePath());
						Message messageOver = mHandler.obtainMessage(
								DOWN_OVER, progressBean);
						mHandler.sendMessage(messageOver);
					}
					break;
				}

				// Only numread bytes are written because a read can fill just part of the
				// 1024-byte buffer.
				tmpFileOutputStream.write(buf, 0, numread);
			} while (!interceptFlag.get());// 点击取消就停止下载.
			} finally {
				tmpFileOutputStream.close();
				if (is1 != null) {
					is1.close();
				}
				if (conn1 != null) {
					conn1.disconnect();
				}
			}

	}
}
