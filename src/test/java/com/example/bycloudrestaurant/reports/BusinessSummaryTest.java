/*
 * Checks the business summary against sales made during the test. The summary is opened once while
 * empty to read the member-recharge total before the test adds to it. Then two bills are sold and
 * a new member's card is recharged with 50 in cash. The summary's counts, amounts, first and last
 * bill times, dish and category rows and printed ticket are checked against those sales, and its
 * recharge total against the earlier value plus 50.
 */
package com.example.bycloudrestaurant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.BussSumActivity;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The business summary (btn_business_sum): today's sales by pay way, dish and category, first and last bill, member recharges. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSummaryTest {
    @Test public void summaryOfTheDayPrinted() throws Exception {
        Reports.open();
        Activity empty = Reports.more(R.id.btn_business_sum);
        assertEquals("0", AppStart.text(empty, R.id.tv_order_number));
        // the layout's 0 until the cloud's answer (a number such as 0.0) is in
        assertTrue(AppStart.waitUntil(() -> !"0".equals(AppStart.text(empty, R.id.tv_cash_recharge))));
        // The recharge total before this test, because other recharges in the cloud are counted
        // too.
        double recharged = Double.parseDouble(AppStart.text(empty, R.id.tv_cash_recharge));
        AppStart.click(empty, R.id.btn_hand_cancel);

        String first = Reports.sell("101");
        // The second bill holds a Fried Rice plus two drinks from the Drinks category.
        String last = Reports.sell("104", "105", "101");
        recharge(50);
        Activity sum = Reports.more(R.id.btn_business_sum);
        assertEquals(BussSumActivity.class, sum.getClass());
        assertEquals("2", AppStart.text(sum, R.id.tv_cashier_check_cashnumber));
        // 18 for the first bill plus 26 for the second is 44.00.
        assertEquals("44.00", AppStart.text(sum, R.id.tv_cashier_check_cashamount));
        assertEquals("44.00", AppStart.text(sum, R.id.tv_amount_total));
        assertEquals(Reports.paidAt(first), AppStart.text(sum, R.id.tv_cashier_check_first));
        assertEquals(Reports.paidAt(last), AppStart.text(sum, R.id.tv_cashier_check_last));
        ListView dishes = (ListView) sum.findViewById(R.id.lv_dish), categories = (ListView) sum.findViewById(R.id.lv_category);
        // One Fried Rice in each bill makes 2 units, 36.00 in all.
        assertEquals("Fried Rice 2.0 36.00 ", Reports.texts(Reports.row(dishes, 0)));
        assertEquals("Hot Dishes 2.0 36.00 ", Reports.texts(Reports.row(categories, 0)));
        // The two drinks of the second bill come to 8.00.
        assertEquals("Drinks 2.0 8.00 ", Reports.texts(Reports.row(categories, 1)));
        // Polls because the recharge total comes from the cloud after the screen opens.
        assertTrue(AppStart.waitUntil(() -> Double.parseDouble(AppStart.text(sum, R.id.tv_cash_recharge)) == recharged + 50));

        AppStart.click(sum, R.id.btn_hand_print);
        String ticket = Reports.printed(Reports.RECEIPTS);
        assertTrue(ticket, ticket.contains("笔数:2       金额: 44.00") && ticket.contains("Fried Rice") && ticket.contains("Hot Dishes"));
    }

    /** A cash recharge of a new member's card at the main screen's recharge dialog. */
    static void recharge(int amount) throws Exception {
        JSONObject m;
        // The new member is copied and appended while holding the lock on the cloud object, so no
        // code that takes the same lock sees the list half changed.
        synchronized (AppStart.cloud) {
            java.util.List<JSONObject> members = AppStart.cloud.rows("t_member_info");
            m = members.get(0).clone();
            // A fresh id and card number, so the query below finds only this member, whose balance
            // starts at 0.
            m.fluentPut("id", 910000 + members.size()).fluentPut("cardno", "91" + (members.size() + System.nanoTime() % 100000))
                    .fluentPut("cardname", "Rita" + members.size()).fluentPut("mobile", "").fluentPut("nowmoney", 0);
            members.add(m);
        }
        // btn_recharge sits in the extra menu, which is opened first if it is hidden.
        if (Reports.main.findViewById(R.id.menu_item_layout).getVisibility() != android.view.View.VISIBLE) AppStart.click(Reports.main, R.id.btn_other);
        AppStart.click(Reports.main, R.id.btn_recharge);
        Dialog d = Reports.shown(MemberRechargeDialog.class);
        ((TextView) d.findViewById(R.id.input_et)).setText(m.getString("cardno"));
        d.findViewById(R.id.btn_query).performClick();
        assertTrue(AppStart.waitUntil(() -> m.getString("cardname").equals(((TextView) d.findViewById(R.id.et_member_name)).getText().toString())));
        ((TextView) d.findViewById(R.id.et_get_amt)).setText(String.valueOf(amount));
        // The recharge amount is shown with two decimals, such as "50.00" for 50.
        assertTrue(AppStart.waitUntil(() -> (amount + ".00").equals(((TextView) d.findViewById(R.id.et_recharge_amt)).getText().toString())));
        d.findViewById(R.id.btn_recharge).performClick();
        // On failure the current toast becomes the assertion message; a successful recharge closes
        // the dialog.
        assertTrue(AppStart.toast(), AppStart.waitUntil(() -> !d.isShowing()));
    }
}
