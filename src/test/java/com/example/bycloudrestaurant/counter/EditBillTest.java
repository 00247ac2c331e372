/*
 * Exercises the per-line buttons of the counter bill and checks each effect through Counter.bill's
 * "name x qty = total" lines and the tv_total label. Rows are found afresh by their position text
 * before each click, because the list rebuilds its rows after every change. Dialog-driven steps go
 * through Counter.keyIn, which presses the keypad of the latest dialog and confirms it, or through
 * tapAndAnswer when a dialog waits in a nested main loop. Each test starts from a fresh
 * Counter.open, so bills never carry over between tests.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Counter mode: the buttons of a bill line change its quantity, price, discount, gift, practices and packing. */
@RunWith(RobolectricTestRunner.class)
public class EditBillTest {

    @Test public void quantityPriceDiscountDeleteAndClear() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Fried Rice");
        Counter.click(Counter.row(main, 0), R.id.btn_goods_add);
        // The add button raises the quantity by one: 18.0 each × 2 = 36.0.
        assertEquals(Arrays.asList("Fried Rice x2.0 = 36.0"), Counter.bill(main));
        Counter.click(Counter.row(main, 0), R.id.btn_goods_sub);
        Counter.click(Counter.row(main, 0), R.id.btn_num);
        // After minus takes the quantity back to 1, the quantity key sets it straight to 3.
        Counter.keyIn("3");
        Counter.click(Counter.row(main, 0), R.id.btn_discount_b);
        Counter.keyIn("80");
        // A discount of 80 on three at 18.0 gives 54.0 × 0.8 = 43.2.
        assertEquals(Arrays.asList("Fried Rice x3.0 = 43.2"), Counter.bill(main));

        Counter.tapAndAnswer(main, "Fish", () -> {
            Dialog price = ShadowDialog.getLatestDialog();
            // Returning false keeps the nested loop waiting until the price dialog with its input
            // field is the latest dialog.
            if (price.findViewById(R.id.input_et) == null) return false;
            ((EditText) price.findViewById(R.id.input_et)).setText("40");
            price.findViewById(R.id.sure_btn).performClick();
            return true;
        });
        // The line price typed earlier as 40 is overridden here by 50 through the price button.
        Counter.click(Counter.row(main, 1), R.id.btn_price);
        Counter.keyIn("50");
        assertEquals("Fish x1.0 = 50.0", Counter.bill(main).get(1));
        Counter.click(Counter.row(main, 1), R.id.btn_del);
        assertEquals(Arrays.asList("Fried Rice x3.0 = 43.2"), Counter.bill(main));
        // With Fish removed, the total equals the one remaining line, shown to two decimals.
        assertEquals("43.20", Counter.text(main, R.id.tv_total));

