/*
 * Lets the user pick the local server's IP address and port. On creation it scans for servers on a
 * single background worker, and a Handler then fills the list with what was found. Tapping a
 * listed address copies it into the IP field. The test button checks the typed address and tries a
 * database connection on the same worker. Closing the dialog either uploads the last tested
 * address or ends the process. The executor exists from onCreate until dismiss.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.LocalIpAdapter;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.IPBean;
import com.example.bycloudrestaurant.net.requestTask.UpLoadLocalIpAndPortTask;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SearchIPUtil;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 初始化IP和端口dialog
 */
public class LocalIPSetDialog extends BaseDialog implements View.OnClickListener {
    private EditText ipEditText;
    private EditText portEditText;
    private Button testConnectButton;
    private TextView scanStateTextView;
    private Button closeButton;
    private RecyclerView ipsRecyclerView;
    /**
     * Written by the scan task on the worker thread and read by initData after message 0, so the
     * adapter gets the list from the most recent scan.
     */
    private List<IPBean> ips;
    /**
     * Set only when the test button is pressed, not on every edit, so closeAndSaveData saves the
     * last pair that was submitted for testing.
     */
    private String ip,port;
    private Context context;
    String ip_pattern="(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]\\d|[1-9])\\." +
            "(25[0-5]|2[0-4]\\d|1\\d{1,2}|\\d{2}|\\d)\\." +
            "(25[0-5]|2[0-4]\\d|1\\d{1,2}|\\d{2}|\\d)\\." +
            "(25[0-5]|2[0-4]\\d|1\\d{1,2}|\\d{2}|\\d)";

    /**
     * 创建线程池
     */
    private ExecutorService executor;
    public LocalIPSetDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 扫描IP地址
     */
    private void findIPs(){
        //开启子线程进行IP扫描，防止ANR
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SearchIPUtil searchIPUtil = new SearchIPUtil();
                //扫描可用的IP
                ips = searchIPUtil.scan();
                // A null or empty result posts message 1, which shows the manual-entry hint; any
                // other result posts message 0, which builds the list.
                if(ips == null || ips.size() == 0){
                    handler.sendEmptyMessage(1);
                }else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the dialog; the worker only sends it message codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Any other message code is ignored.
            if(msg.what == 0){
                initData();
            }else if(msg.what == 1){
                scanStateTextView.setText("未扫描到服务器，请手动输入");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_local_ip_set);
        setCancelable(false);
        //创建单线程池
        executor = Executors.newSingleThreadExecutor();
        // The order matters: initView and initEvent must bind the views before findIPs starts,
        // because the scan callback writes to scanStateTextView and the RecyclerView.
        initView();
        initEvent();
        findIPs();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        scanStateTextView.setText("扫描到的服务器");
        ipsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        LocalIpAdapter adapter = new LocalIpAdapter(context, ips, new LocalIpAdapter.ClickInterface() {
            @Override
            public void click(String currentIp) {
                // Choosing a scanned server only fills the IP field; the address is not tested or
                // saved until the user presses the buttons.
                ipEditText.setText(currentIp);
            }
        });
        ipsRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        ipsRecyclerView = (RecyclerView) findViewById(R.id.ipsRecyclerView);
        ipEditText = (EditText) findViewById(R.id.ipEditText);
        portEditText = (EditText) findViewById(R.id.portEditText);
        testConnectButton = (Button) findViewById(R.id.testConnectButton);
        scanStateTextView = (TextView) findViewById(R.id.scanStateTextView);
        closeButton = (Button) findViewById(R.id.btn_close);

        // Pre-fills the last saved IP, or an empty string if none is stored.
        String defip = SharedPreferencesUtil.getString("LOCAL_CONNECT_IP","");
        ipEditText.setText(defip);
    }

    private void initEvent() {
        testConnectButton.setOnClickListener(this);
        // Pre-fills the stored port, or the fixed default when none is saved.
        portEditText.setText(SharedPreferencesUtil.getString("LOCAL_CONNECT_PORT","29031"));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.testConnectButton:
                ip = ipEditText.getText().toString();
                port = portEditText.getText().toString();
                Pattern p = Pattern.compile(ip_pattern);
                Matcher m = p.matcher(ip);
                boolean isIp = m.matches();
                // All three checks must pass before a connection attempt is made; an empty field
                // or a malformed address only shows a toast.
                if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || !isIp) {
                    showCustomToast("请输入准确的IP地址和端口");
                } else {
                    try{
                        //开启子线程进行网络连接测试，防止ANR
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A non-null connection counts as success and is closed at once;
                                // it is used only to prove that the server is reachable.
                                Connection conn = ServerSqlUtil.getSQLConnecttionFixUserPsw(ip,port);
                                if(conn!=null){
                                    showCustomToast("连接成功！");
                                    try{
                                        conn.close();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    showCustomToast("连接失败！请检查您的IP和端口");
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtils.i("报错: "+e.getMessage());
                        DLLog.i("报错：",e.getMessage());
                    }
                }
                break;
            case R.id.btn_close:
                closeAndSaveData();
                break;

            default:
                break;
        }
    }

    /**
     * 关闭dialog，保存数据
     */
    public void closeAndSaveData() {
        // ip and port stay empty until the test button has been pressed, so closing before any
        // test ends the whole process.
        if(TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)){
            //未设置IP或端口时直接退出程序
            System.exit(0);
        }else {
            //保存本地连接IP
            UpLoadLocalIpAndPortTask task=new UpLoadLocalIpAndPortTask(ip, port,new MyAsyncTask.OverOperateInter() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(Object... datas) {
                    showCustomToast("保存成功!");
                    dismiss();
                }

                @Override
                public void onError(String errorStr) {
                    showCustomToast(errorStr);
                }
            });

            // The task runs asynchronously; on success it shows a toast and dismisses the dialog,
            // and on error it leaves the dialog open with the error text.
            task.execute();

            // Called right after the task starts, without waiting for its result.
            dismissCustomDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same save-or-exit path as the close button, since the dialog
        // cannot be cancelled.
        closeAndSaveData();
    }

    @Override
    public void dismiss() {
        // After this shutdown the executor rejects new work, so nothing should be submitted once
        // the dialog is dismissed.
        super.dismiss();
        //关闭线程池
        executor.shutdown();
    }
}
