/*
 * Checks a server for a newer app version and either opens NewVersionUI or shows a toast.
 * onStartCommand reads the "checkversion" and "isActive" extras and, when the flag is "1", runs
 * run() on a new thread before stopping itself. run() posts the platform id, app type and current
 * version code to the version endpoint and reads the first entry of "data". All UI work is posted
 * through the handler field so it runs on the main thread. The "已是最新版本" toast appears only when
 * isActive was set.
 */
package com.example.bycloudrestaurant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.NewVersionUI;
import com.example.bycloudrestaurant.bean.AppVersion;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.net.Net;
import com.example.bycloudrestaurant.utils.DeviceUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.TLog;

import java.util.HashMap;

/**
 * 检查版本更新 并提示UI
 *
 */
public class VersionService extends Service implements Runnable {

    /**
     * When true, a toast is shown whenever no newer version is found; when false, only a newer
     * version produces any UI.
     */
    private boolean isActive;
    String retcode, msg;
    /**
     * Created when the service is constructed, on the main thread, so runnables posted from the
     * worker thread run there.
     */
    Handler handler = new Handler();
    AppVersion versionbean;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getExtras();
        // Without extras the flag stays "", and a missing "checkversion" key yields null; in both
        // cases no check starts.
        String flag = "";
        if (bundle != null) {
            flag = bundle.getString("checkversion");
            isActive = bundle.getBoolean("isActive");
        }
        if ("1".equals(flag)) {
            Thread t = new Thread(this);
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
        }
        // The service stops right away, but the worker thread keeps running and still uses this
        // service as its Context.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void run() {

        String url = Net.URL + "/version/getversion.do";
        // The server's vcode is compared against this installed version code.
        int versionCode = DeviceUtil.getAppVersionCode(this);
        String comid = getResources().getString(R.string.app_oemid);
        HashMap<String, String> map = new HashMap<>();
        map.put("clienttype", comid);//平台ID
        map.put("appid", "0");//应用类型
        map.put("vcode", "" + versionCode);//客户端当前版本号
        map = EncryptKey.StrEncrypt(map);
        // A null response ends the check with no UI at all.
        JSONObject obj = HttpPostClient.sendReqJson(url, map);
        LogUtils.v("++++++++++++拿到更新的数据+++++++++++" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            msg = obj.getString("msg");
            // Any retcode other than "1" is treated as no update. When retcode is "1" but data is
            // null or empty, nothing is shown at all.
            if ("1".equals(retcode)) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && !data.isEmpty()) {
                    // Only the first element of the data array is considered.
                    JSONObject jsonObject = (JSONObject) data.get(0);
                    versionbean = JSON.toJavaObject(jsonObject, AppVersion.class);
                    // Must be strictly greater: with an installed code of 12, a server vcode of 13
                    // opens NewVersionUI, while 12 falls through to the toast branch.
                    if (versionbean != null && versionbean.getVcode() > versionCode) {
                        TLog.i("调用自动更新接口,发现新版本:" + versionbean.getVname());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //调用更新
                                Bundle b = new Bundle();
                                // The versionbean field is read when the runnable runs on the main
                                // thread and passed as the "version" parcelable.
                                b.putParcelable("version", versionbean);
                                startActivity(VersionService.this, NewVersionUI.class, b);
                            }
                        });
                    } else {
                        if (isActive) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToastMsg(getApplication(), "已是最新版本");
                                }
                            });
                        }
                    }
                }
            } else {
                if (isActive) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToastMsg(getApplication(), "已是最新版本");
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a short toast built from the common_toast layout, centred horizontally with a y offset
     * of -10.
     */
    public static void showToastMsg(Context ctx, String msg) {
        View toastRoot = LayoutInflater.from(ctx).inflate(R.layout.common_toast, null);
        ((TextView) toastRoot.findViewById(R.id.toast_tv)).setText(msg);
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -10);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context
     * rather than an Activity; a null bundle simply adds no extras.
     */
    public void startActivity(Context context, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
