/*
 * Sells bills on the counter till and then drives the order query screen. It lists the day's
 * bills, shows a bill's dishes and payments when its number is clicked, and filters by a bill
 * number typed into et_order. The same listing and filter are then repeated against the server's
 * copy once both bills have been uploaded. The second test reprints a bill's receipt and its
 * kitchen ticket, reading only what the printer files received after Reports.mark. name() flattens
 * a dish row and type() fills the bill-number field directly.
 */
package com.example.bycloudrestaurant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.OrderQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order query (btn_bill): the day's bills from the local tables or from the server, and reprints of a bill. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {
    @Test public void queryLocalBillsThenTheServers() throws Exception {
        Reports.open();
        // fried holds one dish (code 101, Fried Rice) and drinks holds two (codes 104 and 105).
        String fried = Reports.sell("101"), drinks = Reports.sell("104", "105");
        Activity query = Reports.more(R.id.btn_bill);
        assertEquals(OrderQueryActivity.class, query.getClass());
        ListView bills = (ListView) query.findViewById(R.id.lv_order_data);
        // Both sales fall on the business day that Reports.open set from midnight to midnight, so
        // both are listed.
        assertEquals(2, bills.getAdapter().getCount());
        Reports.click(bills, R.id.tv_bill_num, drinks);
        assertEquals("Cola 1.0 5.0 ", name(query, 0));
        View pay = Reports.row((ListView) query.findViewById(R.id.lv_order_pay), 0);
        // One cash row pays the whole drinks bill: 8.0, which is Cola's 5.0 plus 3.0 for the
        // second code.
        assertEquals("现金 8.0", AppStart.text(pay, R.id.tv_pay_method) + " " + AppStart.text(pay, R.id.tv_pay_rram));
        type(query, fried);
        AppStart.click(query, R.id.btn_query);
        // The filter on fried's number leaves only that bill.
        assertEquals(1, bills.getAdapter().getCount());
        assertEquals(fried, AppStart.text(Reports.row(bills, 0), R.id.tv_bill_num));

        // the server's copy of the day, once both bills are uploaded
        assertTrue(AppStart.waitUntil(() -> AppStart.cloud.sale(fried) != null && AppStart.cloud.sale(drinks) != null));
        AppStart.click(query, R.id.chServerDataCheckBox);
        assertEquals("查询服务器数据!", AppStart.toast());
        AppStart.click(query, R.id.btn_query_bill);
        // The server answer comes back in the background, so the count is polled until at least
        // the two sold bills are there.
        assertTrue(AppStart.waitUntil(() -> bills.getAdapter().getCount() >= 2));
        Reports.click(bills, R.id.tv_bill_num, drinks);
        assertEquals("Cola 1.0 5.0 ", name(query, 0));
        AppStart.click(query, R.id.btn_query);
        // The server-side filter is also asynchronous, so the test waits for the list to drop to
        // one bill.
        assertTrue(AppStart.waitUntil(() -> bills.getAdapter().getCount() == 1));
        assertEquals(fried, AppStart.text(Reports.row(bills, 0), R.id.tv_bill_num));
    }

    @Test public void reprintReceiptAndKitchenTicket() throws Exception {
        Reports.open();
        String billno = Reports.sell("101", "104");
        Activity query = Reports.more(R.id.btn_bill);
        AppStart.click(query, R.id.btn_bill_print);
        // With no bill selected, printing only shows the please_query_data toast.
        assertEquals(query.getString(R.string.please_query_data), AppStart.toast());
        Reports.click((ListView) query.findViewById(R.id.lv_order_data), R.id.tv_bill_num, billno);
        // Marking after the sale printed means printed() below sees only the reprints.
        Reports.mark();

        AppStart.click(query, R.id.btn_bill_print);
        String receipt = Reports.printed(Reports.RECEIPTS);
        // The total is 23.00: Fried Rice at 18.00 plus Cola at 5.00.
        assertTrue(receipt, receipt.contains(billno) && receipt.contains("Fried Rice") && receipt.contains("Cola") && receipt.contains("23.00"));
        AppStart.click(query, R.id.btn_cook_print);
        // The kitchen copy arrives asynchronously and is polled, while the receipt is read right
        // after the click.
        assertTrue(AppStart.waitUntil(() -> Reports.printed(Reports.KITCHEN).contains("Fried Rice")));
        assertTrue(Reports.printed(Reports.KITCHEN).contains(billno));
    }

    /** The dish row of the bill's detail list: name, quantity, amount. */
    static String name(Activity query, int i) {
        // Each field is followed by one space, including a trailing space after the amount, e.g.
        // "Cola 1.0 5.0 ".
        View row = Reports.row((ListView) query.findViewById(R.id.lv_order_dish), i);
        return AppStart.text(row, R.id.tv_dish_name) + " " + AppStart.text(row, R.id.tv_dish_num) + " " + AppStart.text(row, R.id.tv_dish_amount) + " ";
    }

    /**
     * The text is set directly, with no key events, and a query button must be clicked afterwards
     * to apply it.
     */
    static void type(Activity a, String s) {
        ((TextView) a.findViewById(R.id.et_order)).setText(s);
    }
}
