/*
 * Checks the seed promotion: the first Beer adds no offer, the second Beer opens the choice
 * dialog, and the chosen Tea joins the bill as a free "[促]" line.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Counter mode: the seed promotion (buy 2 Beer, choose 1 of Tea or Cola free) adds its "[促]" line. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Test public void buyTwoBeersGetATea() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Beer");
        // With one Beer, the promotion's condition is not met yet, so no dialog is showing.
        assertEquals(null, Counter.shownDialog());
        Counter.tap(main, "Beer");
        Dialog choice = Counter.shownDialog();
        Counter.clickText(choice.getWindow().getDecorView(), "Tea");
        Counter.click(choice, R.id.btn_sure);

        assertEquals(Arrays.asList("Beer x1.0 = 8.0", "Beer x1.0 = 8.0", "[促]Tea x1.0 = 0.0"), Counter.bill(main));
        // Two Beers at 8.0 give 16.00, and the free Tea adds nothing.
        assertEquals("16.00", Counter.text(main, R.id.tv_total));
    }
}
