/*
 * Checks the kitchen print monitor end to end: a second kitchen printer is added to the cloud data
 * at an address where nothing answers, the till opens and sells one dish, and the test then reads
 * the monitor popup and the print log dialog. The extra printer row is in the cloud data only
 * while the till opens, and is removed even if opening fails. monitor() taps the icon again and
 * again because each printer's state fills in later, row() flattens a monitor row into one string,
 * and pick() chooses an entry in the last drop-down shown. The print log is opened from the
 * monitor row, filtered with two drop-downs, and then one ticket is opened to see its dishes.
 */
package com.example.bycloudrestaurant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.CookPrintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

/** The kitchen print monitor (image_kitchen_print): each kitchen printer's state and tickets not printed, and the print log. */
@RunWith(RobolectricTestRunner.class)
public class KitchenMonitorTest {
    @Test public void pendingTicketsPerPrinterAndThePrintLog() throws Exception {
        AppStart.hostsUp();
        // a second kitchen printer, at an address where nothing answers (switched off)
        JSONObject bar = AppStart.cloud.rows("t_print_info").get(0).clone()
                .fluentPut("id", 2).fluentPut("name", "Bar").fluentPut("ip", "127.0.0.2");
        // The clone keeps the first printer's other fields and only changes id, name and ip, so
        // the new row looks like a second kitchen printer.
        AppStart.cloud.rows("t_print_info").add(bar);
        Activity main;
        try {
            main = Reports.open();
        } finally {
            // Removing the row in finally restores the shared cloud rows even when the till fails
            // to open.
            AppStart.cloud.rows("t_print_info").remove(bar);
        }
        String billno = Reports.sell("101");
        // Only the reachable kitchen printer's file is checked; the Bar printer cannot take its
        // copy, which is the one pending ticket expected for Bar below.
        assertTrue(AppStart.waitUntil(() -> Reports.printed(Reports.KITCHEN).contains("Fried Rice")));
        // the cashier looks at the day's bills and comes back: Android resumes the main screen
        AppStart.click(Reports.more(R.id.btn_bill), R.id.btn_cash_cancel);
        // The monitor is read after the main screen has gone through resume, the path a cashier
        // takes when coming back from the bills screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);

        ListView printers = monitor(main);
        // Each row reads name, ip, status text and pending count: the reachable printer has 0
        // pending, while Bar has another status and 1 pending.
        assertEquals("Kitchen 127.0.0.1 正常 0", row(printers, 0));
        assertEquals("Bar 127.0.0.2 异常 1", row(printers, 1));

        // Position 1 is the Bar row, so the log opens for that printer.
        printers.performItemClick(null, 1, 1);
        CookPrintDialog log = Reports.shown(CookPrintDialog.class);
        ListView tickets = (ListView) log.findViewById(R.id.lv_ck_data);
        // Two tickets are listed before any filter is applied; the query below narrows this to
        // one.
        assertEquals(2, tickets.getAdapter().getCount());
        // Entry 1 of the plan drop-down and entry 0 of the state drop-down are picked; after the
        // query, one ticket remains and its plan shows as Bar.
        log.findViewById(R.id.tv_ck_plan).performClick();
        pick(1);
        log.findViewById(R.id.tv_ck_state).performClick();
        pick(0);
        log.findViewById(R.id.btn_query_ck).performClick();
        assertEquals(1, tickets.getAdapter().getCount());
        View ticket = Reports.row(tickets, 0);
        assertEquals(billno + " Bar 未打印", AppStart.text(ticket, R.id.tv_order_no) + " " + AppStart.text(ticket, R.id.tv_plan_name)
                + " " + AppStart.text(ticket, R.id.tv_print_status));
        // Clicking the ticket fills lv_ck_dish with that ticket's dishes.
        ticket.performClick();
        View dish = Reports.row((ListView) log.findViewById(R.id.lv_ck_dish), 0);
        assertEquals("Fried Rice 1.0", AppStart.text(dish, R.id.tv_dish_name) + " " + AppStart.text(dish, R.id.tv_dish_number));
    }

    /** Taps the kitchen print icon until the monitor shows every printer's state (asked of the printers in the background). */
    static ListView monitor(Activity main) throws Exception {
        // A one-slot array lets the lambda hand the list out, since a lambda can only capture
        // effectively final locals.
        ListView[] shown = new ListView[1];
        assertTrue(AppStart.waitUntil(() -> {
            AppStart.click(main, R.id.image_kitchen_print);
            PopupWindow popup = shadowOf(Reports.app()).getLatestPopupWindow();
            shown[0] = (ListView) popup.getContentView().findViewById(R.id.lv_print_monitor);
            // The popup is dismissed each round so the next tap shows a new one, and
            // getLatestPopupWindow reads that one.
            popup.dismiss();
            for (int i = 0; i < shown[0].getAdapter().getCount(); i++) {
                // Any row whose status is still empty means the background check has not answered
                // yet, so the round fails and waitUntil retries.
                if (AppStart.text(Reports.row(shown[0], i), R.id.tv_monitor_status).isEmpty()) return false;
            }
            // Exactly two rows are required, the kitchen printer and Bar, so a popup built before
            // the Bar row loaded does not count.
            return shown[0].getAdapter().getCount() == 2;
        }));
        return shown[0];
    }

    static String row(ListView printers, int i) {
        View v = Reports.row(printers, i);
        return AppStart.text(v, R.id.tv_monitor_name) + " " + AppStart.text(v, R.id.tv_monitor_ip) + " "
                + AppStart.text(v, R.id.tv_monitor_status) + " " + AppStart.text(v, R.id.tv_monitor_noprint);
    }

    /** Picks the entry at that position in the drop-down shown last. */
    static void pick(int position) {
        // The content view of the drop-down popup is the ListView itself.
        ListView list = (ListView) shadowOf(Reports.app()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
        // Idling runs the selection's posted work before the caller clicks the next control.
        Reports.idle();
    }
}
