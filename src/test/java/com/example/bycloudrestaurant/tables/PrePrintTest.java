package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;
import com.example.standin.LeShuaGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Map;

/** Pre-print the bill with its pay QR; the paid-check thread settles the table once the customer has paid that QR. */
@RunWith(RobolectricTestRunner.class)
public class PrePrintTest {
    @Test public void prePrintWithPayQrAndSettleWhenPaid() throws Exception {
        // a Posin terminal (its receipt printer is a stand-in file), a store paying through the LeShua gateway
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        Activity main = openPayingByLeShua();
        Object bill = Board.openTable(main, "A1", 2);
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ￥18.0")));
        // Receipt length before pre-printing, so that the later substring holds only the pre-print
        // slip.
        int printed = receipts().length();

        Board.table(main, "A1");
        AppStart.click(main, R.id.prePrintButton);
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 印 ￥18.0")));
        assertEquals("1", AppStart.text(main, R.id.preDocumentTableNumTextView));
        // The third-party order id is written asynchronously when the pay QR is requested, so it
        // is awaited before being read.
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select thirdorderid from t_sale_master where id = ?", bill).get(0).get("thirdorderid") != null));
        String order = (String) AppStart.sqlServer.rows("select thirdorderid from t_sale_master where id = ?", bill).get(0).get("thirdorderid");
        // The QR request is taken to be the last one logged. Its amount is the ￥18.0 bill times
        // 100, giving 1800.
        Map<String, String> qr = AppStart.cloud.leShua.requests.get(AppStart.cloud.leShua.requests.size() - 1);
        assertEquals("get_tdcode " + order + " 1800", qr.get("service") + " " + qr.get("third_order_id") + " " + qr.get("amount"));
        String receipt = receipts().substring(printed);
        assertTrue(receipt, receipt.contains("预打小票") && receipt.contains("台号:A1") && receipt.contains("扫码直接支付(微信)"));

        // the customer pays the QR: the table is settled on its own
        String billno = (String) AppStart.sqlServer.rows("select billno from t_sale_master where id = ?", bill).get(0).get("billno");
        // Cloud copy of the sale before payment, which Board.uploaded compares against to find the
        // settled upload.
        com.alibaba.fastjson.JSONObject before = AppStart.cloud.sale(billno);
        // PAID is static, so it is reset in finally to keep a failed wait from leaking into later
        // tests.
        LeShuaGateway.PAID = true;
        try {
            assertTrue(Board.await(() -> AppStart.sqlServer.rows("select * from t_sale_master").isEmpty()));
        } finally {
            LeShuaGateway.PAID = false;
        }
        assertTrue(Board.dishes(bill).isEmpty());
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1  ")));
        // The uploaded sale's rramt must equal the whole 18.0 bill.
        assertEquals(18.0, Board.uploaded(billno, before).getDoubleValue("rramt"), 0.001);
    }

    /** The paid-check ends with the table screen: once the screen is gone, a pre-printed table is no longer asked about. */
    @Test public void paidCheckEndsWithTheScreen() throws Exception {
        Activity main = openPayingByLeShua();
        Board.openTable(main, "A1", 2);
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ￥18.0")));
        Board.table(main, "A1");
        AppStart.click(main, R.id.prePrintButton);
        // At least one query_status request proves the paid-check thread has started.
        assertTrue(Board.await(() -> paidChecks() > 0));

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // Lets a query already in flight finish before taking the baseline count.
        Thread.sleep(1000);
        long asked = paidChecks();
        Thread.sleep(9000); // longer than the check's 8 s period
        assertEquals(asked, paidChecks());
    }

    /** The table board of a store that pays through the LeShua gateway. */
    static Activity openPayingByLeShua() throws Exception {
        AppStart.hostsUp();
        // The flag is only needed while Board.open loads the store. It is restored afterwards even
        // if opening fails.
        AppStart.cloud.store(101).put("payinterflag", "1");
        try {
            return Board.open();
        } finally {
            AppStart.cloud.store(101).put("payinterflag", "0");
        }
    }

    /**
     * Number of paid-status queries sent to the gateway so far.
     */
    static long paidChecks() {
        return AppStart.cloud.leShua.requests.stream().filter(r -> "query_status".equals(r.get("service"))).count();
    }

    static String receipts() throws Exception {
        java.io.File f = DeviceFiles.file("posin-printer.txt");
        // Before anything is printed the file may not exist. An empty string then makes the
        // starting offset 0.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), DeviceFiles.CHARSET) : "";
    }
}
