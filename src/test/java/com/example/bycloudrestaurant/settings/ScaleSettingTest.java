/*
 * Checks that the scale settings take effect when the main screen restarts. With serial weighing
 * on but no port chosen, the restarted main screen's scale flag stays false. After COM8, 9600 baud
 * and the auto-confirm way are chosen, the restart sets the flag and creates the ttyS8 file.
 */
package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scale settings: the main screen opens the chosen serial scale for weighed dishes when it starts. */
@RunWith(RobolectricTestRunner.class)
public class ScaleSettingTest {

    @Test public void theChosenScalePortIsOpenedByTheMainScreen() throws Exception {
        // Deleted first, so ttyS8 existing at the end shows that the restart opened the port.
        DeviceFiles.file("ttyS8").delete();
        SettingActivity settings = Settings.open();
        AppStart.click(settings, R.id.btn_scale_set);
        // Serial weighing switched on with the port left at "no device": the scale stays off.
        AppStart.click(settings, R.id.scale_weight_com);
        // The switch is stored as "1" in preferences at once.
        assertEquals("1", SharedPreferencesUtil.getString("SCALE_WEIGHT_COM", ""));
        Settings.back(settings);
        assertFalse(Settings.restart().scale);

        settings = Settings.reopen();
        AppStart.click(settings, R.id.btn_scale_set);
        Settings.pick(settings, R.id.scale_port, "COM8");
        Settings.pick(settings, R.id.scale_baudrate, "9600");
        Settings.pick(settings, R.id.scale_way, "自动确认");
        Settings.back(settings);
        MainGoodsActivity main = Settings.restart();
        assertTrue(main.scale);
        // COM8 maps to the ttyS8 device file.
        assertTrue(DeviceFiles.file("ttyS8").exists());
        assertEquals("自动确认", SharedPreferencesUtil.getString("SCALE_WAY", ""));
    }
}
