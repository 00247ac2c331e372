/*
 * Covers online login against AppStart.cloud. The first test logs in as the seed user and checks
 * that each setting from the reply is saved both in SharedPreferences and in SysParamsDB. The
 * second test stays on the login screen. Empty fields are refused without any request, a wrong
 * password is refused by the cloud's reply, and a store flagged as stopped is refused even with
 * the right password. No activity may have started at the end.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.db.SysParamsDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online login at the cloud: the seed boss enters the main screen; mistakes are refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test public void seedUserEntersMainAndSettingsAreSaved() throws Exception {
        Activity main = AppStart.login();
        assertEquals(MainGoodsActivity.class, main.getClass());
        SysParamsDB sys = new SysParamsDB(main);
        // Key and expected-value pairs; each is checked in both stores with the key as the
        // assertion message, so a failure names the setting.
        String[][] saved = {{"STOREID", "101"}, {"PARENTSTOREID", "100"}, {"MACHNO", "001"}, {"MAINMACHINE", "1"},
                {"USERCODE", "1001"}, {"mode_choice", "1"}, {"TOSID", "5001"}, {"TERMINALSN", "T101"}, {"STORENAME", "Demo Store"}};
        for (String[] kv : saved) {
            assertEquals(kv[0], kv[1], SharedPreferencesUtil.getString(kv[0], ""));
            assertEquals(kv[0], kv[1], sys.getSysParamVal(kv[0]));
        }
        // PHONENUMBER holds the user code 1001, not the account number.
        assertEquals("1001", SharedPreferencesUtil.getString("PHONENUMBER", ""));
        assertEquals("123456", SharedPreferencesUtil.getString("PASSWORD", ""));
    }

    @Test public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        AppStart.hostsUp();
        SharedPreferencesUtil.putString("MACHSERIAL", AppStart.SERIAL);
        AppStart.cloud.bindMachine(101, AppStart.SERIAL);
        Activity login = AppStart.launch();
        TextView number = (TextView) login.findViewById(R.id.et_store_num), password = (TextView) login.findViewById(R.id.et_password);
        // Login requests so far; the two empty-field attempts must leave this count unchanged,
        // which shows they never reach the cloud.
        int requests = AppStart.cloud.requests("/sys/login.do").size();

        number.setText("");
        password.setText("123456");
        AppStart.click(login, R.id.btn_login);
        // Read at once with no wait, since the empty-field check answers before any request is
        // made.
        assertEquals("\u8bf7\u8f93\u5165\u7528\u6237\u624b\u673a\u53f7\u6216\u7528\u6237\u7f16\u53f7", AppStart.toast());
        number.setText("1001");
        password.setText("");
        AppStart.click(login, R.id.btn_login);
        assertEquals("\u8bf7\u8f93\u5165\u7528\u6237\u5bc6\u7801", AppStart.toast());
        assertEquals(requests, AppStart.cloud.requests("/sys/login.do").size());

        password.setText("654321");
        AppStart.click(login, R.id.btn_login);
        // The refusal text comes from the cloud's reply, so the toast is polled until that reply
        // has been handled.
        assertTrue(AppStart.waitUntil(() -> "wrong password".equals(AppStart.toast())));

        // a store stopped in the back office: the reply carries its stop flag, and the app refuses it
        AppStart.cloud.store(101).put("stopflag", "1");
        // The finally block clears the flag again, so later tests logging in to store 101 are not
        // refused.
        try {
            password.setText("123456");
            AppStart.click(login, R.id.btn_login);
            assertTrue(AppStart.waitUntil(() -> "\u8be5\u5e97\u5df2\u7ecf\u505c\u7528\uff0c\u8bf7\u524d\u5f80\u540e\u53f0\u5173\u95ed\u505c\u7528\u6807\u8bb0".equals(AppStart.toast())));
        } finally {
            AppStart.cloud.store(101).put("stopflag", "0");
        }
        // peek leaves the queue of started activities as it is; null means none of the four
        // attempts opened another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
