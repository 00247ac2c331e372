/*
 * Checks the sort popup on the counter's goods grid: each button orders the dishes by code, by
 * letters, by sales or by a saved custom order. sortBy opens the popup and clicks a button found
 * in the latest popup window, and seed filters the shown names down to the nine seed dishes,
 * keeping their order so that dishes created elsewhere do not disturb the comparisons. The custom
 * order is saved on UserDefinedGoodsSortActivity and then applied from the popup.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.UserDefinedGoodsSortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Counter mode: the sort popup orders the goods grid by code, letters, today's sales or the cashier's own order. */
@RunWith(RobolectricTestRunner.class)
public class SortGoodsTest {

    @Test public void sortByLettersCodeAndSales() throws Exception {
        MainGoodsActivity main = Counter.open();
        sortBy(main, R.id.lettersSortButton);
        // In the letters order Fried Rice comes before Fish, so the expected list is not a plain
        // comparison of the shown names.
        assertEquals(Arrays.asList("Beer", "Cola", "Dumplings", "Fried Rice", "Fish", "Lunch Set", "Noodles", "Shrimp", "Tea"),
                seed(main));
        sortBy(main, R.id.numberSortButton);
        // In code order Fried Rice is first; it is the dish that code 101 finds in the device
        // tests.
        assertEquals(Arrays.asList("Fried Rice", "Noodles", "Dumplings", "Cola", "Tea", "Lunch Set", "Fish", "Shrimp", "Beer"),
                seed(main));

        Counter.tap(main, "Tea");
        AppStart.click(main, R.id.btn_express_checkout);
        // One Tea is sold through the quick-pay bar so that sales order has a single dish with
        // sales today.
        AppStart.click(main, R.id.pay10Button);
        sortBy(main, R.id.salesSortButton);
        assertEquals("Tea", Counter.shown(main).get(0));
    }

    @Test public void customOrder() throws Exception {
        MainGoodsActivity main = Counter.open();
        sortBy(main, R.id.userDefinedSetButton);
        // The set button starts a new activity, taken here as the next started one.
        Activity order = AppStart.next(RuntimeEnvironment.getApplication());
        assertEquals(UserDefinedGoodsSortActivity.class, order.getClass());
        ((EditText) order.findViewById(R.id.et_search)).setText("ND");
        // The dish found by the search text is moved to the top; leaving through btn_back_cash
        // returns to the counter.
        AppStart.click(order, R.id.topButton);
        AppStart.click(order, R.id.btn_back_cash);

        sortBy(main, R.id.userDefinedSortButton);
        // Only Noodles moves: the other dishes keep their code order behind it.
        assertEquals(Arrays.asList("Noodles", "Fried Rice", "Dumplings"), seed(main).subList(0, 3));
    }

    /** The seed dishes in the order the grid shows them (dishes other tests created may be there too). */
    static List<String> seed(MainGoodsActivity main) {
        List<String> shown = Counter.shown(main);
        // retainAll keeps the list's order, so the result is the grid order of just these nine
        // names.
        shown.retainAll(Arrays.asList("Fried Rice", "Noodles", "Dumplings", "Cola", "Tea", "Lunch Set", "Fish", "Shrimp", "Beer"));
        return shown;
    }

    /** Opens the sort popup and picks a way. */
    static void sortBy(MainGoodsActivity main, int button) {
        AppStart.click(main, R.id.sortTextView);
        // The popup is no view of the activity, so its button is reached through the latest popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        Counter.idle();
    }
}
