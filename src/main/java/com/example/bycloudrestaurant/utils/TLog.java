/*
 * Thin wrapper over android.util.Log that writes every message under the fixed tag "TLog" at info,
 * error, warning or debug level, and drops all of them when the public DEBUG flag is false.
 */
package com.example.bycloudrestaurant.utils;

import android.util.Log;

public class TLog {
    public static final String tag = "TLog";
    public static boolean DEBUG = true;

    public static void i(String info) {
        if (DEBUG) {
            Log.i(tag, info);
        }
    }

    public static void e(String info) {
        if (DEBUG) {
            Log.e(tag, info);
        }
    }

    public static void w(String info) {
        if (DEBUG) {
            Log.w(tag, info);
        }
    }

    public static void d(String info) {
        if (DEBUG) {
            Log.d(tag, info);
        }
    }
}
