/*
 * Deletes the plain files directly inside a directory and leaves subdirectories and their contents
 * alone. Null or non-directory input does nothing.
 */
package com.seldavik.cyt.version;

import java.io.File;

/**
 * 清理下载目录
 */
public class ClearDataManager {

	/**
	 * 删除目录下的文件（不删子目录）
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
