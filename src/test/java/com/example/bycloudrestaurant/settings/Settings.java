package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The settings screen as the boss reaches it: main screen, "更多", then the parameters button. */
class Settings {
    static MainGoodsActivity main;

    /** From the start to the settings screen, once the first-start sync has brought the seed data down. */
    static SettingActivity open() throws Exception {
        main = (MainGoodsActivity) AppStart.login();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        assertTrue("seed dishes shown", AppStart.waitUntil(() -> grid.getAdapter().getItemCount() >= 6
                && !AppStart.dialog().isShowing()));
        return reopen();
    }

    /** From the start to the main screen, logged in with that cashier's code and password. */
    static MainGoodsActivity loginAs(String code, String password) throws Exception {
        AppStart.hostsUp();
        SharedPreferencesUtil.putString("MACHSERIAL", AppStart.SERIAL);
        AppStart.cloud.bindMachine(101, AppStart.SERIAL);
        Activity login = AppStart.launch();
        ((TextView) login.findViewById(R.id.et_store_num)).setText(code);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        AppStart.click(login, R.id.btn_login);
        main = (MainGoodsActivity) AppStart.enterMain();
        return main;
    }

    /** The app started again, its settings kept: from the start to the main screen, its first data exchange ended. */
    static MainGoodsActivity restart() throws Exception {
        // AppStart.login() waits for the exchange to store the cashier's rights; cleared, it waits for this start's.
        SharedPreferencesUtil.putString("CASHIER_AUTHORITY", null);
        main = (MainGoodsActivity) AppStart.login();
        return main;
    }

    /** From the main screen to the settings screen again. */
    static SettingActivity reopen() throws Exception {
        AppStart.click(main, R.id.btn_other);
        AppStart.click(main, R.id.btn_params);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        return (SettingActivity) AppStart.next(RuntimeEnvironment.getApplication());
    }

    /** "返回收银": the settings screen closes and the main screen comes back to the front. */
    static MainGoodsActivity back(SettingActivity settings) {
        AppStart.click(settings, R.id.btn_cash_back);
        assertTrue(settings.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        return main;
    }

    /** Picks the entry with that text in a spinner, as a tap in its drop-down does. */
    static void pick(Activity a, int spinnerId, String entry) {
        Spinner s = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (entry.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(entry + " not offered by the spinner");
    }

    /** Taps the picture of the dish with that name in the main screen's goods grid. */
    static void tap(String name) {
        idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_goods_name)).getText().toString())) {
                click(tile.findViewById(R.id.iv_picture));
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    /** A quick cash sale of one Fried Rice paid with the 20 note, as the cashier rings it up. */
    static void quickSale() {
        tap("Fried Rice");
        AppStart.click(main, R.id.btn_express_checkout);
        AppStart.click(main, R.id.pay20Button);
    }

    /** What a device stand-in file received from byte offset from on, as text. */
    static String received(String device, long from) throws Exception {
        File f = DeviceFiles.file(device);
        byte[] all = f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        return new String(all, (int) Math.min(from, all.length), (int) Math.max(0, all.length - from), DeviceFiles.CHARSET);
    }

    static long size(String device) {
        return DeviceFiles.file(device).length();
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog shownDialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Clicks the first view under root showing that text (or its nearest clickable parent). */
    static void clickText(View root, String text) {
        View v = AppStart.find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        click(v);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
