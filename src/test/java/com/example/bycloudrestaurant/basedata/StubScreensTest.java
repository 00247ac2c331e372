/*
 * Opens activities with little behaviour and checks only that they start, finish or show fixed
 * text, then checks two fragments of the settings activity. stubScreensOpen starts the recharge
 * screen and presses its buttons, starts three more screens, and resolves a USB-attached intent
 * through the package manager to find the activity and meta-data registered for it.
 * settingsTabsBuiltButHidden reaches settings through the main screen's buttons and checks that
 * two tab fragments exist but are hidden while a third is never added, and that the hidden ones
 * still filled their views from preferences and application state.
 */
package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.widget.ListView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.HangBillActivity;
import com.example.bycloudrestaurant.activity.MemberRechargeAcitivty;
import com.example.bycloudrestaurant.activity.ParamsActivity;
import com.example.bycloudrestaurant.activity.ReportFormActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.dev.USBAttachActivity;
import com.example.bycloudrestaurant.fragment.SettingLabelFragment;
import com.example.bycloudrestaurant.fragment.SettingPlatformFragment;
import com.example.bycloudrestaurant.fragment.SettingPriFragment;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Screens that are stubs: they open without error; the settings tabs no button opens: built, kept hidden. */
@RunWith(RobolectricTestRunner.class)
public class StubScreensTest {

    @Test public void stubScreensOpen() throws Exception {
        AppStart.login();
        Activity recharge = BaseData.start(MemberRechargeAcitivty.class);
        // The tip is read from the decor view because BaseData.text takes a view, not an activity.
        assertEquals("当前未启用充值赠送控制", BaseData.text(recharge.getWindow().getDecorView(), R.id.tv_recharge_tip));
        AppStart.click(recharge, R.id.sure_btn);
        // Pressing sure with no payment method chosen only raises a toast; the screen stays open.
        assertEquals("请选择相应的支付方式", AppStart.toast());
        AppStart.click(recharge, R.id.cancel_btn);
        // Cancel finishes the screen, which isFinishing reports at once.
        assertTrue(recharge.isFinishing());
        // Each of these starts and stays open; nothing more is checked.
        assertFalse(BaseData.start(ParamsActivity.class).isFinishing());
        assertFalse(BaseData.start(ReportFormActivity.class).isFinishing());
        assertFalse(BaseData.start(HangBillActivity.class).isFinishing());

        // a USB device plugged in: the manifest's filter brings the (empty) screen, which closes at once
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the query to this app, so the first match is this app's own activity.
        ActivityInfo usb = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(attached, PackageManager.GET_META_DATA).get(0).activityInfo;
        assertEquals(USBAttachActivity.class.getName(), usb.name);
        // The meta-data entry under the attached action must be present; getInt reads a missing
        // key as 0.
        assertTrue(usb.metaData.getInt(UsbManager.ACTION_USB_DEVICE_ATTACHED) != 0);
        // setClassName makes the intent explicit, so BaseData.start launches exactly that
        // activity.
        assertTrue(BaseData.start(attached.setClassName(RuntimeEnvironment.getApplication(), USBAttachActivity.class.getName())).isFinishing());
    }

    @Test public void settingsTabsBuiltButHidden() throws Exception {
        Activity main = AppStart.login();
        AppStart.click(main, R.id.btn_other);
        AppStart.click(main, R.id.btn_params);
        // btn_other then btn_params leads to settings, taken as the next started activity.
        SettingActivity settings = (SettingActivity) BaseData.next();
        // getFragments lists every fragment added, hidden ones included; one never added is
        // absent.
        List<Fragment> tabs = settings.getFragmentManager().getFragments();
        Fragment label = tabs.stream().filter(f -> f instanceof SettingLabelFragment).findFirst().get();
        Fragment pri = tabs.stream().filter(f -> f instanceof SettingPriFragment).findFirst().get();
        assertTrue(label.isHidden() && pri.isHidden());
        assertFalse(tabs.stream().anyMatch(f -> f instanceof SettingPlatformFragment));
        // The label server field is the stored LOCAL_CONNECT_IP with :9999 appended, filled even
        // while the tab is hidden.
        assertEquals(SharedPreferencesUtil.getString("LOCAL_CONNECT_IP", "") + ":9999",
                BaseData.text(label.getView(), R.id.tv_label_server));
        assertEquals(ByCloundApplication.getInstance().getCashier(), BaseData.text(pri.getView(), R.id.tv_pri_cashier));
        // The list must hold at least one item, so the hidden tab loaded its data when built.
        assertTrue(((ListView) pri.getView().findViewById(R.id.lv_pri)).getAdapter().getCount() > 0);
    }
}
