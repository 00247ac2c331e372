/*
 * Checks the general parameters on the settings screen and where they take effect. The
 * business-day test sets start and end times through the time picker. It checks the preference,
 * the local parameter table and the store's split hour in the cloud, then shows that a same-day
 * end before the start is refused with nothing saved or uploaded. Other tests check the goods-grid
 * columns, font size and QR pay on the main screen, the plate-number range asked at checkout, and
 * the refusal shown to a cashier without the settings right.
 */
package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SelloutActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.dialog.QRCodeDialog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** General parameters: the business day, and the layout, font, pay and plate-number settings the other screens read. */
@RunWith(RobolectricTestRunner.class)
public class SettingParamsTest {
    @Test public void businessDayEndIsSavedAndBecomesTheServersSplitHour() throws Exception {
        SettingActivity settings = Settings.open();
        // Snapshot of the cloud's parameter rows, so rows this test adds can be dropped in
        // finally.
        List<JSONObject> cloudParameters = new ArrayList<>(AppStart.cloud.rows("t_parameter"));
        try {
            pickTime(settings, R.id.startTimeTextView, 7, 15);
            assertEquals("07:15", AppStart.text(settings, R.id.startTimeTextView));
            // The start time is kept in preferences as "HH:mm".
            assertEquals("07:15", SharedPreferencesUtil.getString("OFFICE_HOURS", ""));
            pickTime(settings, R.id.endTimeTextView, 23, 30);
            assertEquals("23:30", AppStart.text(settings, R.id.endTimeTextView));
            ParameterDB parameters = new ParameterDB(settings);
            // The end time goes to the local parameter table under store "101" and key "100".
            assertEquals("23:30", parameters.getParamsValues("101", "100", "PosEndTime"));
            // The hour of 23:30 becomes the store's split hour, 23, once the upload arrives.
            assertTrue(AppStart.waitUntil(() -> AppStart.cloud.store(101).getIntValue("splithour") == 23));

            // On the same day the end may not lie before the start: refused, nothing saved or sent.
            Settings.pick(settings, R.id.nextDayOrTodaySpinner, "今日");
            // Counts t_store_info uploads before the refused pick, to show afterwards that none
            // was sent.
            int sent = splitHourUploads();
            // 05:00 lies before the 07:15 start, so with the same-day option it is refused.
            pickTime(settings, R.id.endTimeTextView, 5, 0);
            assertEquals("当天选项下，结束时间不可选择比开始时间更小的时间", AppStart.toast());
            assertEquals("23:30", AppStart.text(settings, R.id.endTimeTextView));
            assertEquals("23:30", parameters.getParamsValues("101", "100", "PosEndTime"));
            // The absence of an upload cannot be polled for, so the test waits a fixed time before
            // counting again.
            Thread.sleep(500);
            assertEquals(sent, splitHourUploads());
        } finally {
            // Lets pending work end before the cloud is reset, so no late upload writes after it.
            AppStart.settle();
            // Resets the split hour to "4".
            AppStart.cloud.store(101).put("splithour", "4");
            synchronized (AppStart.cloud) {
                // retainAll drops every row the test added; rows equal to the snapshot stay.
                AppStart.cloud.rows("t_parameter").retainAll(cloudParameters);
            }
        }
    }

    @Test public void columnsFontAndQrPayTakeEffectOnTheMainScreen() throws Exception {
        SettingActivity settings = Settings.open();
        Settings.pick(settings, R.id.goodsColumnNumSpinner, "5");
        Settings.pick(settings, R.id.textSizeSpinner, "16");
        Settings.click(settings.findViewById(R.id.scanQrCodeRadioButton));
        MainGoodsActivity main = Settings.back(settings);

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        // The grid's span count follows the chosen column count.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView name = (TextView) grid.getChildAt(0).findViewById(R.id.tv_goods_name);
        // getTextSize is in pixels; dividing by scaledDensity gives sp, so 16 is expected.
        assertEquals(16f, name.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        Settings.tap("Fried Rice");
        // With QR pay chosen, WeChat pay opens a QR code dialog.
        AppStart.click(main, R.id.wechat_pay_linear);
        assertTrue(AppStart.waitUntil(() -> AppStart.dialog() instanceof QRCodeDialog));
        AppStart.dialog().cancel();
    }

    @Test public void plateNumberRangeIsAskedAtCheckout() throws Exception {
        SettingActivity settings = Settings.open();
        ((EditText) settings.findViewById(R.id.startNumEditText)).setText("10");
        ((EditText) settings.findViewById(R.id.endNumEditText)).setText("20");
        // Makes the plate number required, within the 10 to 20 range set above.
        Settings.click(settings.findViewById(R.id.image_is_must_input_tableno));
        MainGoodsActivity main = Settings.back(settings);

        Settings.tap("Fried Rice");
        AppStart.click(main, R.id.btn_checkout);
        Activity sellout = AppStart.next(AppStart.waitForStart());
        assertEquals(SelloutActivity.class, sellout.getClass());
        Dialog plate = Settings.shownDialog();
        Settings.click(plate, R.id.key2_btn);
        Settings.click(plate, R.id.key5_btn);
        Settings.click(plate, R.id.sure_btn);
        // 25 is above the maximum of 20, so it is refused with a toast.
        assertEquals("请输入小于最大台号的台号", AppStart.toast());
        Settings.click(plate, R.id.clearImageView);
        Settings.click(plate, R.id.key1_btn);
        Settings.click(plate, R.id.key5_btn);
        Settings.click(plate, R.id.sure_btn);
        // After clearing, 15 lies in range and is shown as the order's plate number.
        assertEquals("15", AppStart.text(sellout, R.id.tv_tableno));
    }

    @Test public void cashierWithoutTheSettingsRightIsRefused() throws Exception {
        // Cashier 002 lacks the settings right.
        MainGoodsActivity main = Settings.loginAs("002", "222222");
        AppStart.click(main, R.id.btn_other);
        AppStart.click(main, R.id.btn_params);
        assertEquals("您没有参数设置的权限...", AppStart.toast());
        // Refused, so no settings activity was started.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    static int splitHourUploads() {
        int n = 0;
        // Counts t_store_info uploads sent to the table-update endpoint; each split-hour change
        // sends one.
        for (JSONObject r : AppStart.cloud.requests("/update/tableupdate.do")) {
            if ("t_store_info".equals(r.getJSONObject("params").getString("tablename"))) n++;
        }
        return n;
    }

    /** Taps a time label and sets the time picker it opens. */
    static void pickTime(SettingActivity settings, int label, int hour, int minute) {
        AppStart.click(settings, label);
        TimePickerDialog picker = (TimePickerDialog) Settings.shownDialog();
        // Sets the picker directly, then confirms it with the positive button, as a user would.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the handlers that the confirm queued, so the label and saves are done on return.
        Settings.idle();
    }
}
