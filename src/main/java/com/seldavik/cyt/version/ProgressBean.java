/*
 * Carries download state in VersionHandler messages. The percent and size text drive the progress
 * bar and label, and the apk path is read once the download completes.
 */
package com.seldavik.cyt.version;

/**
 * 下载进度：百分比、已下载大小、下载完成后的安装包路径
 */
public class ProgressBean {
	private int progress;
	private String tmpFileSize;
	private String apkFilePath;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getTmpFileSize() {
		return tmpFileSize;
	}

	public void setTmpFileSize(String tmpFileSize) {
		this.tmpFileSize = tmpFileSize;
	}

	public String getApkFilePath() {
		return apkFilePath;
	}

	public void setApkFilePath(String apkFilePath) {
		this.apkFilePath = apkFilePath;
	}
}
