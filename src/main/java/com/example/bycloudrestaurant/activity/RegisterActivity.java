/*
 * Drives phone-number registration through a full-screen form with phone, SMS-code and password
 * fields, an on-screen number pad and two background tasks. Tapping the code link validates the
 * phone number and runs getSmsTask. That task posts the number to the SMS URL, keeps the returned
 * code in Sms and starts a 120-second countdown thread that disables the link. Tapping register
 * compares the typed code with Sms and only on a match runs RegisterAccountTaks, which posts the
 * phone, password and a fixed chain flag. On success the phone and password are saved to shared
 * preferences and RegisterSuccessActivity is opened.
 */
package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.JudgePhoneNumber;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.view.EditTextWithDel;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements IUi {
    //声明控件
    EditTextWithDel et_register_phone, et_register_sms, et_register_password;
    TextView tv_register_sms;
    Button btn_register;
    private Context mContext;
    /**
     * Checked when each countdown thread starts, and set back to true when every such thread ends.
     */
    private boolean Tag = true;
    //间隔重试时长
    private static final int RETRY_INTERVAL = 120;
    /**
     * Seconds left in the countdown; the countdown thread decrements it and resets it to
     * RETRY_INTERVAL when it runs out.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Code returned by the server in getSmsTask. It stays null until a code request succeeds, and
     * since equals on null gives false, registering before that always shows the wrong-code toast.
     */
    String Sms;//验证码值

    //Activity生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed and fullscreen set before setContentView, as Android requires
        // for requestWindowFeature. The init calls then run in this order so views are bound in
        // initView before initEvents adds listeners to them.
        super.onCreate(savedInstanceState);
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //加载布局
        setContentView(R.layout.activity_regisiter);
        mContext = RegisterActivity.this;
        initParams();
        initView();
        initEvents();
    }

    //初始化基本数据
    @Override
    public void initParams() {
    }

    //初始化布局
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        //绑定控件
        et_register_phone = findViewById(R.id.et_regisiter_phone);//输入手机号
        et_register_sms = findViewById(R.id.et_regisiter_sms);   //输入短信验证码
        et_register_password = findViewById(R.id.et_register_password);//输入密码
        tv_register_sms = findViewById(R.id.tv_register_sms);    //倒计时方框
        btn_register = findViewById(R.id.btn_register);    //注册按钮
        //设置输入框的键盘事件
        et_register_phone.setOnTouchListener(new View.OnTouchListener() {    //输入手机号
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All three fields share onTouchEdit, so tapping one moves focus and cursor while
                // input comes from the number pad.
                return onTouchEdit(v,event);
            }
        });
        et_register_sms.setOnTouchListener(new View.OnTouchListener() { //输入短信验证码
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v,event);
            }
        });
        et_register_password.setOnTouchListener(new View.OnTouchListener() { //输入密码
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v,event);
            }
        });
    }

    //初始化要点击的点击事件
    @Override
    public void initEvents() {
        //点击获取验证码
        tv_register_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before validation, so leading or trailing spaces do not make a valid
                // number fail.
                String phone_ = et_register_phone.getText().toString().trim();
                if (JudgePhoneNumber.isPhoneLegal(phone_)){
                     //执行获取验证码的异步操作
                     new getSmsTask(phone_).execute();
                }
                else {
                    showToastMsg("请输入正确的手机号");
                }
            }
        });
       // 点击注册
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sms_text = et_register_sms.getText().toString().trim();
                String phont_text = et_register_phone.getText().toString().trim();
                String password_text = et_register_password.getText().toString().trim();
                // The comparison is exact after trimming, so the typed code must match the
                // server's string character for character.
                if (sms_text.equals(Sms)){
                    //执行注册账号的异步操作
                    new RegisterAccountTaks(phont_text,password_text).execute();
                }
                else {
                    showToastMsg("验证码输入错误");
                }
            }
        });
    }

    //开启验证码倒计时的线程
    private void countDown() {
        // Runs on its own thread because it sleeps a second per tick. Every view change is posted
        // back with runOnUiThread, since views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Tag) {
                    // Post-decrement example: starting at 120, the first pass tests 120 and shows
                    // 119, and the last pass tests 1 and shows 0, giving 120 one-second ticks.
                    while (time-- > 0) {
                        final String unReceive = getResources().getString(
                                R.string.smssdk_receive_msg, time );
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_register_sms.setText(Html.fromHtml(unReceive));
                                tv_register_sms.setEnabled(false);
                            }
                        });
                        try {
                            Thread.sleep(1000L);
                        } catch (Exception e) {
                        }
                    }
                   // Reset so the next code request again counts down from RETRY_INTERVAL.
                   time = RETRY_INTERVAL;
                    Tag = false;
                }
                Tag = true;
                if (RegisterActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enables the link once the countdown ends, allowing a new code
                            // request.
                            tv_register_sms.setText("获取验证码");
                            tv_register_sms.setEnabled(true);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 为软键盘增加点击事件
     */
    public static boolean onTouchEdit(View v, MotionEvent event) {
        // Casts without a check, so only EditTextWithDel views may use this listener.
        EditTextWithDel mEdit = (EditTextWithDel) v;
        int inType = mEdit.getInputType();
        // With input type TYPE_NULL the field handles the touch, taking focus and placing the
        // cursor, without opening the soft keyboard. The original type is restored right after and
        // the cursor moved to the end. Returning true consumes the event.
        mEdit.setInputType(InputType.TYPE_NULL);
        mEdit.onTouchEvent(event);
        mEdit.setInputType(inType);
        mEdit.setSelection(mEdit.getText().length());
        return true;
    }
    /**
     * 小键盘的点击事件
     */
    public void onNumClick(View view) {
        onNumInput(this, view);
    }

    public void onNumInput(Activity ctx, View view) {
        View rootview = ctx.getWindow().getDecorView();
        View v = rootview.findFocus();
        // A class string looks like "class ...EditTextWithDel", so indexOf > 0 accepts views whose
        // class name contains EditText. If nothing is focused the press is ignored.
        if (v != null && v.getClass().toString().indexOf("EditText") > 0) {
            Button btn = (Button) view;
            String input = btn.getText().toString();
            EditTextWithDel et = (EditTextWithDel) v;
            String source = et.getText().toString();
            // The button label decides the action. 退格 deletes the last character and does nothing
            // on empty text. A dot is added only once, e.g. 12 becomes 12. and stays 12. on a
            // second press. 退出 closes the activity without touching the field, and any other label
            // is appended.
            if ("退格".equals(input)) {
                if (source.length() > 0) {
                    source = source.substring(0, source.length() - 1);
                }
            } else if (".".equals(input)) {
                if (source.indexOf(".") < 0) {
                    source = source + ".";
                }
            } else if ("退出".equals(input)) {
                finish();
                return;
            } else {
                source = source + input;
            }
            // After setText the cursor is moved to the end, so the next press adds after the
            // existing text.
            et.setText(source);
            CharSequence text = et.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    public void initKeyBoard(){
    }

    //定义一个注册账号的异步请求类(参数为手机号，密码)
      class RegisterAccountTaks extends MyAsyncTask<Void,Void,Void>{

        private String Mobile,Password;
        /**
         * Sent unchanged as the Chains field with every registration request.
         */
        private String Chains = "1";//连锁

        //构造器方法
        public RegisterAccountTaks(String Mobile, String Password) {
            this.Mobile = Mobile;
            this.Password = Password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Mobile",Mobile);
            map.put("Password",Password);
            map.put("Chains",Chains);
            // The parameter map is passed through EncryptKey.StrEncrypt, and the returned map is
            // what gets posted.
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj =
                    HttpPostClient.sendReqJson(Constant.RegisterAccountURL, queryMap);
            System.out.println("---------注册成功---------"+obj);
            // On a null response, retcode and retmsg are not set here, yet onPostExecute still
            // shows getRetMsg.
            if (obj!=null)
            {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                isOk();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            showToastMsg(getRetMsg());
            if (isOk()){
                // Phone and password are read again from the fields rather than taken from Mobile
                // and Password. They are then stored under PHONENUMBER and PASSWORD before the
                // success screen opens.
                String phone_txt = et_register_phone.getText().toString().trim();
                String password_txt = et_register_password.getText().toString().trim();
                SharedPreferencesUtil.putString("PHONENUMBER",phone_txt);
                SharedPreferencesUtil.putString("PASSWORD",password_txt);
                startActivity(mContext,RegisterSuccessActivity.class,null);
            }
        }
    }

    //定义获取验证码的异步请求(参数为手机号)
     class getSmsTask extends MyAsyncTask<Void,Void,Void>{
        String Mobile;
        public getSmsTask(String Mobile) {
            this.Mobile = Mobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Mobile",Mobile);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj =
                    HttpPostClient.sendReqJson(Constant.GetSmsURL, queryMap);
            System.out.println("----------验证码------"+(obj != null ? obj.getString("retcode") : null));
            if (obj!=null)
            {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()){
                    // On success the returned data field becomes the code the register button
                    // checks. The countdown starts at once from this background thread, before
                    // onPostExecute runs.
                    Sms = obj.getString("data");
                    countDown();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            // Only failures are toasted; on success the running countdown is the visible feedback.
            if (!isOk()){
                showToastMsg(getRetMsg());
            }
        }
    }
}
