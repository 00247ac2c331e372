/*
 * Checks the whole-bill discount dialog, the store's rounding parameters, a full-cut rule and the
 * reduction dialog at the payment screen, all signed in as cashier 002, whose limits the dialogs
 * enforce. open() adds the rows a test needs to the cloud table only while Till.open signs in,
 * then removes exactly those objects, so later tests see the table as before. Each test checks the
 * amount due on screen, the bill's payment rows, and the sale record that Till.sale finds for the
 * bill.
 */
package com.example.bycloudrestaurant.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Whole-bill discount with rounding, full-cut rules and reductions, taken by cashier 002 (floor 80%, reductions up to 10). */
@RunWith(RobolectricTestRunner.class)
public class BillDiscountTest {

    @Test public void discountAndRounding() throws Exception {
        // The first discount preset, chosen below by touching discountEditText1.
        SharedPreferencesUtil.putString("SELLOUT_DISCOUNT_1", "85");
        // the store drops the jiao and fen of a total
        open("t_parameter", "{id: 9801, sid: 101, spid: 100, typecode: '', code: 'AmountHandle', name: '1', systemflag: 0, operid: 1, appupdateflag: 0}",
                "{id: 9802, sid: 101, spid: 100, typecode: '', code: 'AmountHandleDetail', name: '2', systemflag: 0, operid: 1, appupdateflag: 0}");
        Activity sell = Till.checkout("Fried Rice", "Cola");
        AppStart.click(sell, R.id.btn_bill_discount);
        Dialog discount = AppStart.dialog();
        // Typing 7 then 0 asks for 70%, below cashier 002's floor of 80%.
        discount.findViewById(R.id.key7_btn).performClick();
        discount.findViewById(R.id.key0_btn).performClick();
        discount.findViewById(R.id.sure_btn).performClick();
        // Waits once on a condition that already holds, before the toast is read.
        Till.waitFor(() -> true);
        assertEquals("抱歉,您当前只有8.0折权限!", AppStart.toast());
        // The refused discount leaves the full 18 + 5 = 23.00 due.
        assertEquals("23.00", AppStart.text(sell, R.id.money_need_tv));

        // the first preset: 85%, on the dish that takes discounts (Fried Rice 18, not Cola 5): 20.30, rounded down to 20
        discount.findViewById(R.id.discountEditText1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        discount.findViewById(R.id.sure_btn).performClick();
        assertEquals("20.00", AppStart.text(sell, R.id.money_need_tv));
        // 2.70 is 18 less 85% of 18 (15.30); the Cola takes no discount.
        assertEquals("2.70", AppStart.text(sell, R.id.discountTextView));
        AppStart.click(sell, R.id.payment_btn);
        String billno = Till.billno(sell);
        assertEquals(20, Till.payRow(billno, "现金").rramt, 0.001);
        // The dropped 0.30 is booked as a payment row of its own, with a negative amount.
        assertEquals(-0.30, Till.payRow(billno, "抹零金额").rramt, 0.001);
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
        assertEquals(20, Till.sale(billno).getDoubleValue("rramt"), 0.001);
        assertEquals(2.70, Till.sale(billno).getDoubleValue("dscamt"), 0.001);
        // the gross 总金额 before the discount, the sum of its detail rows' amt
        assertEquals(23, Till.sale(billno).getDoubleValue("amt"), 0.001);
        // The detail rows also sum to 23, so the discount is kept apart from the line amounts.
        assertEquals(23, Till.sale(billno).getJSONArray("detail").stream().mapToDouble(d -> ((JSONObject) d).getDoubleValue("amt")).sum(), 0.001);
    }

    @Test public void fullCutAndReduction() throws Exception {
        // 3 off every bill of 30 or more
        open("t_fullcut_info", "{id: 9701, sid: 101, spid: 100, scopesid: 101, fullamt: 30, cutamt: 3, promnotjoin: 1, stopflag: 0,"
                + " paywayjoin: '', status: 1, createtime: '2024-01-01 10:00:00.000', updatetime: '2024-01-01 10:00:00.000', updateid: 1}");
        // Fried Rice 18 + Dumplings 22 = 40, at least 30, so the cut of 3 applies: 40 − 3 = 37.00.
        Activity sell = Till.checkout("Fried Rice", "Dumplings");
        assertEquals("37.00", AppStart.text(sell, R.id.money_need_tv));
        assertEquals("3.00", AppStart.text(sell, R.id.otherTextView));

        AppStart.click(sell, R.id.btn_reduce);
        Dialog reduce = AppStart.dialog();
        // Asking for 8 off fails: 3 is already off through the full cut, and 3 + 8 = 11 exceeds
        // the limit of 10.
        reduce.findViewById(R.id.key8_btn).performClick();
        reduce.findViewById(R.id.sure_btn).performClick();
        Till.waitFor(() -> true);
        assertEquals("最大免单金额是10.0元！已免3.0请输入少于它的金额", AppStart.toast());
        // Clears the entry before typing 2, which fits: 3 + 2 = 5.
        reduce.findViewById(R.id.clearImageView).performClick();
        reduce.findViewById(R.id.key2_btn).performClick();
        reduce.findViewById(R.id.sure_btn).performClick();
        // 37 − 2 = 35.00.
        assertEquals("35.00", AppStart.text(sell, R.id.money_need_tv));

        AppStart.click(sell, R.id.payment_btn);
        String billno = Till.billno(sell);
        PaymentBean cash = Till.payRow(billno, "现金");
        assertEquals(35, cash.payamt, 0.001);
        assertEquals(0, cash.changeamt, 0.001);
        // The reduction row holds 5, the full cut's 3 plus the 2 typed; the sale's decamt matches
        // it.
        assertEquals(5, Till.payRow(billno, "减免金额").rramt, 0.001);
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
        assertEquals(5, Till.sale(billno).getDoubleValue("decamt"), 0.001);
    }

    /** Cashier 002 at the main screen, with these rows in the store's data while it comes down. */
    static void open(String table, String... rows) throws Exception {
        // Hosts must be up before the cloud's table can be changed.
        AppStart.hostsUp();
        List<JSONObject> data = AppStart.cloud.rows(table);
        List<JSONObject> added = new java.util.ArrayList<JSONObject>();
        for (String r : rows) added.add(JSONObject.parseObject(r));
        data.addAll(added);
        try {
            Till.open("002", "222222");
        } finally {
            // Removes by identity, not equality, so only the objects added here are taken out even
            // if the table holds equal rows; the finally block does this even if sign-in fails.
            data.removeIf(r -> added.stream().anyMatch(a -> a == r));
        }
    }
}
