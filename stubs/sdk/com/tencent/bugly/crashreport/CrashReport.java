// Stand-in for Bugly's com.tencent.bugly.crashreport.CrashReport (crash-report service).
// No crash reports leave this machine: initialising it does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
