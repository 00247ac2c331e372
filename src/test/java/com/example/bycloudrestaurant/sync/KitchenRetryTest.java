package com.example.bycloudrestaurant.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.service.CookCheckService;
import com.example.standin.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Table service: kitchen tickets that a switched-off printer missed are printed again once it is back, unless they are over an hour old. */
@RunWith(RobolectricTestRunner.class)
public class KitchenRetryTest {

    @Test public void missedTicketIsReprintedWhenThePrinterIsBackOldOnesGivenUp() throws Exception {
        AppStart.hostsUp();
        JSONObject kitchen = AppStart.cloud.rows("t_print_info").get(0);
        kitchen.put("port", "9102");
        PrinterStandIn printer = null;
        try {
            Heartbeat.open();
            CookCheckService retry = AppStart.startService(CookCheckService.class);
            assertNotNull(retry);
            PrintLogDB logs = new PrintLogDB(RuntimeEnvironment.getApplication());
            // a customer's scan order comes in while the kitchen printer is off: both lines missed
            AppStart.cloud.addScanOrder(101, 3, false, "101*1", "103*1");
            assertTrue(Heartbeat.beatsUntil(() -> failed(logs).size() == 2));
            // the Dumplings ticket is from two hours ago
            PrintLogBean old = failed(logs).stream().filter(l -> "Dumplings".equals(l.productname)).findFirst().get();
            logs.getConnection().execSQL("update t_print_log set createtime = datetime('now', 'localtime', '-2 hours') where id = ?", new Object[]{old.id});

            // the first check: the old ticket is given up, the other one waits for the printer
            tick(Duration.ofSeconds(3));
            assertTrue(AppStart.waitUntil(() -> "[Fried Rice]".equals(names(failed(logs)))));

            printer = PrinterStandIn.start(9102);
            tick(Duration.ofSeconds(30));
            assertTrue(AppStart.waitUntil(() -> failed(logs).isEmpty()));
            String printed = Heartbeat.device("lan-printer-9102.bin");
            assertTrue(printed.contains("Fried Rice"));
            assertFalse(printed.contains("Dumplings"));
        } finally {
            kitchen.put("port", "${printerPort}");
            if (printer != null) printer.stop();
        }
    }

    static String names(List<PrintLogBean> logs) {
        return logs.stream().map(l -> l.productname).collect(java.util.stream.Collectors.toList()).toString();
    }

    static List<PrintLogBean> failed(PrintLogDB logs) {
        return logs.getFailPrintLog("101", "100", "1");
    }

    /** Lets the Robolectric clock run on: the service checks 3 s after its start, then every 30 s, on its own thread. */
    static void tick(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
