/*
 * Signs out from the main screen with the network removed, then logs in on the login screen
 * without the cloud. mode_choice is set to 2 before signing out. A wrong password must be refused
 * locally, and the right one must open MainGoodsActivity and leave mode_choice at 1, without
 * adding any login request.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.LoginActivity;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the network down the saved password opens the main screen in single-machine (counter) mode. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {
    @Test public void savedPasswordEntersWithoutNetwork() throws Exception {
        Activity main = AppStart.login();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Set to a value other than 1, so the check at the end shows the offline login itself
        // writes 1.
        SharedPreferencesUtil.putString("mode_choice", "2");
        AppStart.click(main, R.id.logoutImageView);
        AppStart.dialog().findViewById(R.id.sure_btn).performClick();
        Activity login = AppStart.next(app);
        assertEquals(LoginActivity.class, login.getClass());
        // Counted after signing out, so only the offline attempts are measured against it.
        int requests = AppStart.cloud.requests("/sys/login.do").size();

        // The login screen comes prefilled with the saved user code.
        assertEquals("1001", ((TextView) login.findViewById(R.id.et_store_num)).getText().toString());
        ((TextView) login.findViewById(R.id.et_password)).setText("111111");
        AppStart.click(login, R.id.btn_login);
        assertEquals("\u767b\u5f55\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", AppStart.toast());
        // After a wrong password no activity has been started.
        assertNull(shadowOf(app).peekNextStartedActivity());

        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        AppStart.click(login, R.id.btn_login);
        assertEquals(MainGoodsActivity.class, AppStart.next(app).getClass());
        assertEquals("1", SharedPreferencesUtil.getString("mode_choice", ""));
        assertEquals(requests, AppStart.cloud.requests("/sys/login.do").size());
    }
}
