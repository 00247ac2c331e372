/*
 * Each test opens the main machine through Heartbeat.open and puts a scan order, a bill request,
 * an online payment or a diagnostics request into the cloud. It then polls across heartbeats for
 * the effect on the store SQL server, the printer device files, the cloud's records or the FTP
 * upload folder. paidSale and zipsSent are polling predicates, and uploads lists the FTP folder so
 * a test can diff the names before and after.
 */
package com.example.bycloudrestaurant.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.service.QueryMasterService;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.standin.FtpStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** The main machine's heartbeat: customer scan-to-order orders, tables paid online, support's diagnostics request. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Test public void scanOrderIsAddedToTheTableBillPrintedAndDone() throws Exception {
        Heartbeat.open();
        // Items are written as code*quantity; the expected server rows show code 101 arriving as
        // Fried Rice and 103 as Dumplings.
        JSONObject order = AppStart.cloud.addScanOrder(101, 1, false, "101*2", "103*1");
        // Ordering by productid fixes the row order of the expected string, and the quantities
        // come back as two-decimal values.
        assertTrue(Heartbeat.beatsUntil(() -> AppStart.sqlServer.rows("select d.productname, d.qty from t_sale_master m join t_sale_detail d"
                + " on d.masterid = m.id where m.tableid = 1 order by d.productid").toString().equals("[{productname=Fried Rice, qty=2.00}, {productname=Dumplings, qty=1.00}]")));
        assertTrue(AppStart.waitUntil(() -> Heartbeat.device("lan-printer-9101.bin").contains("Dumplings")));
        // The order counts as done only once the cloud marks the same id finished.
        assertTrue(AppStart.waitUntil(() -> AppStart.cloud.scanOrders().stream()
                .anyMatch(o -> o.getIntValue("id") == order.getIntValue("id") && o.getBooleanValue("finished"))));
    }

    @Test public void scanOrderForAnUnknownTableDoesNotHoldUpTheNext() throws Exception {
        Heartbeat.open();
        // Table 99 is not on the board; the assertion only requires that the later order for table
        // 3 still reaches the server.
        JSONObject unknown = AppStart.cloud.addScanOrder(101, 99, false, "101*1");
        try {
            AppStart.cloud.addScanOrder(101, 3, false, "103*1");
            assertTrue(Heartbeat.beatsUntil(() -> AppStart.sqlServer.rows("select d.id from t_sale_master m join t_sale_detail d"
                    + " on d.masterid = m.id where m.tableid = 3").size() == 1));
        } finally {
            // Marking the unknown-table order finished in finally, whatever the outcome, keeps it
            // from staying open in the shared cloud data.
            unknown.put("finished", true);
        }
    }

    @Test public void tablePaidOnlineIsSettledPrintedAndCleared() throws Exception {
        Activity main = Heartbeat.open();
        AppStart.cloud.addScanOrder(101, 2, false, "101*1", "103*1");
        assertTrue(Heartbeat.beatsUntil(() -> AppStart.sqlServer.rows("select d.id from t_sale_master m join t_sale_detail d on d.masterid = m.id where m.tableid = 2").size() == 2));

        // the customer opens the bill online: the main machine uploads it, then it is paid
        AppStart.cloud.requestTableBill(101, 2);
        // Waits until the cloud holds a temporary bill for table 2 carrying both dish lines.
        assertTrue(Heartbeat.beatsUntil(() -> AppStart.cloud.saleTemps().stream().anyMatch(t -> t.getJSONArray("detail").size() == 2
                && t.getJSONArray("master").getJSONObject(0).getIntValue("tableid") == 2)));
        // meanwhile the cashier has table A1's bill open
        AppStart.cloud.addScanOrder(101, 1, false, "103*1");
        // A1 gets its own order, and QueryMasterService refreshes the board until A1 shows the
        // occupied mark; opening it loads its single line into billOrders.
        AppStart.startService(QueryMasterService.class);
        MainGoodsActivity till = (MainGoodsActivity) main;
        assertTrue(Heartbeat.beatsUntil(() -> "占".equals(AppStart.text(AppStart.tile(main, R.id.tableNameTextView, "A1"), R.id.stateTextView))));
        AppStart.tile(main, R.id.tableNameTextView, "A1").performClick();
        assertTrue(AppStart.waitUntil(() -> till.billOrders.size() == 1));

        JSONObject pay = AppStart.cloud.payTableOnline(101, 2);
        assertTrue(Heartbeat.beatsUntil(() -> pay.getBooleanValue("finished")));
        assertTrue(AppStart.waitUntil(() -> paidSale(pay) != null));
        JSONObject sale = paidSale(pay);
        assertEquals("A2", sale.getString("tableno"));
        assertEquals(40, sale.getDoubleValue("rramt"), 0.001);
        assertEquals("微信", sale.getJSONArray("pay").getJSONObject(0).getString("payname"));
        assertEquals(2, sale.getJSONArray("detail").size());
        assertTrue(Heartbeat.device("posin-printer.txt").contains("单号:" + sale.getString("billno")));
        assertTrue(Heartbeat.device("lan-printer-9101.bin").contains("单号 ：" + sale.getString("billno")));
        // Table 2's master row must leave the server after settling, while the cashier's open A1
        // bill keeps exactly its one Dumplings line.
        assertTrue(AppStart.waitUntil(() -> AppStart.sqlServer.rows("select id from t_sale_master where tableid = 2").isEmpty()));
        assertEquals("Dumplings", till.billOrders.get(0).goods.getName());
        assertEquals(1, till.billOrders.size());
    }

    @Test public void diagnosticsSendTheDatabaseAndRunningLogToFtp() throws Exception {
        Heartbeat.open();
        AppStart.androidDataDir();
        // Writes a line so the running log has a file whose zip entry starts with log_.
        DLLog.i("test", "a line of the running log");
        List<String> before = uploads();
        AppStart.cloud.requestDiagnostics(101);
        assertTrue(Heartbeat.beatsUntil(() -> zipsSent(before)));
    }

    /** The uploaded sale whose pay row carries the online payment's trade number, or null. */
    static JSONObject paidSale(JSONObject pay) {
        // Sales with no pay rows are skipped; the first pay row's voucher must equal the payment's
        // tradeno, and findFirst returns the earliest match in sales() order.
        return AppStart.cloud.sales().stream().filter(x -> x.getJSONArray("pay").size() > 0
                && pay.getString("tradeno").equals(x.getJSONArray("pay").getJSONObject(0).getString("voucher"))).findFirst().orElse(null);
    }

    /** Two new zips on the FTP host: the databases (a table of each) and the running log. */
    static boolean zipsSent(List<String> before) {
        List<String> sent = uploads();
        sent.removeAll(before);
        // Any count other than two returns false so the next poll tries again.
        if (sent.size() != 2) return false;
        for (String name : sent) {
            String entry = name.endsWith("_RunningLog.zip") ? "log_" : "t_sale_master";
            try (ZipFile zip = new ZipFile(new File(FtpStandIn.UPLOADS, name))) {
                if (zip.stream().noneMatch(e -> e.getName().startsWith(entry))) return false;
            } catch (java.io.IOException stillArriving) {
                return false;
            }
        }
        return true;
    }

    static List<String> uploads() {
        // list() gives null when the folder does not exist; both branches return a mutable list,
        // so callers can use removeAll.
        String[] names = FtpStandIn.UPLOADS.list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }
}
