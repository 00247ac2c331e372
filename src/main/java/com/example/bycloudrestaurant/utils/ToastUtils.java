/*
 * Shows toasts from any thread through one shared Toast: main-thread calls show it directly,
 * others post the work to the application's main Handler. Overloads without a Context use the
 * application context, and short and long variants differ only in duration. Reusing one Toast
 * means a new message replaces the text on screen instead of queuing behind it.
 */
package com.example.bycloudrestaurant.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.example.bycloudrestaurant.application.ByCloundApplication;

public class ToastUtils {
    private static Toast toast = null;

    public static void showMessage(String msg) {
        showMessage(ByCloundApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context act, String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(Context act, String msg) {
        showMessage(act, msg, Toast.LENGTH_LONG);
    }

    public static void showMessageLong(String msg) {
        showMessage(ByCloundApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final Context act, final String msg, final int len) {
        if (isRunInMainThread()) {
            showToast(act, msg, len);
        } else { // 在子线程中运行
            post(new Runnable() {
                @Override
                public void run() {
                    showToast(act, msg, len);
                }
            });
        }
    }

    //将Task放到mainHandler中执行
    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    /**
     * 判断运行的线程是否是UI线程
     */
    public static boolean isRunInMainThread() {
        // Compares the calling thread's Linux thread id with the main thread id returned by
        // ByCloundApplication.
        return android.os.Process.myTid() == getMainThreadId();

    }

    /**
     * 获取主线程的handler
     */
    public static Handler getHandler() {
        return ByCloundApplication.getMainHandler();
    }

    /**
     * 获取主线程id
     */
    public static long getMainThreadId() {
        return ByCloundApplication.getMainThreadId();
    }

    private static void showToast(Context act, String msg, int len) {
        // Only the first call creates the toast, so that call's Context and duration stick; later
        // calls change only the text.
        if (toast == null) {
            toast = Toast.makeText(act, msg, len);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void cancelCurrentToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
