/*
 * Returns paid bills from the order query screen, either the whole bill or only its ticked dishes,
 * and checks the effects on the member's balance and log, on the uploaded return sale, on the
 * kitchen printer and on the payment gateways. member() must run before Reports.open so that the
 * login picks up the new card. payByCard and payByWeChat ring up codes and pay through a quick-pay
 * dialog. returnWhole and returnDishes click a return button and confirm it. returnOf and last
 * look up what the cloud recorded. The failing-refund test points LePos at an unreachable URL and
 * restores it in finally.
 */
package com.example.bycloudrestaurant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.InputMemberIDDialog;
import com.example.bycloudrestaurant.dialog.ScanPayDialog;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.LeShuaGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Returning a paid bill from the order query: whole (btn_bill_return) or some of its dishes (btn_dish_return). */
@RunWith(RobolectricTestRunner.class)
public class ReturnBillTest {
    @Test public void returnCardAndWeChatBillsWhole() throws Exception {
        AppStart.hostsUp();
        // member() returns the same object it adds to the cloud rows, so its nowmoney reflects the
        // card balance the cloud holds.
        JSONObject member = member();
        Reports.open();
        String card = payByCard(member.getString("cardno"), "101");
        // 100 on the card minus 18.0 for Fried Rice leaves 82.0.
        assertEquals(82.0, member.getDoubleValue("nowmoney"), 0.001);
        String wechat = payByWeChat("104");
        Activity query = Reports.more(R.id.btn_bill);
        ListView bills = (ListView) query.findViewById(R.id.lv_order_data);
        Reports.click(bills, R.id.tv_bill_num, card);
        // Marking after the sales means the kitchen check below sees only the return ticket.
        Reports.mark();

        returnWhole(query);
        // After the whole-bill return, the 18.0 goes back to the card and the balance is 100
        // again.
        assertTrue(AppStart.waitUntil(() -> member.getDoubleValue("nowmoney") == 100.0));
        assertEquals("back", last(member).getString("type"));
        // The list now holds the card bill, the WeChat bill and the new return row, which is last
        // at index 2.
        assertEquals(3, bills.getAdapter().getCount());
        assertEquals("-18.00", AppStart.text(Reports.row(bills, 2), R.id.tv_rram));
        assertTrue(AppStart.waitUntil(() -> returnOf(card) != null));
        // Both the uploaded return's total and its single pay row carry the amount as a negative
        // figure.
        assertEquals(-18.0, returnOf(card).getDoubleValue("rramt"), 0.001);
        assertEquals(-18.0, returnOf(card).getJSONArray("pay").getJSONObject(0).getDoubleValue("rramt"), 0.001);
        assertTrue(AppStart.waitUntil(() -> Reports.printed(Reports.KITCHEN).contains("Fried Rice")));

        // a returned bill is not returned twice
        Reports.click(bills, R.id.tv_bill_num, card);
        returnWhole(query);
        // A second return of the same bill is refused with the order_not_return_bill toast.
        assertEquals(query.getString(R.string.order_not_return_bill), AppStart.toast());

        Reports.click(bills, R.id.tv_bill_num, wechat);
        returnWhole(query);
        assertTrue(AppStart.waitUntil(() -> "REFUNDED".equals(HttpProxy.order(wechat).getString("order_status"))));
        // The gateway records the refund of the 5.0 Cola bill as "500", in hundredths.
        assertEquals("500", HttpProxy.order(wechat).getString("refund_amount"));
    }

    @Test public void returnOneDishOfACashBill() throws Exception {
        Reports.open();
        // This bill holds Fried Rice (18.0) and Cola (5.0).
        String billno = Reports.sell("101", "104");
        Activity query = Reports.more(R.id.btn_bill);
        ListView bills = (ListView) query.findViewById(R.id.lv_order_data);
        Reports.click(bills, R.id.tv_bill_num, billno);
        // every dish of the bill starts ticked; with none ticked there is nothing to return
        ListView dishes = (ListView) query.findViewById(R.id.lv_order_dish);
        View fried = Reports.row(dishes, 0), cola = Reports.row(dishes, 1);
        assertEquals("Cola", AppStart.text(cola, R.id.tv_dish_name));
        // Clicking the boxes unticks both dishes, so the return below has nothing selected and is
        // refused with a toast.
        fried.findViewById(R.id.isSelectDishCheckBox).performClick();
        cola.findViewById(R.id.isSelectDishCheckBox).performClick();
        returnDishes(query);
        assertEquals(query.getString(R.string.dishSelectRetNullTips), AppStart.toast());

        // The mark is taken after the refused attempt, so the kitchen check reads only the Cola
        // return.
        Reports.mark();
        // Ticking Cola again makes it the only dish to return: one line with quantity -1 and -5.0
        // paid back in cash.
        cola.findViewById(R.id.isSelectDishCheckBox).performClick();
        returnDishes(query);
        // The list shows the original bill plus one return row, at index 1.
        assertEquals(2, bills.getAdapter().getCount());
        assertEquals("-5.00", AppStart.text(Reports.row(bills, 1), R.id.tv_rram));
        assertTrue(AppStart.waitUntil(() -> returnOf(billno) != null));
        JSONObject back = returnOf(billno);
        assertEquals(1, back.getJSONArray("detail").size());
        assertEquals(-1.0, back.getJSONArray("detail").getJSONObject(0).getDoubleValue("qty"), 0.001);
        assertEquals("现金", back.getJSONArray("pay").getJSONObject(0).getString("payname"));
        assertEquals(-5.0, back.getJSONArray("pay").getJSONObject(0).getDoubleValue("rramt"), 0.001);
        assertTrue(AppStart.waitUntil(() -> Reports.printed(Reports.KITCHEN).contains("Cola")));
    }

