package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.OpenTableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Open a table with guests, waiter and the default items of its type, order and send to the kitchen, fill an order without printing. */
@RunWith(RobolectricTestRunner.class)
public class OpenAndOrderTest {
    @Test public void openOrderAndFill() throws Exception {
        AppStart.hostsUp();
        // one pot of tea per guest at every hall table
        JSONObject tea = JSONObject.parseObject("{id: 1, sid: 101, spid: 100, tabletypeid: 1, productid: 5, accmethod: 1, presentflag: 0, status: 1, specid: 0, qty: 1}");
        AppStart.cloud.rows("t_original_product").add(tea);
        Activity main;
        try {
            main = Board.open();
        } finally {
            AppStart.cloud.rows("t_original_product").remove(tea);
        }
        Board.table(main, "A1");
        AppStart.click(main, R.id.openTableButton);
        Dialog open = Board.shown(OpenTableDialog.class);
        open.findViewById(R.id.clear_btn).performClick();
        open.findViewById(R.id.key3_btn).performClick();
        open.findViewById(R.id.operatorEditText).performClick();
        ListView waiters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < waiters.getCount(); i++) {
            if ("Cashier".equals(waiters.getItemAtPosition(i))) waiters.performItemClick(null, i, i);
        }
        open.findViewById(R.id.btn_sure).performClick();
        assertTrue(Board.await(() -> "1".equals(AppStart.text(main, R.id.occupyTableNumTextView))));
        Map<String, Object> bill = AppStart.sqlServer.rows("select * from t_sale_master where tableid = 1").get(0);
        assertEquals(3, bill.get("personnum"));
        assertEquals(2, bill.get("serveid"));
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select * from t_sale_detail").size() == 1));
        assertEquals("Tea 3.00 1", Board.dishes(bill.get("id")).get(0));

        // order a dish and send it to the kitchen (the PC print service in table service)
        int printed = Board.device("pc-print.txt").length();
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.dishes(bill.get("id")).size() == 2));
        assertEquals("Fried Rice 1.00 0", Board.dishes(bill.get("id")).get(1));
        assertTrue(Board.await(() -> Board.tickets(printed, "PrintKitChenSocekt").contains("\"ProductName\":\"Fried Rice\"")));

        // one more of the placed dish (its + button) is a new line, placed with the next order
        Board.table(main, "A1");
        Board.orderDish(main);
        Thread.sleep(600); // the button takes no click within 500 ms of the last one
        Board.click(Board.row(main, "Fried Rice").findViewById(R.id.btn_goods_add));
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.dishes(bill.get("id")).size() == 3));
        assertEquals("Fried Rice 1.00 0", Board.dishes(bill.get("id")).get(2));

        // open and order at once on A2, then fill the order: saved, not printed
        Board.table(main, "A2");
        Thread.sleep(2000); // the button takes no click within 2 s of a dish tap
        AppStart.click(main, R.id.openAndOrderButton);
        assertTrue(Board.await(() -> main.findViewById(R.id.fillOrderButtonLinear).isShown()));
        Thread.sleep(600);
        Board.dish(main, "Dumplings");
        int filled = Board.device("pc-print.txt").length();
        AppStart.click(main, R.id.fillOrderButtonLinear);
        assertTrue(Board.await(() -> "2".equals(AppStart.text(main, R.id.nullTableNumTextView))));
        Object a2 = AppStart.sqlServer.rows("select id from t_sale_master where tableid = 2").get(0).get("id");
        assertTrue(Board.await(() -> Board.dishes(a2).contains("Dumplings 1.00 0")));
        assertFalse(Board.device("pc-print.txt").substring(filled).contains("Dumplings"));
    }
}
