/*
 * Reads the app's own version name and version code from the PackageManager. If the package lookup
 * fails, it falls back to "" and 0.
 */
package com.example.bycloudrestaurant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtil {

	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		// Flags 0 requests only the basic PackageInfo, which is enough for versionName and
		// versionCode.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/** versionName of the app */
	public static String getVersion(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** versionCode of the app */
	public static int getAppVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
