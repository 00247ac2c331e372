/*
 * Pays one Fried Rice (code 101) through the 20.00 quick-pay button and checks that a kitchen
 * ticket for it reaches the LAN printer's file and that one print-log row with status 1 is written
 * for the bill. Both the ticket and the log row appear off the test thread, so each is polled for
 * before it is read.
 */
package com.example.bycloudrestaurant.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.db.PrintLogDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Kitchen tickets in counter mode: the paid order goes to the store's LAN kitchen printer and into t_print_log. */
@RunWith(RobolectricTestRunner.class)
public class KitchenTicketTest {
    @Test public void orderTicketOnTheLanPrinterIsLogged() throws Exception {
        Activity main = AppStart.login();
        final long mark = AppStart.mark("lan-printer-9101.bin");
        Devices.addDish(main, "101");
        String bill = Devices.bill(main);
        // The quick-pay button settles the bill at once, which is what sends the order to the
        // kitchen.
        AppStart.click(main, R.id.pay20Button);
        // The wait ends on the dish's quantity line, the last thing the checks need in the ticket.
        assertTrue(AppStart.waitUntil(() -> AppStart.since("lan-printer-9101.bin", mark).contains("1/plate")));
        String ticket = AppStart.since("lan-printer-9101.bin", mark);
        assertTrue(ticket, ticket.contains("Kitchen\n") && ticket.contains("单号 ：" + bill) && ticket.contains("1.Fried Rice     1/plate"));
        final PrintLogDB log = new PrintLogDB(RuntimeEnvironment.getApplication());
        // The log row is polled for separately, since the print and its log need not finish
        // together.
        assertTrue(AppStart.waitUntil(() -> log.getLogDetList("100", bill, "1").size() == 1));
        PrintLogBean row = log.getLogDetList("100", bill, "1").get(0);
        assertEquals("Fried Rice", row.getProductname());
        assertEquals(1, row.status);
    }
}
