/*
 * Logging in runs the first-start download, after which the seeded goods and four tables must be
 * local. The test then adds a dish row to the cloud's product table with an old updatetime. An
 * incremental sync must skip that row and a full sync must bring it in. After the row is renamed
 * and stamped with the current time, an incremental sync must pick up the new name. The finally
 * block removes the row, so other tests see the seed table unchanged.
 */
package com.example.bycloudrestaurant.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dialog.ExchangeDataDialog;
import com.example.bycloudrestaurant.dialog.SynDataDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Base data comes down from the cloud: on the first start, then by hand in full or since the last sync. */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadTest {

    @Test public void firstStartThenFullAndIncremental() throws Exception {
        Activity main = AppStart.login();
        GoodsDB goods = new GoodsDB(RuntimeEnvironment.getApplication());
        assertEquals("Fried Rice", goods.getGoodsBean("101", "100").getName());
        assertEquals(4, new TableInfoDB(RuntimeEnvironment.getApplication()).getAllTableInfoMap("101").size());

        JSONObject dish = AppStart.cloud.rows("t_product_info").get(0).clone();
        // If currentTimeMillis ends in 12345, code is "912345" and the id is 900000 + 912345 %
        // 100000 = 912345. If it ends in 42, code is "942" and the id is 900942.
        String code = "9" + (System.currentTimeMillis() % 100000);
        dish.fluentPut("id", 900000 + Integer.parseInt(code) % 100000).fluentPut("code", code).fluentPut("name", "Soup " + code)
                .fluentPut("updatetime", "2000-01-01 00:00:00.000");
        AppStart.cloud.rows("t_product_info").add(dish);
        try {
            sync(main, R.id.btn_part_data);
            assertNull("an old row is not in an incremental sync", goods.getGoodsBean(code, "100"));
            sync(main, R.id.btn_all_data);
            assertEquals("Soup " + code, goods.getGoodsBean(code, "100").getName());

            // Mutating the same object changes the row the cloud serves, because that object is
            // the one added to its list; now() dates it after the previous sync.
            dish.fluentPut("name", "Hot Soup " + code).fluentPut("updatetime", now());
            sync(main, R.id.btn_part_data);
            assertEquals("Hot Soup " + code, goods.getGoodsBean(code, "100").getName());
        } finally {
            AppStart.cloud.rows("t_product_info").remove(dish);
        }
    }

    /** iv_change_data, then the dialog's button: the sync runs until its result tip shows. */
    static void sync(Activity main, int button) throws Exception {
        AppStart.click(main, R.id.iv_change_data);
        Dialog choose = AppStart.dialog();
        assertTrue(choose instanceof ExchangeDataDialog);
        choose.findViewById(button).performClick();
        // Success needs the progress dialog gone and the success text in tips_tv of the current
        // dialog; waitUntil returns false on timeout, failing the assertion.
        assertTrue(AppStart.waitUntil(() -> !(AppStart.dialog() instanceof SynDataDialog)
                && "同步成功".equals(((TextView) AppStart.dialog().findViewById(R.id.tips_tv)).getText().toString())));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
