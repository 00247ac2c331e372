package com.example.bycloudrestaurant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.service.QueryMasterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Reverse checkout (refundButton, table service): the paid bill is refunded on the server and its table opens again with its dishes. */
@RunWith(RobolectricTestRunner.class)
public class ReverseCheckoutTest {
    @Test public void reverseATablesCheckoutReopensTheTable() throws Exception {
        AppStart.hostsUp();
        Reports.businessDay();
        Activity main = AppStart.loginTables();
        AppStart.startService(QueryMasterService.class);
        // A3 opened for two, Fried Rice ordered, checked out in cash
        click(AppStart.tile(main, R.id.tableNameTextView, "A3"));
        AppStart.click(main, R.id.openTableButton);
        Dialog guests = AppStart.dialog();
        guests.findViewById(R.id.clear_btn).performClick();
        guests.findViewById(R.id.key2_btn).performClick();
        guests.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppStart.waitUntil(() -> "A3 占".equals(state(main, "A3"))));
        select(main);
        click(main.findViewById(R.id.orderSetLinearLayout).findViewById(R.id.orderDishButton));
        pause(); // the dishes panel loads the table's bill in the background
        click(AppStart.tile(main, R.id.tv_goods_name, "Fried Rice").findViewById(R.id.iv_picture));
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(AppStart.waitUntil(() -> dishes().equals(List.of("Fried Rice"))));
        select(main);
        AppStart.click(main, R.id.settlementButton);
        Activity sell = AppStart.next(AppStart.waitForStart());
        String billno = sell.getIntent().getStringExtra("billno");
        AppStart.click(sell, R.id.key1_btn);
        AppStart.click(sell, R.id.key8_btn);
        AppStart.click(sell, R.id.payment_btn);
        AppStart.returnResult(main, sell);
        assertTrue(AppStart.waitUntil(() -> AppStart.sqlServer.rows("select id from t_sale_master where tableid = 3").isEmpty()));
        assertTrue(AppStart.waitUntil(() -> AppStart.cloud.sale(billno) != null));

        AppStart.click(main, R.id.btn_bill);
        Activity query = AppStart.next(AppStart.waitForStart());
        Reports.click((ListView) query.findViewById(R.id.lv_order_data), R.id.tv_bill_num, billno);
        // the cashier first thinks better of it and cancels: the bill stays paid
        AppStart.click(query, R.id.refundButton);
        Reports.shown(ConfirmDialog.class).findViewById(R.id.cancel_btn).performClick();
        pause();
        assertEquals(0, AppStart.cloud.sale(billno).getIntValue("refflag"));
        AppStart.click(query, R.id.refundButton);
        Reports.shown(ConfirmDialog.class).findViewById(R.id.sure_btn).performClick();
        assertTrue(AppStart.waitUntil(() -> "反结账成功".equals(AppStart.toast())));
        assertEquals(1, AppStart.cloud.sale(billno).getIntValue("refflag"));
        assertEquals(18.0, AppStart.cloud.sale(billno).getDoubleValue("refundamt"), 0.001);
        assertTrue(AppStart.waitUntil(() -> dishes().equals(List.of("Fried Rice"))));
        assertTrue(AppStart.waitUntil(() -> "A3 占".equals(state(main, "A3"))));
    }

    /** Taps A3 (table id 3) on the board and waits until its panel shows the table's bill from the store server. */
    static void select(Activity main) throws Exception {
        click(AppStart.tile(main, R.id.tableNameTextView, "A3"));
        String sql = "select billno from t_sale_master where tableid = 3";
        assertTrue(AppStart.waitUntil(() -> !AppStart.sqlServer.rows(sql).isEmpty()));
        String billno = String.valueOf(AppStart.sqlServer.rows(sql).get(0).get("billno"));
        int[] polls = {0};
        // the board learns of a newly opened bill from the store server's poller: tapped again until it has
        assertTrue(AppStart.waitUntil(() -> {
            if (++polls[0] % 20 == 0 && !billno.equals(AppStart.text(main, R.id.tv_bill))) click(AppStart.tile(main, R.id.tableNameTextView, "A3"));
            return billno.equals(AppStart.text(main, R.id.tv_bill));
        }));
        pause();
    }

    /** Lets the main looper and the background tasks run for a second. */
    static void pause() throws Exception {
        long until = System.currentTimeMillis() + 1000;
        AppStart.waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** The dishes of the open bill of A3 (table id 3) on the store server. */
    static List<String> dishes() throws Exception {
        List<String> l = new ArrayList<>();
        for (java.util.Map<String, Object> r : AppStart.sqlServer.rows("select d.productname from t_sale_detail d join t_sale_master m on m.id = d.masterid where m.tableid = 3")) l.add(String.valueOf(r.get("productname")));
        return l;
    }

    /** "name state" of the table's tile on the board. */
    static String state(Activity main, String table) throws Exception {
        View tile = AppStart.tile(main, R.id.tableNameTextView, table);
        return table + " " + ((TextView) tile.findViewById(R.id.stateTextView)).getText();
    }

    static void click(View v) throws Exception {
        v.performClick();
        AppStart.waitUntil(() -> true);
    }
}
