/*
 * Adds a weighed dish to the cloud's product rows, code 901 at a price of 60, and sets the scale
 * to COM3 at 9600 baud in the device settings. It then logs in again so the main screen opens the
 * scale, scans the dish code, and answers the weighing dialog by writing to the scale's device
 * file until the dialog reads 1.250. After the weight is confirmed, the dish line must show the
 * name, 1.25 and 75.00. The added row comes out again in finally, because it went into the list
 * the cloud hands out.
 */
package com.example.bycloudrestaurant.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Electronic scale: a weighed dish takes the weight the scale on the serial port sends. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    @Test public void weighedDishTakesTheScalesWeight() throws Exception {
        AppStart.hostsUp();
        List<JSONObject> dishes = AppStart.cloud.rows("t_product_info");
        // Cloning the first seed dish gives the new row every column the seed rows have; only the
        // fields set below differ.
        JSONObject crab = dishes.get(0).clone();
        crab.fluentPut("id", 9101).fluentPut("code", "901").fluentPut("name", "Crab").fluentPut("spell", "CRAB")
                .fluentPut("price1", 60).fluentPut("sourprice", 60).fluentPut("editnumflag", 1).fluentPut("printflag", 0);
        dishes.add(crab);
        try {
            // The scale is configured on the settings screen of one session, so it only takes
            // effect at the next login.
            Activity settings = Devices.printSettings(AppStart.login());
            AppStart.click(settings, R.id.btn_scale_set);
            AppStart.click(settings, R.id.scale_weight_com);
            Devices.choose(settings, R.id.scale_port, "COM3");
            Devices.choose(settings, R.id.scale_baudrate, "9600");
            final Activity main = AppStart.login(); // the next start opens the scale on /dev/ttyS3
            // the scale sends "  0.000  1.250" (tare, weight) reversed, then "="; the cashier confirms what the dialog shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            EditText search = (EditText) main.findViewById(R.id.et_search);
            search.setText("901"); // a scanned code, its Enter waits in the weighing dialog's loop
            AppStart.answerNestedLoop(() -> search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)), () -> {
                Dialog weigh = AppStart.dialog();
                TextView qty = weigh == null ? null : (TextView) weigh.findViewById(R.id.scale_qty);
                if (qty == null) return false;
                // An empty field means this is the first poll with the dialog up; setting "-"
                // makes the scale data below be written only once.
                if (qty.getText().length() == 0) {
                    qty.setText("-");
                    DeviceFiles.write("ttyS3.in", "052.1  000.0  =");
                }
                // Polls until the dialog shows the weight, sleeping 20 ms between polls; returning
                // false asks to be called again.
                if (!"1.250".equals(qty.getText().toString())) {
                    Thread.sleep(20);
                    return false;
                }
                // Confirming the weight closes the dialog and puts the dish on the bill.
                weigh.findViewById(R.id.scale_ok).performClick();
                return true;
            });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Crab", ((TextView) main.findViewById(R.id.tv_dish_name)).getText().toString());
            assertEquals("1.25", ((TextView) main.findViewById(R.id.tv_dish_num)).getText().toString());
            // The line total is price times weight: 60 × 1.25 = 75.00.
            assertEquals("75.00", ((TextView) main.findViewById(R.id.tv_dish_total)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the Crab row doesn't stay in the shared
            // product list.
            dishes.remove(crab);
        }
    }
}
