/*
 * Creates a cashier in the cloud user rows with a unique code and permission "404", logs in as
 * that cashier, opens settings and changes the password through the page's on-screen keypad. A
 * confirmation that does not match must be refused locally, without any request to
 * /sys/changepwd.do. After one backspace and the right digit, the change succeeds and the new
 * password logs in. keys() focuses a field with a touch and presses keypad buttons that key()
 * finds by label in the view tree.
 */
package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cashier with the settings right changes the password at the cloud; afterwards the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test public void newPasswordLogsInAfterTheChange() throws Exception {
        // The code is 7000 plus nanoTime mod 1000, e.g. 7423, and serves as both the login code
        // and the numeric id.
        String code = String.valueOf(7000 + System.nanoTime() % 1000);
        AppStart.hostsUp();
        JSONObject cashier = AppStart.cloud.rows("t_user_info").get(0).clone();
        cashier.fluentPut("id", Integer.parseInt(code)).fluentPut("code", code).fluentPut("name", "Settings cashier")
                .fluentPut("password", "111111").fluentPut("mobile", "").fluentPut("permission", "404");
        // The add is done under the cloud's lock, as the other tests do when changing its rows.
        synchronized (AppStart.cloud) {
            AppStart.cloud.rows("t_user_info").add(cashier);
        }
        Settings.loginAs(code, "111111");
        SettingActivity settings = Settings.reopen();
        AppStart.click(settings, R.id.btn_change_psw);
        // The keypad is found from the page's root view, not inside a single field.
        View page = settings.findViewById(R.id.sure_btn).getRootView();

        keys(settings, R.id.oldpwd_et, "111111");
        keys(settings, R.id.newpwd_et, "246810");
        // The confirmation differs from the new password in its last digit.
        keys(settings, R.id.newpwd1_et, "246811");
        int asked = AppStart.cloud.requests("/sys/changepwd.do").size();
        AppStart.click(settings, R.id.sure_btn);
        assertEquals("新密码与确认密码不一致", AppStart.toast());
        // An unchanged request count shows the mismatch was caught before anything reached the
        // cloud.
        assertEquals(asked, AppStart.cloud.requests("/sys/changepwd.do").size());

        // Backspace removes the trailing 1 and the 0 typed next makes the confirmation 246810,
        // matching the new password.
        Settings.click(key(page, "退格"));
        keys(settings, R.id.newpwd1_et, "0");
        AppStart.click(settings, R.id.sure_btn);
        assertTrue(AppStart.waitUntil(() -> "修改成功".equals(AppStart.toast())));
        // After success the old-password field is cleared.
        assertEquals("", AppStart.text(settings, R.id.oldpwd_et));

        SharedPreferencesUtil.putString("CASHIER_AUTHORITY", null);
        assertEquals(MainGoodsActivity.class, Settings.loginAs(code, "246810").getClass());
    }

    /** Touches the field, then types the digits on the page's keypad. */
    static void keys(SettingActivity settings, int field, String digits) {
        View f = settings.findViewById(field);
        long now = SystemClock.uptimeMillis();
        // A DOWN then UP at (1,1) with the same time forms a tap, which focuses the field so the
        // keypad types into it.
        f.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        f.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Each character is pressed as the keypad button labelled with it.
        for (char c : digits.toCharArray()) Settings.click(key(f.getRootView(), String.valueOf(c)));
    }

    /** The keypad button with that label. */
    static Button key(View v, String label) {
        // Only buttons that are shown are matched, so a hidden keypad with the same labels is
        // skipped; the search is depth-first, returns the first match, and gives null if no button
        // matches.
        if (v instanceof Button && v.isShown() && label.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = key(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }
}
