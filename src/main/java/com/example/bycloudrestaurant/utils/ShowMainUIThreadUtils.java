/*
 * Lets background threads run a UI refresh callback or show a long toast on the main thread of the
 * wrapped Activity. Both methods post work through Activity.runOnUiThread, which runs it at once
 * when already on the UI thread.
 */
package com.example.bycloudrestaurant.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.bycloudrestaurant.callback.RefreshUIOnMainThreadCallBack;

public class ShowMainUIThreadUtils {

    Context context;
    Activity mActivity;

    public ShowMainUIThreadUtils(Context context, Activity mActivity) {
        this.context = context;
        this.mActivity = mActivity;
    }

    /**
     * The callback runs later on the UI thread, so any state it reads may have changed since it
     * was posted.
     */
    public void runOnUIMainThreadLoad(final RefreshUIOnMainThreadCallBack inter) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inter.refreshUI();
            }
        });
    }

    public void runOnUIThreadToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
