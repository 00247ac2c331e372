package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.dialog.AddTableDialog;
import com.example.bycloudrestaurant.dialog.OpenTableDialog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Add, merge and split tables, and act on merged tables together: order, pre-print and settle. */
@RunWith(RobolectricTestRunner.class)
public class MergeTablesTest {
    static final String UNION = "select tableno, uniontableno from t_sale_master order by tableid";

    @Test public void mergeThenOrderPrePrintAndSettleTogether() throws Exception {
        // a Posin terminal: its receipt printer is a stand-in file
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        Activity main = Board.open();
        Board.openTable(main, "A1", 2);
        Board.openTable(main, "A2", 3);
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "A1");
        AppStart.click(main, R.id.mergeTableButton);
        Board.pick(Board.shown(AddTableDialog.class), "A2");
        Board.click(AppStart.dialog().findViewById(R.id.btn_sure));
        assertTrue(Board.await(() -> AppStart.sqlServer.rows(UNION).toString().equals("[{tableno=A1, uniontableno=A1}, {tableno=A2, uniontableno=A1}]")));
        assertTrue(Board.await(() -> Board.tiles(main).containsAll(Arrays.asList("A1 并A1 ", "A2 并A1 "))));

        // one order for the merged tables goes to each of them
        Board.table(main, "A1");
        AppStart.click(main, R.id.multiTableOrderDishButton);
        AppStart.click(main, R.id.pendingOrderButton); // nothing to hold yet
        Thread.sleep(1000);
        AppStart.click(main, R.id.multiTableOrderDishButton);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.tiles(main).containsAll(Arrays.asList("A1 并A1 ￥18.0", "A2 并A1 ￥18.0"))));

        Board.table(main, "A1");
        Board.row(main, "Fried Rice"); // A1's dishes are loaded
        int printed = PrePrintTest.receipts().length();
        AppStart.click(main, R.id.multiTablePrePintButton);
        assertTrue(Board.await(() -> "2".equals(AppStart.text(main, R.id.preDocumentTableNumTextView))));
        // one bill for both tables: each table's dish once
        assertTrue(Board.await(() -> PrePrintTest.receipts().substring(printed).contains("总金额")));
        assertEquals(3, PrePrintTest.receipts().substring(printed).split("Fried Rice").length);

        // settled together on the payment screen: both bills leave the store server
        Board.table(main, "A1");
        Thread.sleep(1000);
        AppStart.click(main, R.id.multiTableSettleButton);
        Activity sell = AppStart.next(AppStart.waitForStart());
        assertEquals("36.00", AppStart.text(sell, R.id.money_need_tv));
        AppStart.click(sell, R.id.key4_btn);
        AppStart.click(sell, R.id.key0_btn);
        AppStart.click(sell, R.id.payment_btn);
        AppStart.returnResult(main, sell);
        assertTrue(Board.await(() -> AppStart.sqlServer.rows(UNION).isEmpty()));
        assertTrue(Board.await(() -> Board.tiles(main).containsAll(Arrays.asList("A1  ", "A2  "))));
    }

    @Test public void addedTableCountsItsDiscountableStandingDishAtFullPrice() throws Exception {
        AppStart.hostsUp();
        // two bowls of Noodles (15, discountable) at every hall table; no whole-bill discount is set
        JSONObject noodles = JSONObject.parseObject("{id: 1, sid: 101, spid: 100, tabletypeid: 1, productid: 2, accmethod: 0, presentflag: 0, status: 1, specid: 0, qty: 2}");
        AppStart.cloud.rows("t_original_product").add(noodles);
        Activity main;
        try {
            main = Board.open();
        } finally {
            AppStart.cloud.rows("t_original_product").remove(noodles);
        }
        Board.openTable(main, "R1", 6);
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "R1");
        AppStart.click(main, R.id.addTableButton);
        // hall table A1 is added to R1: its bill holds the noodles at 30
        Board.pick(Board.shown(AddTableDialog.class).findViewById(R.id.gv_table_details), "A1");
        Board.click(Board.shown(OpenTableDialog.class).findViewById(R.id.btn_sure));
        String a1 = "select id, amt from t_sale_master where tableno = 'A1'";
        assertTrue(Board.await(() -> !AppStart.sqlServer.rows(a1).isEmpty() && Board.dishes(AppStart.sqlServer.rows(a1).get(0).get("id")).equals(List.of("Noodles 2.00 1"))));
        AppStart.settle();
        assertEquals(30.0, ((Number) AppStart.sqlServer.rows(a1).get(0).get("amt")).doubleValue(), 0.001);
    }

    @Test public void addTablesThenSplit() throws Exception {
        Activity main = Board.open();
        Board.openTable(main, "R1", 6);
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "R1");
        AppStart.click(main, R.id.addTableButton);
        Dialog add = Board.shown(AddTableDialog.class);
        // two free tables are opened into R1's group, each with a bill number of its own
        for (String t : new String[]{"A1", "A2"}) {
            Board.pick(add.findViewById(R.id.gv_table_details), t);
            Board.click(Board.shown(OpenTableDialog.class).findViewById(R.id.btn_sure));
            // the bill number counter has moved on once the table's bill is on the store server
            assertTrue(Board.await(() -> !AppStart.sqlServer.rows("select id from t_sale_master where tableno = ?", t).isEmpty()));
        }
        assertTrue(Board.await(() -> AppStart.sqlServer.rows(UNION).toString()
                .equals("[{tableno=A1, uniontableno=R1}, {tableno=A2, uniontableno=R1}, {tableno=R1, uniontableno=R1}]")));

        // A1 is split off again with a new bill number
        Board.pick(add.findViewById(R.id.gv_together_table), "A1");
        Board.click(add.findViewById(R.id.btn_cut_table));
        assertTrue(Board.await(() -> AppStart.sqlServer.rows(UNION).get(0).toString().equals("{tableno=A1, uniontableno=}")));
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select localbillno from t_sale_master where tableno = 'A1'").get(0).get("localbillno") != null));
        Board.click(add.findViewById(R.id.btn_sure));
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ")));
        // then one more table is opened: no two open bills share a number
        Board.openTable(main, "A3", 2);
        List<Object> numbers = new ArrayList<>();
        for (Map<String, Object> r : AppStart.sqlServer.rows("select billno, localbillno from t_sale_master")) {
            numbers.add(r.get("billno"));
            if (r.get("localbillno") != null) numbers.add(r.get("localbillno"));
        }
        assertEquals(numbers.toString(), numbers.size(), new HashSet<>(numbers).size());
    }
}
