/*
 * Shows this store's take-out account state and registers one on request. showAccount asks
 * checkTakeOutAccount(): with an account it shows TOSID and disables the button, without one it
 * shows a not-registered label and enables it. register() needs a non-blank ACCOUNT, runs
 * ToRegisterAccountTask, saves the returned id and password as TOSID and TOPWD, then calls
 * showAccount again to refresh the label and button.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.requestTask.ToRegisterAccountTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * Take-out platform account of this store (TOSID/TOPWD). Without one, the button registers it on
 * the take-out server; the platforms are then signed in the back office.
 */
public class SettingPlatformFragment extends BaseFragment {
    /**
     * Used by showAccount, so it must be looked up before showAccount runs.
     */
    private TextView tv_platform_sid;
    private Button btn_platform_register;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_setting_platform, null);
        }
        tv_platform_sid = (TextView) findViewById(R.id.tv_platform_sid);
        btn_platform_register = (Button) findViewById(R.id.btn_platform_register);
        // Sets label and button state before any click.
        showAccount();
        btn_platform_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void showAccount() {
        boolean hasAccount = ByCloundApplication.checkTakeOutAccount();
        // TOSID is shown only when checkTakeOutAccount() says an account exists, otherwise the
        // fixed label.
        tv_platform_sid.setText(hasAccount ? SharedPreferencesUtil.getString("TOSID", "") : "未注册");
        btn_platform_register.setEnabled(!hasAccount);
    }

    private void register() {
        String account = SharedPreferencesUtil.getString("ACCOUNT", "");
        String storeid = SharedPreferencesUtil.getString("STOREID", "");
        // A blank account stops registration with a toast; STOREID is not checked and may be "".
        if (StringUtils.isBlank(account)) {
            showToastMsg("商户账户号记录为空，请重新登录或联系技术咨询...");
            return;
        }
        // The same account value is passed as both the third and the fifth argument.
        new ToRegisterAccountTask("0", "0", account, storeid, account, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object... retVal) {
                // The task's result is read by position: index 0 is saved as TOSID and index 1 as
                // TOPWD, and both are cast to String.
                SharedPreferencesUtil.putString("TOSID", (String) retVal[0]);
                SharedPreferencesUtil.putString("TOPWD", (String) retVal[1]);
                // Runs showAccount again so the label and button follow the new account state.
                showAccount();
                showToastMsg("注册成功，请登录后台进行签约！");
            }

            @Override
            public void onError(String errorStr) {
                // The task's error text is shown as it is.
                showToastMsg(errorStr);
            }
        }).execute();
    }
}