    /** A bill paid through the LeShua gateway, returned while that gateway can't be reached: the till says the refund failed. */
    @Test public void refundThatFailsIsShown() throws Exception {
        Reports.open();
        // This flag sends the payment through the LePos gateway rather than HttpProxy.
        SharedPreferencesUtil.putString("PAYINTERFLAG", "1");
        String billno = payByWeChat("101");
        Activity query = Reports.more(R.id.btn_bill);
        Reports.click((ListView) query.findViewById(R.id.lv_order_data), R.id.tv_bill_num, billno);
        String gateway = LePos.is_url;
        // Port 1 on loopback has nothing listening, so the refund request fails to connect.
        LePos.is_url = "http://127.0.0.1:1/cgi-bin/lepos_pay_gateway.cgi";
        try {
            returnWhole(query);
            assertTrue(AppStart.waitUntil(() -> query.getString(R.string.payRetErrorTips).equals(AppStart.toast())));
        } finally {
            // The gateway URL is a static field, so it is restored even if the assertion fails.
            LePos.is_url = gateway;
        }
    }

    static void returnDishes(Activity query) {
        AppStart.click(query, R.id.btn_dish_return);
        // Return actions ask for confirmation; pressing sure_btn on the latest ConfirmDialog
        // carries out the return.
        Reports.shown(ConfirmDialog.class).findViewById(R.id.sure_btn).performClick();
        Reports.idle();
    }

    static void returnWhole(Activity query) {
        AppStart.click(query, R.id.btn_bill_return);
        Reports.shown(ConfirmDialog.class).findViewById(R.id.sure_btn).performClick();
        Reports.idle();
    }

    /** A member with 100 on the card and no password, in the back office before the login brings it down. */
    static JSONObject member() {
        // The lock keeps the size read and the add together, so each call gets an id one past the
        // current row count.
        synchronized (AppStart.cloud) {
            List<JSONObject> members = AppStart.cloud.rows("t_member_info");
            JSONObject m = members.get(0).clone();
            // For example, with 5 member rows the id is 920005 and the card number is "92920005".
            int id = 920000 + members.size();
            // An empty password, 100 on the card and cardstatus 1 let quick pay take the card
            // without asking for anything else.
            m.fluentPut("id", id).fluentPut("cardno", "92" + id).fluentPut("cardname", "Vera" + id).fluentPut("mobile", "")
                    .fluentPut("password", "").fluentPut("nowmoney", 100).fluentPut("cardstatus", 1).fluentPut("updatetime", "2024-01-01 10:00:00.000");
            members.add(m);
            return m;
        }
    }

    static JSONObject last(JSONObject m) {
        JSONObject last = null;
        // The log is scanned to the end, so the last entry for this member wins; if there is none,
        // null is returned.
        for (JSONObject e : AppStart.cloud.memberLog()) if (e.getIntValue("memberid") == m.getIntValue("id")) last = e;
        return last;
    }

    /** The return the app uploaded for that bill. */
    static JSONObject returnOf(String billno) {
        // The first uploaded sale whose refundbillno matches is returned; null until the upload
        // lands, which is why callers poll.
        for (JSONObject s : AppStart.cloud.sales()) if (billno.equals(s.getString("refundbillno"))) return s;
        return null;
    }

    /** Rings up the dishes and pays them with the member's card (quick pay): the bill number. */
    static String payByCard(String cardno, String... codes) throws Exception {
        String billno = Reports.ring(codes);
        AppStart.click(Reports.main, R.id.value_car_linear);
        // Tapping the card quick-pay opens the member-id dialog, where the card number is typed as
        // a cashier would.
        Dialog id = Reports.shown(InputMemberIDDialog.class);
        ((TextView) id.findViewById(R.id.id_edit)).setText(cardno);
        id.findViewById(R.id.sure_btn).performClick();
        // A new bill number on the main screen shows that payment finished and the till started
        // the next bill.
        assertTrue(AppStart.waitUntil(() -> !billno.equals(AppStart.text(Reports.main, R.id.tv_bill))));
        return billno;
    }

    /** Rings up the dishes and pays them by WeChat barcode (quick pay), the payer paying through either gateway: the bill number. */
    static String payByWeChat(String... codes) throws Exception {
        String billno = Reports.ring(codes);
        AppStart.click(Reports.main, R.id.wechat_pay_linear);
        Dialog scan = Reports.shown(ScanPayDialog.class);
        ((TextView) scan.findViewById(R.id.code_et)).setText("134500000000000001");
        // Both paid flags are set only while the scan is submitted, so either gateway reports the
        // payment as paid; finally clears them even if the wait fails.
        HttpProxy.paid = LeShuaGateway.PAID = true;
        try {
            scan.findViewById(R.id.sure_btn).performClick();
            assertTrue(AppStart.waitUntil(() -> !billno.equals(AppStart.text(Reports.main, R.id.tv_bill))));
        } finally {
            HttpProxy.paid = LeShuaGateway.PAID = false;
        }
        return billno;
    }
}
