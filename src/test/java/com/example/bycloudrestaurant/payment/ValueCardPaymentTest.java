/*
 * Pays a bill with a member's stored-value card: first the card number, then the password if the
 * card has one, then the amount. In payByCard the Gold discount is set in the cloud's member types
 * only while the store logs in and downloads its data. The test checks the 90% price, the debit of
 * the card and the balance printed on the receipt. In shortBalance a card with 10 on it is added
 * and then removed again, and the payment is refused.
 */
package com.example.bycloudrestaurant.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.InputPayMoneyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored-value card at checkout: the member's card and password, the member discount, the card debit, the balance on the receipt. */
@RunWith(RobolectricTestRunner.class)
public class ValueCardPaymentTest {

    @Test public void payByCard() throws Exception {
        AppStart.hostsUp();
        // while this store's data comes down, its Gold members (the seed member 8001) get 90%
        JSONObject gold = AppStart.cloud.rows("t_member_type").get(0);
        gold.put("prefetype", 2);
        try {
            Till.open();
        } finally {
            gold.put("prefetype", 0);
        }
        double balance = AppStart.cloud.member("8001").getDoubleValue("nowmoney");
        Activity sell = Till.checkout("Fried Rice", "Cola");
        Dialog psw = member(sell, "8001");
        // A wrong password raises a toast and keeps the password dialog open for another try.
        type(psw, R.id.password_edit, "1111");
        assertEquals("密码错误", AppStart.toast());
        assertTrue(psw.isShowing());
        type(psw, R.id.password_edit, "1234");
        assertEquals("Alice", AppStart.text(sell, R.id.tv_member_name));
        // 23.00 at 90% is 20.70.
        assertEquals("20.70", AppStart.text(sell, R.id.money_need_tv));

        Dialog pay = AppStart.dialog();
        assertTrue(pay instanceof InputPayMoneyDialog);
        // The amount dialog comes filled in with the whole discounted amount.
        assertEquals("20.70", AppStart.text(pay, R.id.payEditText));
        pay.findViewById(R.id.sure_btn).performClick();
        assertTrue(Till.waitFor(() -> sell.isFinishing()));
        String billno = Till.billno(sell);
        assertEquals(20.70, Till.payRow(billno, "会员卡").rramt, 0.001);
        // The expected balance is rounded to cents to remove floating-point noise, for example 100
        // - 20.70 gives 79.3.
        double now = Math.round((balance - 20.70) * 100) / 100.0;
        assertEquals(now, AppStart.cloud.member("8001").getDoubleValue("nowmoney"), 0.001);
        // The printer line carries the double as Java prints it, for example 79.3 and not 79.30.
        assertTrue(Till.waitFor(() -> Till.device("posin-printer.txt").contains("会员余额:" + now)));
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
    }

    @Test public void shortBalance() throws Exception {
        AppStart.hostsUp();
        // Card 8601 has an empty password and a balance of only 10, less than the 23.00 bill.
        JSONObject card = JSONObject.parseObject("{id: 9601, sid: 101, spid: 100, cardno: '8601', cardname: 'Low', typeid: 1, mobile: '13900009601',"
                + " cardstatus: 1, password: '', nowzf: 0, nowmoney: 10, status: 1, stopflag: 0}");
        AppStart.cloud.rows("t_member_info").add(card);
        try {
            Till.open();
            Activity sell = Till.checkout("Fried Rice", "Cola");
            member(sell, "8601");
            // With no password on this card, the dialog after the card number is already the
            // amount dialog.
            Dialog pay = AppStart.dialog();
            pay.findViewById(R.id.sure_btn).performClick();
            Till.waitFor(() -> true);
            // The toast quotes the balance of 10.0, and the card is not debited.
            assertEquals("会员余额：10.0,余额不足", AppStart.toast());
            assertFalse(sell.isFinishing());
            assertEquals(10, card.getDoubleValue("nowmoney"), 0.001);
        } finally {
            // The card is removed by identity (==), so the seed members in the same list stay.
            AppStart.cloud.rows("t_member_info").removeIf(r -> r == card);
        }
    }

    /** btn_value_card with that card number: the dialog that follows. */
    static Dialog member(Activity sell, String cardno) throws Exception {
        AppStart.click(sell, R.id.btn_value_card);
        Dialog id = AppStart.dialog();
        type(id, R.id.id_edit, cardno);
        // Waits until the card-number dialog is replaced. For 8001 the next dialog asks for the
        // password; for a card without one it asks for the amount.
        Till.waitFor(() -> AppStart.dialog() != id);
        return AppStart.dialog();
    }

    static void type(Dialog d, int field, String text) throws Exception {
        ((EditText) d.findViewById(field)).setText(text);
        d.findViewById(R.id.sure_btn).performClick();
        // One main-looper round lets the answer to the confirm post its toast or its next dialog.
        Till.waitFor(() -> true);
    }
}
