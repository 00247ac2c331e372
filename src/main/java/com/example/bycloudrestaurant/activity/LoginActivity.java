/*
 * Login screen that fills its form from the phone, password and account saved in shared
 * preferences, then logs in either through LoginTask, which posts encrypted credentials to the
 * server, or, with no network, by comparing the typed password with the saved one. A successful
 * server login copies the returned store, machine and user fields into shared preferences and into
 * SysParamsDB. EnterMain then picks the next step from the stored mode_choice and LOCAL_CONNECT_IP
 * values: handler message 0 opens MainGoodsActivity, and message 1 opens LocalIPSetDialog. A
 * retcode of "-2" opens the activation dialog instead. The handler, the dialog field and the
 * static instance are shared by the task, two worker threads and the UI thread.
 */
package com.example.bycloudrestaurant.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.Sysparms;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.SysParamsDB;
import com.example.bycloudrestaurant.dialog.ActiveDailog;
import com.example.bycloudrestaurant.dialog.LocalIPSetDialog;
import com.example.bycloudrestaurant.dualscreen.DualDisplay;
import com.example.bycloudrestaurant.dualscreen.DualDisplayUtils;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.service.VersionService;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.NetWorkState;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.view.EditTextWithDel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Login screen.
 */
public class LoginActivity extends BaseActivity implements IUi {

    /**
     * Set to the most recently created LoginActivity in onCreate; nothing in this class resets it.
     */
    public static LoginActivity instance = null;

    private Context mContext;

    /**
     * et_store_num takes a phone number or a user code. Both fields use onTouchEdit, so they take
     * input from on-screen buttons through onNumInput rather than from the soft keyboard.
     */
    private EditTextWithDel et_store_num, et_password;

    private Button btn_login;
    private TextView tv_register;

    /**
     * Shows the saved merchant account and is hidden when none is saved; it is a plain EditText,
     * unlike the two input fields.
     */
    public EditText et_store_code;

    /**
     * Filled from shared preferences in initParams, which must run before initView reads userphone
     * and account. userpassword is what an offline login is compared with.
     */
    String userphone, userpassword,account = "";

    SysParamsDB sysDb;

    /**
     * Read from the launching intent with a default of true; when false, onBackPressed ignores the
     * back key.
     */
    private boolean backEnable;

    /**
     * Created as a field initializer during activity construction, so it is bound to the main
     * thread's looper and can touch views. Message 0 finishes the login and opens the main screen;
     * message 1 asks for the local server address. EnterMain and its threads post both.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The override calls super first, so any callback still runs; it then branches on msg.what
        // and ignores every other value.
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {

                // Closes an address dialog that an earlier message 1 may have opened before the
                // main screen is entered.
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }

                // the store has been disabled in the back office
                if("1".equals(ByCloundApplication.getInstance().getstoreStopflag())){
                    // With the stop flag set to "1", the user stays on this screen and the
                    // credentials below are not saved.
                    showToastMsg("\u8be5\u5e97\u5df2\u7ecf\u505c\u7528\uff0c\u8bf7\u524d\u5f80\u540e\u53f0\u5173\u95ed\u505c\u7528\u6807\u8bb0");
                    return;
                }

                // The trimmed phone and password are saved only here, after a login that leads to
                // the main screen. initView uses the saved phone to prefill the form next time,
                // and the offline paths compare passwords against the saved password.
                String phoneParams = et_store_num.getText().toString().trim();
                String passwordParams = et_password.getText().toString().trim();
                SharedPreferencesUtil.putString("PHONENUMBER", phoneParams);
                SharedPreferencesUtil.putString("PASSWORD", passwordParams);

                // finish() removes the login screen from the back stack, which also makes
                // isFinishing() true. A later message 1, such as the one from EnterMain's
                // 10-second timer, is then dropped by the branch below.
                startActivity(mContext, MainGoodsActivity.class, null);
                finish();
            } else if (msg.what == 1 && !LoginActivity.this.isFinishing()) {
                // ask for the local server address
                if(dialog==null){
                    // The dialog is created lazily and reused. The isShowing check stops a second
                    // show when the connection thread and the timer thread both send message 1.
                    dialog = new LocalIPSetDialog(LoginActivity.this);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

        ;
    };


    /**
     * Starts VersionService with checkversion "1" and the given isActive flag in the extras. It is
     * static, so any BaseActivity can call it; onCreate passes false.
     */
    public static void initVersion(BaseActivity context, boolean isActive) {
        Intent im = new Intent(context, VersionService.class);
        Bundle bundle = new Bundle();
        bundle.putString("checkversion", "1");
        bundle.putBoolean("isActive", isActive);
        im.putExtras(bundle);
        context.startService(im);
    }

