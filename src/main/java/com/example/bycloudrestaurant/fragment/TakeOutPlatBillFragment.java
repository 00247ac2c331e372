/*
 * A single button runs openPlatformBills, which first needs a non-blank ACCOUNT. When
 * checkTakeOutAccount() is false it registers through ToRegisterAccountTask and saves the returned
 * TOSID and TOPWD without opening anything. When it is true it runs ToQueryAccountTask and opens
 * O2oplatActivity only if at least one of the three platform tokens is non-blank.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.O2oplatActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.ToQuerActBean;
import com.example.bycloudrestaurant.net.requestTask.ToQueryAccountTask;
import com.example.bycloudrestaurant.net.requestTask.ToRegisterAccountTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * Platform (Meituan/Eleme) bills tab. Like the main screen's take-out icon: without a take-out
 * account it registers one; with one it checks the platform contracts and opens O2oplatActivity.
 */
public class TakeOutPlatBillFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_takeout_platbill, null);
        }
        Button btn_platform_bill = (Button) findViewById(R.id.btn_platform_bill);
        btn_platform_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformBills();
            }
        });
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void openPlatformBills() {
        String account = SharedPreferencesUtil.getString("ACCOUNT", "");
        String storeid = SharedPreferencesUtil.getString("STOREID", "");
        // Both branches need the account, so a blank one stops here with a toast before any
        // request is made.
        if (StringUtils.isBlank(account)) {
            showToastMsg("商户账户号记录为空，请重新登录或联系技术咨询...");
            return;
        }
        // Chooses between registering an account and querying the contracts of the existing one.
        if (!ByCloundApplication.checkTakeOutAccount()) {
            new ToRegisterAccountTask("0", "0", account, storeid, account, new MyAsyncTask.OverOperateInter() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(Object... retVal) {
                    // Results are read by position: index 0 is saved as TOSID, index 1 as TOPWD.
                    SharedPreferencesUtil.putString("TOSID", (String) retVal[0]);
                    SharedPreferencesUtil.putString("TOPWD", (String) retVal[1]);
                    // Registration opens nothing; a new account has no signed platform yet, so
                    // only a toast is shown.
                    showToastMsg("注册成功，请登录后台进行签约！");
                }

                @Override
                public void onError(String errorStr) {
                    showToastMsg(errorStr);
                }
            }).execute();
        } else {
            // Queries the contracts of the existing account and takes the signed platforms from
            // the reply.
            new ToQueryAccountTask("0", "0", account, storeid, new MyAsyncTask.OverOperateInter() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(Object... retVal) {
                    // The first result is cast to ToQuerActBean, so the task must return one at
                    // index 0.
                    ToQuerActBean acc = (ToQuerActBean) retVal[0];
                    // Eleme, Meituan and Baidu tokens are checked; all three blank gives the
                    // toast. Example: only a Meituan token set, so the else branch opens the
                    // platform screen.
                    if (StringUtils.isBlank(acc.getElmtoken()) && StringUtils.isBlank(acc.getMeituantoken())
                            && StringUtils.isBlank(acc.getBaidutoken())) {
                        showToastMsg("目前您的外卖平台没有签约，请去后台签约!");
                    } else {
                        startActivity(getActivity(), O2oplatActivity.class, null);
                    }
                }

                @Override
                public void onError(String errorStr) {
                    // Errors from the query task are shown as toasts, like those from
                    // registration.
                    showToastMsg(errorStr);
                }
            }).execute();
        }
    }
}
