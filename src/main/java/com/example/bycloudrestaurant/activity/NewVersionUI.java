/*
 * Shows an update offer built from an AppVersion passed in the launching intent's extras under
 * "version", and downloads and installs the new APK when the user accepts. onCreate reads the
 * version, binds the views, wires the two buttons and fills in the name and description. The
 * update button calls downloadUrl directly below Android N. On N and above it first goes through a
 * storage permission check, and a granted result resumes the download with the saved
 * permissionUrl. DownloadApkTask streams the file on a background thread, reports progress through
 * a shared percent field, and on success hands the file to the package installer through a
 * FileProvider or file URI. Cancelling when the version is marked forced ends the whole process.
 */
package com.example.bycloudrestaurant.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.AppVersion;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.FileUtils;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class NewVersionUI extends BaseActivity implements IUi {

    TextView versionNameTv;//版本名称
    TextView descriptTv;//版本描述

    Button cannelBtn;//取消
    Button updateBtn;//更新

    /**
     * Null when the intent carries no extras; every use below checks it before reading it.
     */
    AppVersion version;
    /**
     * Set to this activity in onCreate and used as the context for FileProvider.getUriForFile
     * inside the task.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_new_version);
        mContext = this;
        // initParams runs first because fillContent reads version, and initView runs before
        // initEvents and fillContent because both use the bound views.
        initParams();
        initView();
        initEvents();
        fillContent();
    }

    @Override
    public void initView() {
        versionNameTv = (TextView) findViewById(R.id.versionname_tv);
        descriptTv = (TextView) findViewById(R.id.version_tv);
        cannelBtn = (Button) findViewById(R.id.cancel_btn);
        updateBtn = (Button) findViewById(R.id.update_btn);
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            version = bundle.getParcelable("version");
        }
    }

    @Override
    public void initEvents() {
        cannelBtn.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                // With forceupdate equal to 1 the process is killed right after finishing, so the
                // app cannot go on without the update; any other value only closes this screen.
                finish();
                if (version != null) {
                    if (version.getForceupdate() == 1) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            }
        });
      updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when there is no version or its update address is blank.
                if (version!=null && StringUtils.isNotBlank(version.getUpdateaddress())) {
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                        requestPermission(version.getUpdateaddress());
                    } else {
                        downloadUrl(version.getUpdateaddress());
                    }
                }
            }
        });
    }

    //填充到界面
    public void fillContent() {
        if (version != null) {
            descriptTv.setText(version.getUpdateinfo());
            versionNameTv.setText(version.getVname());
        }
        updateBtn.setFocusable(true);
        // The focus request is posted to run 10 ms later rather than at once, so it runs after the
        // current message has been handled.
        updateBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBtn.requestFocus();
            }
        },10);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update button takes focus at once on every resume and again after 500 ms, so it
        // stays the default choice when the screen returns, for example after the permission
        // dialog closes.
        updateBtn.requestFocus(0);
        updateBtn.setFocusable(true);
        updateBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBtn.requestFocus();
            }
        },500);
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise this storage request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Set only when a permission request is made, and read back in onRequestPermissionsResult.
     */
    String permissionUrl;//等待存储权限的下载地址
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Only READ_EXTERNAL_STORAGE is checked, but read and write are requested together.
     */
    private void requestPermission(String url){
        // 检查是否有读取外部存储的权限
        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // 申请权限，授予后在onRequestPermissionsResult中下载。
            permissionUrl = url;
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
            return;
        }
        downloadUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE because it
        // comes first in PERMISSIONS_STORAGE; a denial or an empty result from a cancelled request
        // leaves the download unstarted.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadUrl(permissionUrl);
        }
    }

    //下载更新
    public void downloadUrl(String url) {
        // Each call builds a new task because an AsyncTask instance can be executed only once.
        new DownloadApkTask(url).execute();
    }

    /**
     * 120000 ms is two minutes, after which the watchdog posted in onPreExecute reports failure
     * unless the task has completed.
     */
    final int DOWN_LOAD_TIMEOUT = 120000; //定义网络下载超时时长

    //异步任务下载apk
    class DownloadApkTask extends AsyncTask<Void, String, String> {
        /**
         * Set to null once dismissed, either by the watchdog or by onPostExecute, so the other one
         * skips it.
         */
        ProgressDialog pBar;
        /**
         * Written by doInBackground on the worker thread and read by onProgressUpdate on the UI
         * thread; publishProgress is called with no values, so this field is the only channel for
         * progress.
         */
        int percent = 0;
        /**
         * Set in onPostExecute so that a later watchdog run returns without reporting failure.
         */
        boolean complete = false;
        /**
         * Created when the task is built in downloadUrl on the UI thread, so the watchdog runnable
         * runs on the UI thread.
         */
        Handler handler = new Handler();
        String versionUrl;

        public DownloadApkTask(String url) {
            versionUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pBar = new ProgressDialog(NewVersionUI.this);
            pBar.setTitle("正在下载");
            pBar.setMessage("请稍候...");
            pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pBar.setMax(100);
            pBar.setCancelable(false);//取消返回按钮
            pBar.show();

            //下载超时检测
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (complete) {
                        return;
                    }
                    if (pBar != null && pBar.isShowing() && (!NewVersionUI.this.isFinishing())) {
                        pBar.dismiss();
                        pBar = null;
                        AlertDialog dialog = new AlertDialog.Builder(NewVersionUI.this)
                                .setCancelable(true)
                                .setTitle("下载失败")
                                .setMessage("网络异常，请稍后再试!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.show();
                    } else {
                        Toast.makeText(NewVersionUI.this, "下载失败,网络超时!", Toast.LENGTH_LONG).show();
                    }
                }
            }, DOWN_LOAD_TIMEOUT);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pBar != null && pBar.isShowing()) {
                pBar.dismiss();
                pBar = null;
            }
            // Marks completion so that the watchdog, if it fires later, stays silent.
            complete = true;
            // s is the saved APK path from doInBackground, or null when the download threw.
            if (StringUtils.isNotEmpty(s)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    File file = new File(s);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        String authority ="";
                        String packageName = getApplicationContext().getPackageName();
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName,
                                PackageManager.GET_PROVIDERS);
                        // The loop keeps the authority of the last provider the package declares;
                        // with a single provider, that is the one used for the URI.
                        ProviderInfo[] providers = packageInfo.providers;
                        for (ProviderInfo provider : providers) {
                            authority = provider.authority;
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(mContext, authority, file);
                    } else {
                        // setFlags replaces any existing flags, and only this branch starts the
                        // installer in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = Uri.fromFile(file);
                    }

                    // The package-archive MIME type lets the system route the intent to the
                    // package installer.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    // Once the installer is launched, both this screen and the activity held in
                    // LoginActivity.instance are finished.
                    NewVersionUI.this.finish();
                    LoginActivity.instance.finish();
                } catch (Exception e) {
                    // Any failure while building the URI or starting the installer ends here; the
                    // toast shows the length of the path string s.
                    showToastMsg("安装失败，返回数据大小:" + s.length());
                }
            } else {
                // Failure dialog for a download that threw; unlike the watchdog's dialog, the back
                // key cannot dismiss it.
                AlertDialog dialog = new AlertDialog.Builder(NewVersionUI.this)
                        .setCancelable(false)
                        .setTitle("下载失败")
                        .setMessage("网络异常，请稍后再试!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(versionUrl);
            String result = null;
            try {
                // Sets a 20 s socket read timeout and an 18 s connect timeout; the two-minute
                // watchdog is separate and covers the whole task.
                client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 1000*20);//下载的超时时间
                client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 1000*18);//连接的超时时间
                HttpResponse response = client.execute(get);
                HttpEntity entity = response.getEntity();
                // The content length reported by the response, used as the divisor for the
                // percentage.
                long length = entity.getContentLength();
                InputStream is = entity.getContent();
                FileOutputStream fileOutputStream = null;
                if (is != null) {
                    String savePath = FileUtils.getPath(FileUtils.FolderType.DOWNLOAD);
                    FileUtils.createDirFile(savePath);
                    // The file name is appended straight onto savePath, so savePath has to end
                    // with a separator; every download overwrites the same ott_new.apk.
                    result = savePath + "ott_new.apk";
                    File file = new File(result);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    int count = 0;
                    while ((ch = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                        count += ch;
                        // The 100L keeps the product in long: for count 30,000,000, the int
                        // product 3,000,000,000 would overflow, while in long, 30,000,000 × 100 /
                        // 60,000,000 gives 50 for a 60,000,000-byte file.
                        percent = (int) (count * 100L / length);
                        publishProgress();
                    }
                }
            } catch (Exception e) {
                // Any exception, including a timeout, returns null, which onPostExecute treats as
                // a failed download.
                result = null;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (pBar != null) {
                // Reads the shared percent field because values is always empty.
                pBar.setProgress(percent);
            }
        }
    }
}
