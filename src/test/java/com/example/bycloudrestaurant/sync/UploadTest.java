/*
 * Logs in, then writes data locally as if made offline: 21 sales, a handover, a new dish and a
 * changed parameter, each flagged for upload. One incremental sync through DataDownloadTest.sync
 * must send all of it. The sales go up in two saleflow requests of 20 and 1. The new dish must
 * also take the cloud's id locally, and the parameter value must reach the cloud. The local
 * pending lists are then expected empty. finally removes the dish from the cloud and restores the
 * parameter.
 */
package com.example.bycloudrestaurant.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SysParamsBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.HandworkDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.SaleDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What was made on this machine goes up to the cloud before a sync: sales in batches of 20, handovers, new dishes, changed parameters. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test public void unsentSalesHandoverDishAndParameterGoUp() throws Exception {
        Activity main = AppStart.login();
        Context app = RuntimeEnvironment.getApplication();
        // With currentTimeMillis ending in 1234567, tag is U1234567 and the bill numbers run
        // U1234567-0 to U1234567-20, unique to this run.
        String tag = "U" + System.currentTimeMillis() % 10000000;
        // made while the cloud was out of reach: 21 sales, a handover, a new dish, a changed parameter
        SaleDB sales = new SaleDB(app);
        for (int i = 0; i < 21; i++) {
            SaleMasterBean s = new SaleMasterBean();
            s.sid = 101;
            s.spid = 100;
            s.billno = tag + "-" + i;
            // Amounts run from 10 to 30, one per bill.
            s.amt = s.rramt = 10 + i;
            s.cashier = "1001";
            sales.savePayment(s);
        }
        HandworkBean hand = new HandworkBean();
        hand.sid = 101;
        hand.spid = 100;
        hand.cashier = "1001";
        hand.createtime = hand.starttime = hand.endtime = "2024-02-02 12:00:00";
        hand.amt = 77;
        hand.appupdateflag = 1;
        HandworkDB hands = new HandworkDB(app);
        hands.saveHandWork(hand);
        GoodsBean dish = new GoodsBean();
        dish.spid = 100;
        dish.code = tag;
        dish.name = "Tea " + tag;
        dish.price1 = dish.mprice1 = 5;
        dish.typeid = 1;
        dish.status = "1";
        dish.appupdateflag = 1;
        GoodsDB goods = new GoodsDB(app);
        goods.saceLocalGoods(dish);
        ParameterDB params = new ParameterDB(app);
        SysParamsBean start = params.getSysParamsBean("101", "100", "PosStartTime");
        start.name = "06:30";
        // Flag 3 is the value the final getSysParams query filters on to find parameters still
        // pending.
        start.appupdateflag = 3;
        params.saveParamSet(start);

        // Counting the earlier saleflow requests lets indices flows and flows + 1 pick out only
        // this sync's calls.
        int flows = AppStart.cloud.requests("/sale/saleflow.do").size();
        JSONObject serverStart = AppStart.cloud.rows("t_parameter").get(0);
        try {
            DataDownloadTest.sync(main, R.id.btn_part_data);

            List<JSONObject> sent = AppStart.cloud.requests("/sale/saleflow.do");
            assertEquals(flows + 2, sent.size());
            // The 21 sales split as 20 + 1, with each request's params.data holding a JSON array
            // of the sales it carries.
            assertEquals(20, JSON.parseArray(sent.get(flows).getJSONObject("params").getString("data")).size());
            assertEquals(1, JSON.parseArray(sent.get(flows + 1).getJSONObject("params").getString("data")).size());
            for (int i = 0; i < 21; i++) assertNotNull(AppStart.cloud.sale(tag + "-" + i));
            // The local query for unsent sales of branch 100 must now come back empty.
            assertEquals(0, sales.getAddPayment("100", "0").size());

            assertTrue(AppStart.cloud.rows("t_handover_master").stream().anyMatch(h -> "2024-02-02 12:00:00".equals(h.getString("createtime"))));
            assertEquals(0, hands.getHandList("101", "100").size());

            JSONObject up = AppStart.cloud.rows("t_product_info").stream().filter(g -> tag.equals(g.getString("code"))).findFirst().get();
            assertEquals("Tea " + tag, up.getString("name"));
            assertEquals(0, goods.getAddGoods("100", "1").size());
            // The local dish now carries the id the cloud gave the uploaded row.
            assertEquals(up.getIntValue("id"), goods.getGoodsBean(tag, "100").getId());

            // serverStart is the first cloud parameter row, expected to hold the uploaded
            // PosStartTime value.
            assertEquals("06:30", serverStart.getString("name"));
            assertEquals(0, params.getSysParams("101", "100", "3").size());
        } finally {
            AppStart.cloud.rows("t_product_info").removeIf(g -> tag.equals(g.getString("code")));
            // Resets the value to "00:00" and removes the test dish, whether or not the assertions
            // passed.
            serverStart.put("name", "00:00");
        }
    }
}
