/*
 * Drives the counter screen as a cashier would, checking that the goods grid narrows by category,
 * by the package button and by typed search text, and that a scanned code puts a dish on the bill.
 * Both tests start from Counter.open, which logs in at a seed store and waits for the seed dishes
 * to show. The search and scan helpers both write into the same et_search field: search waits out
 * a delay, while scan sends Enter and idles once. The second test scans a code no dish carries,
 * walks through the dialogs that create a dish, and looks for it in the local goods table and in
 * the cloud's t_product_info rows.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.GoodsDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Counter mode: browse the seed dishes by category, search them, scan a code; an unknown code creates a dish. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDishesTest {

    @Test public void browseSearchAndScan() throws Exception {
        MainGoodsActivity main = Counter.open();
        // Category buttons are matched by their visible text, so this relies on the seed data
        // naming a category "Drinks".
        Counter.clickText(main.findViewById(R.id.categoryRecyclerView), "Drinks");
        assertTrue(Counter.shown(main).containsAll(Arrays.asList("Cola", "Tea", "Beer")));
        // The negative check shows the category really filters the grid rather than only adding
        // drinks to it.
        assertFalse(Counter.shown(main).contains("Fried Rice"));
        AppStart.click(main, R.id.btn_suit);
        // After btn_suit the grid holds exactly one tile, so any other package or plain dish in
        // the list would fail this equality.
        assertEquals(Arrays.asList("Lunch Set"), Counter.shown(main));

        search(main, "nd");
        assertTrue(Counter.shown(main).contains("Noodles"));
        // Lunch Set was the only tile a moment ago, so its absence shows the search result
        // replaced the package filter.
        assertFalse(Counter.shown(main).contains("Lunch Set"));

        scan(main, "6900000000104");
        // The scanned code adds one Cola at quantity 1.0 and price 5.0, and the total label shows
        // the same sum to two decimals.
        assertEquals(Arrays.asList("Cola x1.0 = 5.0"), Counter.bill(main));
        assertEquals("5.00", Counter.text(main, R.id.tv_total));
    }

    /** Only a store that is its own parent (the head office) creates dishes. */
    @Test public void unknownCodeCreatesAndUploadsDish() throws Exception {
        MainGoodsActivity main = Counter.open(100);
        // For example, a nanoTime ending in 12345 gives "912345"; the code changes from run to
        // run, so it is unlikely to match a dish created by an earlier run against the same cloud.
        String code = "9" + System.nanoTime() % 100000;
        scan(main, code);
        // The first dialog after an unknown code must be confirmed before the creation dialog
        // appears.
        Counter.click(Counter.shownDialog(), R.id.sure_btn);

        Dialog create = Counter.shownDialog();
        // The creation dialog arrives with the scanned code already filled in.
        assertEquals(code, ((EditText) create.findViewById(R.id.code_et)).getText().toString());
        ((EditText) create.findViewById(R.id.name_et)).setText("Soup");
        ((EditText) create.findViewById(R.id.sellprice_et)).setText("12");
        ((EditText) create.findViewById(R.id.importprice_et)).setText("10");
        Counter.click(create, R.id.tv_dish_category);
        // The category picker is a PopupWindow rather than a dialog, so it is fetched from the
        // shadow application's latest popup.
        PopupWindow categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = Counter.findList(categories.getContentView());
        // The first category in the list is picked, whichever one the seed data puts there.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Counter.click(create, R.id.sure_btn);

        List<GoodsBean> saved = new GoodsDB(main).queryLikeGoods("100", code);
        assertEquals("Soup", saved.get(0).getName());
        // The upload happens in the background, so the cloud rows are polled until one carries
        // both this code and the name.
        assertTrue(AppStart.waitUntil(() -> AppStart.cloud.rows("t_product_info").stream()
                .anyMatch(r -> code.equals(r.getString("code")) && "Soup".equals(r.getString("name")))));
    }

    /** Types into the search field and lets the search delay pass. */
    static void search(MainGoodsActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_search)).setText(text);
        // Advancing the paused main looper by 800 ms lets tasks the screen posted with a delay of
        // up to that long run before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** A scanner types the code and sends Enter. */
    static void scan(MainGoodsActivity main, String code) {
        EditText search = (EditText) main.findViewById(R.id.et_search);
        search.setText(code);
        // Only the key-up of Enter is sent, which is enough for the screen to treat the text as a
        // scanned code.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Counter.idle();
    }
}
