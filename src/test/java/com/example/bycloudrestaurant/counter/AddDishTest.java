/*
 * Checks counter mode's add-dish flow through Counter helpers on the main activity. Dishes that
 * ask for input are tapped through Counter.tapAndAnswer with a callback that returns false while
 * the expected dialog is not yet up and true once it has answered it. The first test adds a plain
 * dish, one priced at the counter, one with a spec and a practice, one with a practice and a set
 * meal, then checks the bill lines and total; the second feeds a scale reading through
 * DeviceFiles; the third uses up the remaining stock of Dumplings and checks that the next tap is
 * refused.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Counter mode: tapping a dish adds it to the bill, asking first for what the dish needs. */
@RunWith(RobolectricTestRunner.class)
public class AddDishTest {

    @Test public void addPlainTimePricedSpecPracticeAndSetMealDishes() throws Exception {
        // Stored before Counter.open; the test then expects a practice dialog after the Noodles
        // and Fried Rice taps.
        SharedPreferencesUtil.putString("PRACTICESHOW", "1");
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Cola");
        Counter.tapAndAnswer(main, "Fish", () -> {
            Dialog price = ShadowDialog.getLatestDialog();
            // Until the latest dialog is the one with input_et, false makes tapAndAnswer try
            // again.
            if (price.findViewById(R.id.input_et) == null) return false;
            ((EditText) price.findViewById(R.id.input_et)).setText("45");
            price.findViewById(R.id.sure_btn).performClick();
            return true;
        });
        Counter.tapAndAnswer(main, "Noodles", () -> {
            Dialog spec = ShadowDialog.getLatestDialog();
            if (AppStart.find(spec.getWindow().getDecorView(), "Large") == null) return false;
            AppStart.find(spec.getWindow().getDecorView(), "Large").performClick();
            return true;
        });
        // After the spec, Noodles opens a second dialog in which No Onion is picked and saved.
        Counter.clickText(Counter.shownDialog().getWindow().getDecorView(), "No Onion");
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        Counter.tap(main, "Fried Rice");
        Counter.clickText(Counter.shownDialog().getWindow().getDecorView(), "Extra Egg");
        Counter.click(Counter.shownDialog(), R.id.btn_save);
        Counter.tap(main, "Lunch Set");
        // The set meal dialog is accepted unchanged; the items checked below are the ones it
        // offers.
        Counter.click(Counter.shownDialog(), R.id.btn_sure);

        // The line totals sum to 5 + 45 + 20 + 20 + 30 = 120, the total checked below.
        assertEquals(Arrays.asList("Cola x1.0 = 5.0", "Fish x1.0 = 45.0", "Noodles(Large) x1.0 = 20.0",
                "Fried Rice x1.0 = 20.0", "Lunch Set x1.0 = 30.0"), Counter.bill(main));
        // Index 2 is the Noodles line, which carries the practice chosen after its spec.
        assertEquals("No Onion", main.billOrders.get(2).getSalePracList().get(0).getMemoname());
        BillOrder set = main.billOrders.get(4);
        // The set's details are listed in order: Fried Rice, then Cola.
        assertEquals("Fried Rice", set.getSuitDetailList().get(0).name);
        assertEquals("Cola", set.getSuitDetailList().get(1).name);
        assertEquals("120.00", Counter.text(main, R.id.tv_total));
    }

    /** A scale on the serial port set in the settings (COM7, the stand-in's file ttyS7) weighs the dish. */
    @Test public void addWeighedDishFromScale() throws Exception {
        // Scale reading is switched on and pointed at COM7 before the screen opens.
        SharedPreferencesUtil.putString("SCALE_WEIGHT_COM", "1");
        SharedPreferencesUtil.putString("SCALE_PORT", "COM7");
        MainGoodsActivity main = Counter.open();
        Counter.tapAndAnswer(main, "Shrimp", () -> {
            Dialog scale = ShadowDialog.getLatestDialog();
            TextView qty = scale.findViewById(R.id.scale_qty);
            if (qty == null) return false;
            // Until the dialog shows 1.250 the callback returns false; the frame is written only
            // while qty is empty, and the dash marks that it has been sent, so it is never written
            // twice.
            if (!"1.250".equals(qty.getText().toString())) {
                if (qty.getText().length() == 0) {
                    qty.setText("-");
                    // the scale's frame: quantity and weight, 7 characters each, sent back to front, then "="
                    DeviceFiles.write("ttyS7.in", new StringBuilder("  0.000  1.250").reverse().toString());
                    // The pause keeps the frame and the closing = as two separate writes.
                    Thread.sleep(300);
                    DeviceFiles.write("ttyS7.in", "=");
                }
                // Gives the reading side time before the next poll.
                Thread.sleep(20);
                return false;
            }
            scale.findViewById(R.id.scale_ok).performClick();
            return true;
        });
        // 1.25 weighed gives a line of 75.0, which is 60.0 per unit.
        assertEquals(Arrays.asList("Shrimp x1.25 = 75.0"), Counter.bill(main));
    }

    /** Dumplings have a stock (t_product_warn) less today's sales: once that is in the bill, one more is refused. */
    @Test public void soldOutDishIsRefused() throws Exception {
        MainGoodsActivity main = Counter.open();
        // The stock text shown on the dish's tile tells how many remain.
        String stock = ((TextView) Counter.tile(main, "Dumplings").findViewById(R.id.overPluesTextView)).getText().toString();
        // With the prefix tested here, every character but digits and dots is stripped and the
        // number parsed, so a remaining count of 3.0 gives 3; without it, 0 is used and only the
        // refused tap happens.
        int left = stock.startsWith("剩余") ? (int) Double.parseDouble(stock.replaceAll("[^0-9.]", "")) : 0;
        for (int i = 0; i < left; i++) Counter.tap(main, "Dumplings");
        // One tap beyond what remains.
        Counter.tap(main, "Dumplings");
        assertEquals("当前菜品已售罄，不能销售！", AppStart.toast());
        // The refused tap added nothing: quantities in the bill still sum to the stock that was
        // left, compared with tolerance 0.
        assertEquals(left, main.billOrders.stream().mapToDouble(o -> o.num).sum(), 0);
    }
}
