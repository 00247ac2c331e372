package com.example.bycloudrestaurant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bycloudrestaurant.application.ByCloundApplication;

/**
 * All settings of the app in one preferences file, reached through the Application instance.
 */
public class SharedPreferencesUtil {
	public static final String FILE_NAME = "bycloud_config";

	private static SharedPreferences getPreferences() {
		return ByCloundApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return getPreferences().getString(key, def);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
