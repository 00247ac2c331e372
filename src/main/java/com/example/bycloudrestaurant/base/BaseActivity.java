/*
 * Subclasses get a loading dialog built in onCreate, so they must call super.onCreate before
 * showing or dismissing it. Toasts from any thread go through a handler on the main looper. The
 * dialog show and dismiss helpers hop to the UI thread themselves. Database helpers registered
 * with addDataBase are kept in a list and closed in onDestroy, after the dialog is dismissed.
 */
package com.example.bycloudrestaurant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.db.SqliteDB;
import com.example.bycloudrestaurant.dialog.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's activities: toasts (posted to the main thread, so workers may call them),
 * the loading dialog, the Bundle-taking start helpers, the operator getters of the application,
 * and the database helpers that are closed when the activity is destroyed.
 */
public class BaseActivity extends Activity {
    /**
     * Stays null until onCreate runs. Both dialog helpers and onDestroy use it without a null
     * check.
     */
    FlippingLoadingDialog mLoadingDialog;
    /** DB helpers registered through addDataBase, closed in onDestroy. */
    private List<SqliteDB> dataBases = new ArrayList<SqliteDB>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new FlippingLoadingDialog(this, "加载中...");
    }

    public void showCustomDialog() {
        showCustomDialog("请求中...");
    }

    /** Workers call it too, so it runs on the main thread. */
    public void showCustomDialog(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips showing the dialog once the activity is finishing, because its window may
                // already be gone.
                if (!isFinishing()) {
                    mLoadingDialog.setText(text);
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void dismissCustomDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    public void showToastMsg(String msg) {
        // Going through toastHandler lets any thread call this method. The handler was created
        // while the activity was built on the main thread, so the Toast is shown on the main
        // looper.
        Message message = toastHandler.obtainMessage();
        message.what = 0;
        message.obj = msg;
        toastHandler.sendMessage(message);
    }

    public static void showToastMsg(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Message code 0 carries the toast text in obj. Any other code is ignored by the switch.
     */
    private Handler toastHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToastMsg(BaseActivity.this, (String) msg.obj);
                    break;
            }
        }
    };

    /**
     * A null bundle starts the activity with no extras. The given context becomes the package
     * context of the Intent.
     */
    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The cast holds only when the manifest names ByCloundApplication as the application class;
     * otherwise it throws ClassCastException.
     */
    public ByCloundApplication getByCloundApplication() {
        return (ByCloundApplication) getApplication();
    }

    public String getCashier() {
        return getByCloundApplication().getCashier();
    }

    public String getOperid() {
        return getByCloundApplication().getOperid();
    }

    public String getMachID() {
        return getByCloundApplication().getMachID();
    }

    /**
     * Takes varargs, so one call can register several helpers. A helper registered twice is also
     * closed twice in onDestroy.
     */
    public void addDataBase(SqliteDB... dbs) {
        dataBases.addAll(Arrays.asList(dbs));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the destroyed activity. The
        // helpers are closed after that, in the order they were added.
        mLoadingDialog.dismiss();
        for (SqliteDB db : dataBases) {
            db.closeDb();
        }
    }
}
