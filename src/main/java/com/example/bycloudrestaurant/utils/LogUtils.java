package com.example.bycloudrestaurant.utils;

import android.util.Log;

/**
 * TLog (i, e, w, d) plus verbose output and logging of long texts in pieces.
 */
public class LogUtils extends TLog {

	public static void v(String info) {
		if (DEBUG) {
			Log.v(tag, info);
		}
	}

	/**
	 * Logcat cuts long lines, so the text is logged in pieces of chunk characters.
	 */
	public static void showLogCompletion(String info, int chunk) {
		for (int start = 0; start < info.length(); start += chunk) {
			i(info.substring(start, Math.min(info.length(), start + chunk)));
		}
	}
}
