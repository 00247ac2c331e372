package com.example.bycloudrestaurant.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class FileUtils {

	public enum FolderType {
		IMAGE, DOWNLOAD
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Folder for the type, ending in "/"; "" when there is no external storage.
	 */
	public static String getPath(FolderType type) {
		if (!isSdcardExist()) {
			return "";
		}
		String root = Environment.getExternalStorageDirectory().toString() + File.separator + "bycloud" + File.separator;
		if (type == FolderType.IMAGE) {
			return root + "image" + File.separator;
		}
		return root + "download" + File.separator;
	}

	public static void createDirFile(String dir) {
		new File(dir).mkdirs();
	}

	public static long getFileSize(File file) {
		return file.length();
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	public static void delAllFile(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delAllFile(file.getPath());
			}
			file.delete();
		}
	}
}
