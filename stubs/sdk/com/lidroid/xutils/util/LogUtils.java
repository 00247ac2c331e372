// Stand-in for xUtils' com.lidroid.xutils.util.LogUtils (logging helper).
// Logs at info level through android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void i(String content) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		Log.i(className.substring(className.lastIndexOf('.') + 1), content);
	}
}
