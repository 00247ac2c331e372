package com.example.bycloudrestaurant.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Running log: each line goes to logcat and is appended to a file of the day in the bycy folder
 * on external storage, which the log upload zips and then clears.
 */
public class DLLog {

	private static String getLogDir() {
		return Environment.getExternalStorageDirectory().toString() + File.separator + "bycy/";
	}

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
		write("I", tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
		write("W", tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
		write("E", tag, msg);
	}

	private static synchronized void write(String level, String tag, String msg) {
		try {
			File dir = new File(getLogDir());
			dir.mkdirs();
			File file = new File(dir, "log_" + DateUtils.getTimeStamp("yyyyMMdd") + ".txt");
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				writer.write(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss.SSS") + " " + level + "/" + tag + " " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			Log.e("DLLog", "" + e.getMessage());
		}
	}
}
