/*
 * Registers a new store account from the login screen and logs in with it. The mobile number and
 * the device serial derive from nanoTime, so each run uses an account and a device the cloud
 * hasn't seen. The SMS code is read from the cloud. A wrong code goes first and must send no
 * registration request. The right code then leads through the success screen back to login, with
 * the number filled in. The new store's machine is bound to the serial before the owner logs in.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.LoginActivity;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.RegisterActivity;
import com.example.bycloudrestaurant.activity.RegisterSuccessActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new store account: SMS code, registration, the success screen, back to login, and its first login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test public void newAccountRegistersAndLogsIn() throws Exception {
        AppStart.hostsUp();
        Application app = RuntimeEnvironment.getApplication();
        // %08d zero-pads the remainder to eight digits: a remainder of 42137 gives mobile
        // 13900042137 and serial register-13900042137.
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000), serial = "register-" + mobile;
        SharedPreferencesUtil.putString("MACHSERIAL", serial);
        Activity login = AppStart.launch();
        AppStart.click(login, R.id.tv_register);
        Activity register = AppStart.next(app);
        assertEquals(RegisterActivity.class, register.getClass());

        ((TextView) register.findViewById(R.id.et_regisiter_phone)).setText(mobile);
        AppStart.click(register, R.id.tv_register_sms);
        // The SMS button turning disabled shows the code request went out; it is polled for.
        assertTrue(AppStart.waitUntil(() -> !register.findViewById(R.id.tv_register_sms).isEnabled()));
        String code = AppStart.cloud.smsCode(mobile);
        ((TextView) register.findViewById(R.id.et_register_password)).setText("pw2468");
        ((TextView) register.findViewById(R.id.et_regisiter_sms)).setText(code.equals("000000") ? "111111" : "000000");
        AppStart.click(register, R.id.btn_register);
        assertEquals("验证码输入错误", AppStart.toast());
        // Registration requests are matched on this mobile in their text; none means the wrong
        // code was caught in the app.
        assertEquals(0, AppStart.cloud.requests("/sys/regaccount.do").stream().filter(r -> r.toString().contains(mobile)).count());
        ((TextView) register.findViewById(R.id.et_regisiter_sms)).setText(code);
        AppStart.click(register, R.id.btn_register);
        // waitForStart waits until the registration reply starts the success screen, and next
        // builds it.
        Activity success = AppStart.next(AppStart.waitForStart());
        assertEquals(RegisterSuccessActivity.class, success.getClass());
        AppStart.click(success, R.id.btn_gologin);
        Activity again = AppStart.next(app);
        assertEquals(LoginActivity.class, again.getClass());
        // Login opens with the new mobile already typed.
        assertEquals(mobile, ((TextView) again.findViewById(R.id.et_store_num)).getText().toString());

        // the new store's machine is activated for this device, then the owner logs in
        JSONObject owner = AppStart.cloud.rows("t_user_info").stream().filter(u -> mobile.equals(u.getString("mobile"))).findFirst().get();
        // The store id comes from the new owner's user row, so the login below passes the machine
        // check.
        AppStart.cloud.bindMachine(owner.getIntValue("sid"), serial);
        ((TextView) again.findViewById(R.id.et_password)).setText("pw2468");
        AppStart.click(again, R.id.btn_login);
        assertEquals(MainGoodsActivity.class, AppStart.enterMain().getClass());
        // STOREID saved on login must be the new store's id.
        assertEquals(owner.getString("sid"), SharedPreferencesUtil.getString("STOREID", ""));
    }
}