    /**
     * Places the cursor on touch without opening the soft keyboard. While the view handles the
     * touch, its input type is 0, so no input method is attached; restoring the type afterwards
     * keeps the field's original text or password type. Returning true consumes the event, so the
     * default touch handling does not run again and open the keyboard. The view must be an
     * EditTextWithDel or the cast fails.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static boolean onTouchEdit(View v, MotionEvent event) {

        EditTextWithDel editText = (EditTextWithDel) v;
        int inType = editText.getInputType(); // remember the original input type

        editText.setInputType(0); // suppress the soft keyboard
        editText.onTouchEvent(event); // let the view handle the touch to show the cursor
        editText.setInputType(inType); // restore the original input type

        // move the cursor to the end
        editText.setSelection(editText.getText().length());
        // With the cursor at the end, text appended by onNumInput lands where the cursor is shown.
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        mContext = this;
        // The static instance is assigned before any other setup runs.
        instance = this;

        // The secondary display is opened only here and closed in onStop.
        openDual();

        // The order matters: initView reads the values loaded by initParams, and initEvents
        // attaches listeners to the views that initView looked up.
        initParams();
        initView();
        initEvents();
        requestPermission();
        // Runs the version check on every creation of this screen, with isActive false.
        initVersion(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a progress dialog that LoginTask or EnterMain may have left showing when the user
        // comes back to this screen.
        dismissCustomDialog();
    }

    /**
     * All three permissions are requested together, but only when READ_EXTERNAL_STORAGE is missing
     * (see requestPermission).
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code passed with every requestPermissions call from this screen.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    public void initParams() {
        // The parameter table that LoginTask fills after a successful login; it is registered with
        // BaseActivity through addDataBase.
        sysDb = new SysParamsDB(mContext);
        addDataBase(sysDb);

        userphone = SharedPreferencesUtil.getString("PHONENUMBER", "");
        userpassword = SharedPreferencesUtil.getString("PASSWORD", "");
        account = SharedPreferencesUtil.getString("ACCOUNT","");
        // Callers can pass backEnable=false to keep the user on the login screen.
        backEnable = getIntent().getBooleanExtra("backEnable",true);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        et_store_code = (EditText) findViewById(R.id.et_store_code);
        et_password = (EditTextWithDel) findViewById(R.id.et_password);
        et_store_num = (EditTextWithDel) findViewById(R.id.et_store_num);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        // Underlines the register link text.
        tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // With a saved phone the form is prefilled and focus moves to the password, so only the
        // password has to be entered.
        if (StringUtils.isNotBlank(userphone)) {
            et_store_num.setText(userphone);
            et_password.requestFocus();
        }

        et_store_num.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });

        et_password.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });

        // A blank saved account hides the store code field. Otherwise the field shows the escaped
        // label followed by the account.
        if (StringUtils.isBlank(account)){
            et_store_code.setVisibility(View.GONE);
        }else {
            et_store_code.setVisibility(View.VISIBLE);
            et_store_code.setText("\u5546\u6237\u53f7 \uff1a" + account);
        }

    }

    @Override
    public void initEvents() {

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are trimmed here, so leading or trailing spaces never reach the
                // server or the offline comparison.
                final String phone_txt = et_store_num.getText().toString().trim();
                final String password_txt = et_password.getText().toString().trim();

                // Connectivity is checked before the fields are validated, so with no network the
                // offline toast appears even when both fields are empty.
                if (NetWorkState.isNetworkAvailable(LoginActivity.this)) {

                    if (StringUtils.isBlank(phone_txt)) {
                        showToastMsg("\u8bf7\u8f93\u5165\u7528\u6237\u624b\u673a\u53f7\u6216\u7528\u6237\u7f16\u53f7");
                        return;
                    }
                    if (StringUtils.isBlank(password_txt)) {
                        showToastMsg("\u8bf7\u8f93\u5165\u7528\u6237\u5bc6\u7801");
                        return;
                    }
                    // A fresh task is built for each click, because an AsyncTask instance can be
                    // executed only once.
                    new LoginTask(phone_txt, password_txt).execute();

                } else {
                    // offline login against the locally saved password
                    showToastMsg("\u5f53\u524d\u4e3a\u65e0\u7f51\u7edc\u72b6\u6001\uff0c\u5c06\u8fdb\u884c\u79bb\u7ebf\u767b\u5f55");
                    if (StringUtils.isBlank(phone_txt)) {
                        showToastMsg("\u8bf7\u8f93\u5165\u7528\u6237\u624b\u673a\u53f7\u6216\u7528\u6237\u7f16\u53f7");
                        return;
                    }
                    if (StringUtils.isBlank(password_txt)) {
                        showToastMsg("\u8bf7\u8f93\u5165\u7528\u6237\u5bc6\u7801");
                        return;
                    }

                    // Offline, the typed password is compared with userpassword loaded in
                    // initParams. If no password was ever saved, the value read is the default "",
                    // and a non-blank password never equals it, so offline login fails until one
                    // online login has succeeded.
                    if (password_txt.equals(userpassword)) {
                        // Writes mode_choice "1", the value EnterMain treats as direct entry. This
                        // path itself goes straight to MainGoodsActivity without EnterMain or a
                        // server check.
                        SharedPreferencesUtil.putString("mode_choice", "1");
                        startActivity(mContext,MainGoodsActivity.class,null);
                        finish();
                    } else {
                        showToastMsg("\u767b\u5f55\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                    }
                }

            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration without finishing this screen, so back returns here.
                startActivity(mContext, RegisterActivity.class, null);
            }
        });
    }

    /**
     * Shared by both handler branches: message 1 creates or shows it, and message 0 dismisses it.
     */
    private LocalIPSetDialog dialog;

