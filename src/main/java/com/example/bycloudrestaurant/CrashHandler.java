/*
 * Installs one shared handler as the default for every thread, so an exception that no thread
 * catches ends up in uncaughtException. init must run before the first crash, because the handler
 * builds its Intent and starts the screen from the stored context.
 */
package com.example.bycloudrestaurant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.bycloudrestaurant.activity.CrashUI;
import com.example.bycloudrestaurant.utils.DLLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught exceptions: the error text is logged and shown on CrashUI ("errorinfo" extra), then
 * the crashed process ends (Android starts CrashUI in a fresh one).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The stack trace, including its causes, is turned into one string so that it fits both
        // the log line and a Bundle extra.
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String errorinfo = writer.toString();
        DLLog.e("崩溃", errorinfo);
        Intent intent = new Intent(mContext, CrashUI.class);
        // NEW_TASK lets a context that is not an activity, such as the application, start a
        // screen. CLEAR_TASK drops the activities already in that task, so CrashUI stands alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("errorinfo", errorinfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
