package com.example.bycloudrestaurant.devices;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;

/** Electronic scale: a weighed dish takes the weight the scale on the serial port sends. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    @Test public void weighedDishTakesTheScalesWeight() throws Exception {
        AppStart.hostsUp();
        List<JSONObject> dishes = AppStart.cloud.rows("t_product_info");
        JSONObject crab = (JSONObject) dishes.get(0).clone();
        crab.fluentPut("id", 9101).fluentPut("code", "901").fluentPut("name", "Crab").fluentPut("spell", "CRAB")
                .fluentPut("price1", 60).fluentPut("sourprice", 60).fluentPut("editnumflag", 1).fluentPut("printflag", 0);
        dishes.add(crab);
        try {
            Activity settings = Devices.printSettings(AppStart.login());
            AppStart.click(settings, R.id.btn_scale_set);
            AppStart.click(settings, R.id.scale_weight_com);
            Devices.choose(settings, R.id.scale_port, "COM3");
            Devices.choose(settings, R.id.scale_baudrate, "9600");
            final Activity main = AppStart.login(); // the next start opens the scale on /dev/ttyS3
            // the scale sends "  0.000  1.250" (tare, weight) reversed, then "="; the cashier confirms what the dialog shows
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(500);
                        try (FileOutputStream line = new FileOutputStream(DeviceFiles.file("ttyS3.in"), true)) {
                            line.write("052.1  000.0  =".getBytes("US-ASCII"));
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                Dialog weigh = AppStart.dialog();
                                if (weigh == null || !"1.250".equals(((TextView) weigh.findViewById(R.id.scale_qty)).getText().toString())) {
                                    SystemClock.sleep(20);
                                    new Handler(Looper.getMainLooper()).post(this);
                                    return;
                                }
                                weigh.findViewById(R.id.scale_ok).performClick();
                            }
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
            Devices.throughNestedLoop(new Runnable() {
                public void run() {
                    Devices.addDish(main, "901");
                }
            });
            assertEquals("Crab", ((TextView) main.findViewById(R.id.tv_dish_name)).getText().toString());
            assertEquals("1.25", ((TextView) main.findViewById(R.id.tv_dish_num)).getText().toString());
            assertEquals("75.00", ((TextView) main.findViewById(R.id.tv_dish_total)).getText().toString());
        } finally {
            dishes.remove(crab);
        }
    }
}