    private DualDisplay mMinorDisplay = null;

    private void openDual() {

        // The current display is passed in and the returned one is stored, so closeDual later acts
        // on the display opened here.
        mMinorDisplay = DualDisplayUtils.openDual(this, mMinorDisplay);
    }


    private void closeDual() {

        DualDisplayUtils.closeDual(mMinorDisplay);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the secondary display whenever this screen stops, for example after finish() or
        // when another activity covers it.
        closeDual();
    }

    /**
     * Logs in at the server and stores the returned store, machine and user parameters.
     */
    class LoginTask extends MyAsyncTask<Void, Void, Void> {

        /**
         * mobile holds whatever was typed in et_store_num, either a phone number or a user code.
         */
        String mobile, password;

        public LoginTask(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is dismissed in onPostExecute, and also in onResume
            // if the screen is left meanwhile.
            super.onPreExecute();
            LoginActivity.this.showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The key depends only on length: "12345678" (8 characters) is sent as mobile, while
            // "0012" (4 characters) is sent as code.
            HashMap<String, String> map = new HashMap<>();
            // long input is a phone number, short input a user code
            if (mobile.length() >= 8) {
                map.put("mobile", mobile);
            } else {
                map.put("code", mobile);
            }

            map.put("password", password);
            // The value is sent fixed on every login request.
            map.put("clienttype", "1");
            // The map returned by EncryptKey.StrEncrypt is what gets posted; the plain map is not
            // sent.
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            // When obj is null, nothing below runs and retcode is not assigned here. onPostExecute
            // treats a null retcode as a failed request.
            JSONObject obj = HttpPostClient.sendReqJson(Constant.LoginURL, queryMap);

            if (obj != null) {

                // retcode and retmsg are fields of the task that isOk() and onPostExecute read
                // after this method returns.
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");

                // Collects one Sysparms per field present in the response, so everything can be
                // written to SysParamsDB in a single updateSysParams call at the end. A missing
                // field is written only to preferences, with a default, and is left out of this
                // list.
                ArrayList<Sysparms> arrSysParms = new ArrayList<>();

                if (isOk()) {
                    JSONObject data = obj.getJSONObject("data");

                    // The server's bill number is stored one lower: "120" becomes "119". A
                    // non-numeric value makes parseInt throw, the empty catch skips the
                    // adjustment, and the value is stored unchanged. Writing the value back into
                    // data lets the getString calls below read the adjusted number.
                    if (data.containsKey("billno")) {
                        String billno = data.getString("billno");
                        try {
                            int resultBill = Integer.parseInt(billno);

                            resultBill = resultBill - 1;
                            billno = resultBill + "";
                            data.put("billno", billno);
                        } catch (Exception e) {
                        }
                        SharedPreferencesUtil.putString("BILLNOMAX", data.getString("billno"));

                        Sysparms sy = new Sysparms(0, "BILLNOMAX", data.getString("billno"));
                        arrSysParms.add(sy);

                    } else {

                        SharedPreferencesUtil.putString("BILLNOMAX", "");
                    }

                    if (data.containsKey("diff")) {
                        SharedPreferencesUtil.putString("DIFF", data.getString("diff"));

                        Sysparms sy = new Sysparms(0, "DIFF", data.getString("diff"));
                        arrSysParms.add(sy);

                    } else {

                        SharedPreferencesUtil.putString("DIFF", "");
                    }

                    if (data.containsKey("sid")) {
                        String storeSid = data.getString("sid");
                        // The previous store id is read before it is overwritten.
                        String oldSid = SharedPreferencesUtil.getString("STOREID","");
                        // a different store forces a full data refresh
                        if (StringUtils.isNotBlank(oldSid) && !storeSid.equals(oldSid)){
                            SharedPreferencesUtil.putString("UPDATETIME","");
                        }
                        SharedPreferencesUtil.putString("STOREID", data.getString("sid"));

                        Sysparms sy = new Sysparms(0, "STOREID", data.getString("sid"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("STOREID", "");
                    }

                    if (data.containsKey("spid")) {
                        SharedPreferencesUtil.putString("PARENTSTOREID", data.getString("spid"));

                        Sysparms sy = new Sysparms(0, "PARENTSTOREID", data.getString("spid"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("PARENTSTOREID", "");
                    }

                    // A successful response is read as having data.mach, data.store and data.user
                    // objects; each field inside them is optional and falls back to a default.
                    JSONObject mach = data.getJSONObject("mach");

                    if (mach.containsKey("machno")) {
                        SharedPreferencesUtil.putString("MACHNO", mach.getString("machno"));

                        Sysparms sy = new Sysparms(0, "MACHNO", mach.getString("machno"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MACHNO", "");
                    }

                    if (mach.containsKey("status")) {
                        SharedPreferencesUtil.putString("MACHSTATUS", mach.getString("status"));

                        Sysparms sy = new Sysparms(0, "MACHSTATUS", mach.getString("status"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MACHSTATUS", "");
                    }

                    if (mach.containsKey("updbflag")) {
                        SharedPreferencesUtil.putString("UPDBFLAG", mach.getString("updbflag"));

                        Sysparms sy = new Sysparms(0, "UPDBFLAG", mach.getString("updbflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("UPDBFLAG", "");
                    }

                    if (mach.containsKey("id")) {
                        SharedPreferencesUtil.putString("MACHID", mach.getString("id"));

                        Sysparms sy = new Sysparms(0, "MACHID", mach.getString("id"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MACHID", "");
                    }

                    if (mach.containsKey("mainmachine")) {
                        SharedPreferencesUtil.putString("MAINMACHINE", mach.getString("mainmachine"));

                        Sysparms sy = new Sysparms(0, "MAINMACHINE", mach.getString("mainmachine"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MAINMACHINE", "");
                    }

                    // Store-level settings follow the same pattern: copy to preferences, add to
                    // the list, or write a default when absent.
                    JSONObject store = data.getJSONObject("store");

                    if (store.containsKey("splithour")) {
                        SharedPreferencesUtil.putString("SPLITHOUR", store.getString("splithour"));

                        Sysparms sy = new Sysparms(0, "SPLITHOUR", store.getString("splithour"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("SPLITHOUR", "");
                    }

                    if (store.containsKey("acctype")) {
                        SharedPreferencesUtil.putString("LESHUAACCOUNT", store.getString("acctype"));

                        Sysparms sy = new Sysparms(0, "LESHUAACCOUNT", store.getString("acctype"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("LESHUAACCOUNT", "");
                    }

                    if (store.containsKey("payinterflag")) {
                        SharedPreferencesUtil.putString("PAYINTERFLAG", store.getString("payinterflag"));

                        Sysparms sy = new Sysparms(0, "PAYINTERFLAG", store.getString("payinterflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("PAYINTERFLAG", "");
                    }

                    if (store.containsKey("takeoutflag")) {
                        SharedPreferencesUtil.putString("STORETAKEOUTFLAG", store.getString("takeoutflag"));

                        Sysparms sy = new Sysparms(0, "STORETAKEOUTFLAG", store.getString("takeoutflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("STORETAKEOUTFLAG", "");
                    }

                    if (store.containsKey("validtime")) {
                        SharedPreferencesUtil.putString("VALIDTIME", store.getString("validtime"));

                        Sysparms sy = new Sysparms(0, "VALIDTIME", store.getString("validtime"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("VALIDTIME", "");
                    }

                    if (store.containsKey("takeoutid")) {
                        SharedPreferencesUtil.putString("TOSID", store.getString("takeoutid"));

                        Sysparms sy = new Sysparms(0, "TOSID", store.getString("takeoutid"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("TOSID", "");
                    }

                    if (store.containsKey("takeoutpwd")) {
                        SharedPreferencesUtil.putString("TOPWD", store.getString("takeoutpwd"));

                        Sysparms sy = new Sysparms(0, "TOPWD", store.getString("takeoutpwd"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("TOPWD", "");
                    }

                    if (store.containsKey("terminalsn")) {
                        SharedPreferencesUtil.putString("TERMINALSN", store.getString("terminalsn"));

                        Sysparms sy = new Sysparms(0, "TERMINALSN", store.getString("terminalsn"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("TERMINALSN", "");
                    }

                    if (store.containsKey("terminalkey")) {
                        SharedPreferencesUtil.putString("TERMINALKEY", store.getString("terminalkey"));

                        Sysparms sy = new Sysparms(0, "TERMINALKEY", store.getString("terminalkey"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("TERMINALKEY", "");
                    }

                    if(store.containsKey("account")){
                        SharedPreferencesUtil.putString("ACCOUNT",store.getString("account"));

                        Sysparms sy = new Sysparms(0,"ACCOUNT",store.getString("account"));
                        arrSysParms.add(sy);
                    }else {

                        SharedPreferencesUtil.putString("ACCOUNT", "");
                    }

                    if (store.containsKey("code")) {
                        SharedPreferencesUtil.putString("STORECODE", store.getString("code"));

                        Sysparms sy = new Sysparms(0, "STORECODE", store.getString("code"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("STORECODE", "");
                    }

                    // Most missing fields default to "", but DSCRTFLAG, PAYFLAG and RECHARGEFLAG
                    // default to "1", and STORESTOPFLAG defaults to "0".
                    if (store.containsKey("dscrtflag")) {
                        SharedPreferencesUtil.putString("DSCRTFLAG", store.getString("dscrtflag"));

                        Sysparms sy = new Sysparms(0, "DSCRTFLAG", store.getString("dscrtflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("DSCRTFLAG", "1");
                    }

                    if (store.containsKey("mainflag")) {
                        SharedPreferencesUtil.putString("MAINFLAG", store.getString("mainflag"));

                        Sysparms sy = new Sysparms(0, "MAINFLAG", store.getString("mainflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MAINFLAG", "");
                    }

                    if (store.containsKey("mobile")) {
                        SharedPreferencesUtil.putString("MOBILE", store.getString("mobile"));

                        Sysparms sy = new Sysparms(0, "MOBILE", store.getString("mobile"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MOBILE", "");
                    }

                    if (store.containsKey("payflag")) {
                        SharedPreferencesUtil.putString("PAYFLAG", store.getString("payflag"));

                        Sysparms sy = new Sysparms(0, "PAYFLAG", store.getString("payflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("PAYFLAG", "1");
                    }

                    if (store.containsKey("rechargeflag")) {
                        SharedPreferencesUtil.putString("RECHARGEFLAG", store.getString("rechargeflag"));

                        Sysparms sy = new Sysparms(0, "RECHARGEFLAG", store.getString("rechargeflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("RECHARGEFLAG", "1");
                    }

                    if (store.containsKey("stopflag")) {
                        SharedPreferencesUtil.putString("STORESTOPFLAG", store.getString("stopflag"));

                        Sysparms sy = new Sysparms(0, "STORESTOPFLAG", store.getString("stopflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("STORESTOPFLAG", "0");
                    }

                    if (store.containsKey("name")) {
                        SharedPreferencesUtil.putString("STORENAME", store.getString("name"));

                        Sysparms sy = new Sysparms(0, "STORENAME", store.getString("name"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("STORENAME", "");
                    }

                    // EnterMain reads this key with a default of "1". A response without storeip
                    // stores "", which is not "1", so EnterMain then tries the SQL connection
                    // instead of asking for an address.
                    if (store.containsKey("storeip")) {
                        SharedPreferencesUtil.putString("LOCAL_CONNECT_IP", store.getString("storeip"));

                        Sysparms sy = new Sysparms(0, "LOCAL_CONNECT_IP", store.getString("storeip"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("LOCAL_CONNECT_IP", "");
                    }

                    if (store.containsKey("storeport")) {
                        SharedPreferencesUtil.putString("LOCAL_CONNECT_PORT", store.getString("storeport"));

                        Sysparms sy = new Sysparms(0, "LOCAL_CONNECT_PORT", store.getString("storeport"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("LOCAL_CONNECT_PORT", "");
                    }

                    // The store type becomes mode_choice, which drives EnterMain: "1" enters
                    // directly, and "2" without a stored address asks for one. A missing storetype
                    // stores "", which matches neither and leads to the connection attempt.
                    if (store.containsKey("storetype")) {
                        SharedPreferencesUtil.putString("mode_choice", store.getString("storetype"));

                        Sysparms sy = new Sysparms(0, "mode_choice", store.getString("storetype"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("mode_choice", "");
                    }

                    // retireflag goes only to preferences, with default "1", and is never added to
                    // the list, so SysParamsDB does not receive it.
                    if (store.containsKey("retireflag")) {
                        SharedPreferencesUtil.putString("retireflag", store.getString("retireflag"));
                    } else {

                        SharedPreferencesUtil.putString("retireflag", "1");
                    }

                    // User fields are copied the same way, always with "" as the default.
                    JSONObject user = data.getJSONObject("user");

                    if (user.containsKey("cashflag")) {
                        SharedPreferencesUtil.putString("CASHFLAG", user.getString("cashflag"));

                        Sysparms sy = new Sysparms(0, "CASHFLAG", user.getString("cashflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("CASHFLAG", "");
                    }

                    if (user.containsKey("code")) {
                        SharedPreferencesUtil.putString("USERCODE", user.getString("code"));

                        Sysparms sy = new Sysparms(0, "USERCODE", user.getString("code"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("USERCODE", "");
                    }

                    if (user.containsKey("derateamt")) {
                        SharedPreferencesUtil.putString("DERATEAMT", user.getString("derateamt"));

                        Sysparms sy = new Sysparms(0, "DERATEAMT", user.getString("derateamt"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("DERATEAMT", "");
                    }

                    if (user.containsKey("mindiscount")) {
                        SharedPreferencesUtil.putString("MINDISCOUNT", user.getString("mindiscount"));

                        Sysparms sy = new Sysparms(0, "MINDISCOUNT", user.getString("mindiscount"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("MINDISCOUNT", "");
                    }

                    if (user.containsKey("stopflag")) {
                        SharedPreferencesUtil.putString("USERSTOPFLAG", user.getString("stopflag"));

                        Sysparms sy = new Sysparms(0, "USERSTOPFLAG", user.getString("stopflag"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("USERSTOPFLAG", "");
                    }

                    if (user.containsKey("status")) {
                        SharedPreferencesUtil.putString("USERSTATUS", user.getString("status"));

                        Sysparms sy = new Sysparms(0, "USERSTATUS", user.getString("status"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("USERSTATUS", "");
                    }

                    if (user.containsKey("id")) {
                        SharedPreferencesUtil.putString("OPERID", user.getString("id"));

                        Sysparms sy = new Sysparms(0, "OPERID", user.getString("id"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("OPERID", "");
                    }

                    if (user.containsKey("permission")) {
                        SharedPreferencesUtil.putString("permission", user.getString("permission"));

                        Sysparms sy = new Sysparms(0, "permission", user.getString("permission"));
                        arrSysParms.add(sy);
                    } else {

                        SharedPreferencesUtil.putString("permission", "");
                    }

                    // Reached only on success. The table receives only the fields that were
                    // present in this response.
                    sysDb.updateSysParams(arrSysParms);

                } else {
                    // doInBackground runs off the main thread, so the server's retmsg toast is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToastMsg(obj.getString("retmsg"));
                        }
                    });
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any branch, so it closes on success, failure
            // and activation alike.
            LoginActivity.this.dismissCustomDialog();
            if (isOk()) {
                EnterMain();
            } else {
                // A retcode of "-2" leads to the activation dialog instead of the main screen.
                if (retcode != null && retcode.equals("-2")) {
                    activeLoad();
                } else {
                    // Any other non-null failure code ends here, with only the toast already
                    // posted from doInBackground.
                    if (retcode == null) {// request failed

                        // onPostExecute already runs on the main thread, so runOnUiThread executes
                        // this block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The fallback needs a saved phone; the typed phone text and this
                                // task's password must both equal the saved values before offline
                                // entry is allowed.
                                if(!"".equals(SharedPreferencesUtil.getString("PHONENUMBER",""))){
                                    if(et_store_num.getText().toString().equals(SharedPreferencesUtil.getString("PHONENUMBER", ""))
                                            && password.equals(SharedPreferencesUtil.getString("PASSWORD", ""))){
                                        showToastMsg("\u65e0\u7f51\u7edc\uff0c\u8fdb\u5165\u5355\u673a\u6a21\u5f0f");
                                        // The static NET_STATE is set to 0 before entering, so
                                        // code reading it afterward sees the no-network state.
                                        HttpPostClient.NET_STATE = 0;
                                        EnterMain();
                                    }else {
                                        showToastMsg("\u6ca1\u6709\u8d26\u53f7\u7b49\u6570\u636e\uff0c\u8bf7\u8054\u7f51\u767b\u5f55");
                                    }
                                }else {
                                    showToastMsg("\u6ca1\u6709\u8d26\u53f7\u7b49\u6570\u636e\uff0c\u8bf7\u8054\u7f51\u767b\u5f55");
                                }
                            }
                        });
                    }

                }
            }

        }
    }

    private void EnterMain() {
        // The default "1" makes a missing mode_choice enter directly via message 0, with no server
        // check or timer.
        if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
            handler.sendEmptyMessage(0);
            return;
        }
        // Worked case: with no stored address (read as "1") and mode "2", the address dialog opens
        // at once and no threads start.
        if ("1".equals(SharedPreferencesUtil.getString("LOCAL_CONNECT_IP", "1")) && "2".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
            // local server address not set yet
            handler.sendEmptyMessage(1);
            return;
        }
        // try the local SQL server; fall back to the address dialog on failure
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Re-checks the address, because other modes such as "3" can still arrive here
                // without one.
                if (("1").equals(SharedPreferencesUtil.getString("LOCAL_CONNECT_IP", "1"))) {
                    handler.sendEmptyMessage(1);
                } else {
                    // The blocking connect runs on this worker thread, bracketed by the progress
                    // dialog, and its result picks message 0 or 1.
                    LoginActivity.this.showCustomDialog();
                    Connection connection = ServerSqlUtil.getSQLConnection();
                    LoginActivity.this.dismissCustomDialog();
                    if (connection != null) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }).start();

        // after 10 seconds show the address dialog if still here
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 10000 ms, message 1 is sent regardless of the connect result. If
                    // message 0 already ran finish(), the handler's isFinishing check drops it;
                    // otherwise the address dialog appears.
                    Thread.sleep(10000);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.i("\u62a5\u9519: " + e.getMessage());
                    DLLog.i("\u62a5\u9519\uff1a", e.getMessage());
                }
            }
        }).start();

    }

    /**
     * Shows the store activation dialog.
     */
    private void activeLoad() {
        // Only the SURE event reacts: it shows the success string and closes the login screen.
        // Other events do nothing here.
        new ActiveDailog(mContext, new IDialogListener() {
            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                if (event == IDialogEvent.SURE) {
                    showToastMsg(getString(R.string.activeSuccessTips));
                    finish();
                }
            }
        }).show();
    }


    /**
     * It is public with a single View parameter, so a layout's onClick attribute can name it. The
     * clicked view must be a Button.
     */
    public void onNumClick(View vv) {
        onNumInput(this, vv);
    }

    /**
     * The input goes to whichever view currently has focus; the work is posted to the UI thread.
     */
    public void onNumInput(Activity ctx, View vv) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View rootview = ctx.getWindow().getDecorView();
                View v = rootview.findFocus();
                if (v == null) return;
                String cls = v.getClass().toString();
                // Class.toString() starts with "class ", so any name containing EditText matches
                // at an index above 0. The focused view must then be an EditTextWithDel, or the
                // cast below fails.
                if (cls.indexOf("EditText") > 0) {
                    Button btn = (Button) vv;
                    String input = btn.getText().toString();
                    EditTextWithDel et = (EditTextWithDel) v;
                    String source = et.getText().toString();
                    // The first escaped label deletes the last character, and on empty text it
                    // does nothing.
                    if ("\u9000\u683c".equals(input)) {
                        if (source.length() > 0)
                            source = source.substring(0, source.length() - 1);
                    } else if (".".equals(input)) {
                        // A dot is added only once: "12" becomes "12.", and "12." stays unchanged.
                        if (source.indexOf(".") < 0) source += ".";
                    } else if ("\u9000\u51fa".equals(input)) {
                        // The second escaped label sends the "action.exit" broadcast and returns
                        // without changing the text.
                        Intent intent = new Intent("action.exit");
                        LoginActivity.this.sendBroadcast(intent);
                        return;
                    } else {
                        // Any other label is appended: "12" plus "3" gives "123".
                        source += input;
                    }

                    // The text is replaced as a whole, which resets the cursor, so it is moved
                    // back to the end below.
                    et.setText(source);
                    CharSequence text = et.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When backEnable is false, back does nothing and the user stays on the login screen.
        if (backEnable){
            super.onBackPressed();
        }
    }

    /**
     * Requests storage and phone state permissions.
     */
    private void requestPermission() {
        // Only READ_EXTERNAL_STORAGE decides whether to ask. If it is granted but READ_PHONE_STATE
        // is not, nothing is requested.
        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request with the same code; the rationale check only
            // decides whether to return early.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
                return;
            }
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

}
