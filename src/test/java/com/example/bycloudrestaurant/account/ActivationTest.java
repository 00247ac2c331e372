/*
 * Walks a device the cloud doesn't know through the activation dialog, then logs the same device
 * in again. Store 101 is bound to AppStart.SERIAL, but the device saves a fresh serial, so the
 * first login brings up the activation dialog. After the dialog's form is confirmed, the test
 * finds the cloud's machine row for that serial and checks that a second login reaches the main
 * screen and saves that machine's number.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.dialog.ActiveDailog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device the cloud doesn't know is refused with -2; the activation dialog binds it to the store. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    @Test public void newDeviceIsActivatedThenLogsIn() throws Exception {
        AppStart.hostsUp();
        AppStart.cloud.bindMachine(101, AppStart.SERIAL);
        // nanoTime makes the serial new on each run, so a machine bound by an earlier run can
        // never match it.
        String serial = "activation-" + System.nanoTime();
        SharedPreferencesUtil.putString("MACHSERIAL", serial);
        Activity login = logIn();
        // waitUntil polls because the dialog appears only after the login reply has been handled;
        // it must be the activation dialog and be showing.
        assertTrue(AppStart.waitUntil(() -> AppStart.dialog() instanceof ActiveDailog && AppStart.dialog().isShowing()));

        Dialog active = AppStart.dialog();
        ((TextView) active.findViewById(R.id.phoneEditText)).setText("13800000000");
        ((TextView) active.findViewById(R.id.pwdEditText)).setText("123456");
        ((TextView) active.findViewById(R.id.surePwdEditText)).setText("123456");
        active.findViewById(R.id.sureButton).performClick();
        // The expected text comes from the app's own resources, so the check uses the same string
        // the app shows.
        String done = login.getString(R.string.activeSuccessTips);
        assertTrue(AppStart.waitUntil(() -> done.equals(AppStart.toast())));
        assertTrue(login.isFinishing());
        // get() fails the test with NoSuchElementException if activation left no machine row for
        // this serial.
        JSONObject mach = AppStart.cloud.machines().stream().filter(m -> serial.equals(m.getString("machserial"))).findFirst().get();
        assertEquals(101, mach.getIntValue("sid"));

        // Same account and password as before; the serial is now bound to store 101, so this time
        // login passes through enterMain.
        logIn();
        assertEquals(MainGoodsActivity.class, AppStart.enterMain().getClass());
        // The machine number saved locally must be the one the cloud gave the new machine row.
        assertEquals(mach.getString("machno"), SharedPreferencesUtil.getString("MACHNO", ""));
    }

    /**
     * Opens the login screen, types the seed account and its password, clicks login, and returns
     * the screen so the caller can check whether it finishes.
     */
    private static Activity logIn() throws Exception {
        Activity login = AppStart.launch();
        ((TextView) login.findViewById(R.id.et_store_num)).setText("13800000000");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        AppStart.click(login, R.id.btn_login);
        return login;
    }
}