        Counter.click(main.findViewById(android.R.id.content), R.id.btn_clear);
        // Clearing the bill asks for confirmation first; only the sure button empties it.
        Counter.click(Counter.shownDialog(), R.id.sure_btn);
        assertEquals(Collections.emptyList(), Counter.bill(main));
        // An empty bill turns the checkout button back into the cash-drawer button.
        assertEquals("开钱箱", Counter.text(main, R.id.btn_checkout));
    }

    @Test public void giftPracticeAndTakeAway() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Cola");
        Counter.tap(main, "Fried Rice");
        Counter.click(Counter.row(main, 0), R.id.btn_send_b);
        // Gifting marks the line with "赠" and, as checked below, brings its total to 0.0.
        assertEquals("赠", ((TextView) Counter.row(main, 0).findViewById(R.id.tv_dish_memo)).getText().toString());
        Counter.click(Counter.row(main, 1), R.id.btn_practice_b);
        Counter.clickText(Counter.shownDialog().getWindow().getDecorView(), "Extra Egg");
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        Counter.click(Counter.row(main, 1), R.id.btn_pack_b);

        // Fried Rice 18.0 plus Extra Egg 2.0 plus packing 1.0 gives 21.0, and the gifted Cola adds
        // nothing to the 21.00 total.
        assertEquals(Arrays.asList("Cola x1.0 = 0.0", "Fried Rice x1.0 = 21.0"), Counter.bill(main));
        assertEquals("Extra Egg(2.0)/打包(1.0)/",
                ((TextView) Counter.row(main, 1).findViewById(R.id.tv_dish_practice)).getText().toString());
        assertEquals("21.00", Counter.text(main, R.id.tv_total));
    }

    /** Saving a package component's practices again leaves the bill as it was. */
    @Test public void packageComponentPracticeSavedTwice() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Lunch Set");
        // Confirming the package dialog without changes keeps the set's default dishes.
        Counter.click(Counter.shownDialog(), R.id.btn_sure);
        Counter.click(Counter.row(main, 0), R.id.btn_goods_add);
        // The component's menu is hidden until its row is clicked, and only then can its practice
        // button be reached.
        Counter.click(Counter.component(main, "Fried Rice"), R.id.ll_detail_item);
        Counter.click(Counter.component(main, "Fried Rice"), R.id.btn_detail_practice);
        Counter.clickText(Counter.shownDialog().getWindow().getDecorView(), "Extra Egg");
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        // The 4.00 above the line's 60.0 matches Extra Egg's 2.0 counted for each of the two sets.
        assertEquals("64.00", Counter.text(main, R.id.tv_total));
        Thread.sleep(600); // the button takes no second click within 500 ms
        Counter.click(Counter.component(main, "Fried Rice"), R.id.btn_detail_practice);
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        // Saving the unchanged practices a second time must leave both the line total and the bill
        // total where they were.
        assertEquals(Arrays.asList("Lunch Set x2.0 = 60.0"), Counter.bill(main));
        assertEquals("64.00", Counter.text(main, R.id.tv_total));
    }

    /** A whole-bill practice chosen on another line leaves a gifted line free. */
    @Test public void wholeBillPracticeSkipsGift() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Cola");
        Counter.tap(main, "Fried Rice");
        Counter.click(Counter.row(main, 0), R.id.btn_send_b);
        Counter.click(Counter.row(main, 1), R.id.btn_practice_b);
        // btn_bill_prac switches the practice dialog to practices for the whole bill.
        Counter.click(Counter.shownDialog(), R.id.btn_bill_prac);
        Counter.clickText(Counter.shownDialog().getWindow().getDecorView(), "Extra Egg");
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        // Fried Rice takes Extra Egg, 18.0 + 2.0 = 20.0, while the gifted Cola stays at 0.0.
        assertEquals(Arrays.asList("Cola x1.0 = 0.0", "Fried Rice x1.0 = 20.0"), Counter.bill(main));
        assertEquals("20.00", Counter.text(main, R.id.tv_total));
    }

    /** An amount typed in the discount's amount mode comes off the line; minus on the only line then empties the bill. */
    @Test public void amountOffThenMinusToEmpty() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Fried Rice");
        Counter.click(Counter.row(main, 0), R.id.btn_discount_b);
        // salemoney_btn switches the discount keypad from a rate to an amount, so the 5 typed next
        // is money rather than a percentage.
        Counter.click(Counter.shownDialog(), R.id.salemoney_btn);
        Counter.keyIn("5");
        // 18.0 minus 5 gives 13.0.
        assertEquals(Arrays.asList("Fried Rice x1.0 = 13.0"), Counter.bill(main));
        Counter.click(Counter.row(main, 0), R.id.btn_goods_sub);
        // Minus on a line with quantity 1 removes the line instead of leaving it at zero.
        assertEquals(Collections.emptyList(), Counter.bill(main));
        assertEquals("开钱箱", Counter.text(main, R.id.btn_checkout));
    }

    /** Practices picked under two practice categories are all saved. */
    @Test public void practicesFromTwoCategories() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Fried Rice");
        Counter.click(Counter.row(main, 0), R.id.btn_practice_b);
        android.view.View dialog = Counter.shownDialog().getWindow().getDecorView();
        Counter.clickText(dialog, "Extra Egg");
        Counter.clickText(dialog, "Taste");
        // Without this pause the new category's practices may not be in the dialog yet, and Less
        // Spicy would not be found.
        Thread.sleep(500); // the category's practices are loaded again on a worker thread
        Counter.idle();
        Counter.clickText(dialog, "Less Spicy");
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        assertEquals("Less Spicy/Extra Egg(2.0)/",
                ((TextView) Counter.row(main, 0).findViewById(R.id.tv_dish_practice)).getText().toString());
        assertEquals("20.00", Counter.text(main, R.id.tv_total));
    }
}
