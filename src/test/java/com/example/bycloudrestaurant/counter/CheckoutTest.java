/*
 * Checks the two jobs of btn_checkout on the counter screen: with no bill lines it opens the cash
 * drawer, and with lines it starts SelloutActivity carrying the bill. Terminal type 1 is set
 * before the screen opens, and AppStart.mark and since compare the drawer file before and after
 * the click.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SelloutActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Counter mode: btn_checkout takes the bill to the payment screen; on an empty bill it opens the cash drawer. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** On a Posin terminal (MACH_TYPE 1) the drawer is a stand-in file. */
    @Test public void drawerThenCheckout() throws Exception {
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        // The terminal type is set both in the stored preferences and in the static field before
        // Counter.open builds the screen.
        ByCloundApplication.MACH_TYPE = 1;
        MainGoodsActivity main = Counter.open();
        // The mark records how far the drawer file has grown so far, so since returns only what
        // this click writes.
        long drawer = AppStart.mark("posin-drawer.txt");
        AppStart.click(main, R.id.btn_checkout);
        assertEquals("开钱箱", AppStart.toast());
        assertTrue(AppStart.since("posin-drawer.txt", drawer).contains("[kick"));

        Counter.tap(main, "Fried Rice");
        Counter.tap(main, "Cola");
        // Once the bill has lines, the button's label changes from the drawer wording to "结账".
        assertEquals("结账", Counter.text(main, R.id.btn_checkout));
        AppStart.click(main, R.id.btn_checkout);
        Activity sell = AppStart.next(AppStart.waitForStart());
        assertEquals(SelloutActivity.class, sell.getClass());
        assertEquals(1, sell.getIntent().getIntExtra("paymethod", 0));
        // Fried Rice at 18.00 plus Cola at 5.00 gives the 23.00 due on the payment screen.
        assertEquals("23.00", Counter.text(sell, R.id.money_need_tv));
        // Each tapped dish is passed on as its own bill line, giving two entries.
        assertEquals(2, sell.getIntent().getParcelableArrayListExtra("billOrders").size());
    }
}
