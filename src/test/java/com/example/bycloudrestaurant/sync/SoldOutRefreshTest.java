/*
 * Adds an active sell limit for product 1 to the cloud's warn table, checks out one cash sale, and
 * expects the local warn list to gain product 1 and the Fried Rice tile to show its remaining
 * badge. After the same cloud row's status is set to 0, another checkout must drop product 1
 * locally while product 3's limit stays and the badge hides. checkout drives one sale through the
 * payment screen, and tile finds a goods tile by name.
 */
package com.example.bycloudrestaurant.sync;

import static com.example.bycloudrestaurant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.WarnProductDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** After each checkout the sold-out list comes fresh from the cloud: limits set or lifted there show on the next sale. */
@RunWith(RobolectricTestRunner.class)
public class SoldOutRefreshTest {

    @Test public void limitsSetAndLiftedOnTheServerArriveAfterCheckout() throws Exception {
        Activity main = AppStart.login();
        WarnProductDb local = new WarnProductDb(RuntimeEnvironment.getApplication());
        JSONObject limit = new JSONObject().fluentPut("id", 990001).fluentPut("sid", 101).fluentPut("spid", 100).fluentPut("productid", 1)
                .fluentPut("specid", 0).fluentPut("warnqty", 500).fluentPut("updateid", 1).fluentPut("status", 1).fluentPut("stopflag", 0);
        // Removed again in finally, so the cloud's warn table is left as it was for other tests.
        AppStart.cloud.rows("t_product_warn").add(limit);
        try {
            assertEquals(0, limits(local, 1));
            checkout(main, "Dumplings");
            assertTrue(AppStart.waitUntil(() -> limits(local, 1) == 1));
            AppStart.click(main, R.id.allgoods_btn);
            assertTrue(AppStart.waitUntil(() -> text(tile(main, "Fried Rice"), R.id.overPluesTextView).startsWith("剩余")));

            // The object is the one held in the cloud's list, so this changes the row served on
            // the next refresh.
            limit.put("status", 0);
            checkout(main, "Dumplings");
            assertTrue(AppStart.waitUntil(() -> limits(local, 1) == 0));
            // Product 3 keeps a limit from the seed data through the refresh.
            assertEquals(1, limits(local, 3));
            AppStart.click(main, R.id.allgoods_btn);
            assertTrue(AppStart.waitUntil(() -> tile(main, "Fried Rice").findViewById(R.id.overPluesTextView).getVisibility() != View.VISIBLE));
        } finally {
            AppStart.cloud.rows("t_product_warn").remove(limit);
        }
    }

    /**
     * Counts the rows for that product in the list returned for "101" and "100"; this is 0 when
     * none match.
     */
    static int limits(WarnProductDb db, int productid) {
        List<WarnProductBean> l = db.getWarnProduct("101", "100");
        return (int) l.stream().filter(w -> w.productid == productid).count();
    }

    /** Taps the dish, pays it in cash at the payment screen and hands the result back to the main screen. */
    static void checkout(Activity main, String dish) throws Exception {
        // The wait's result is not asserted; the next line needs the tile to be present.
        AppStart.waitUntil(() -> tile(main, dish) != null);
        tile(main, dish).findViewById(R.id.iv_picture).performClick();
        AppStart.click(main, R.id.btn_checkout);
        Activity sell = AppStart.next(AppStart.waitForStart());
        // Keys 1, 0 and 0 enter 100 as the cash tendered before the payment button is pressed.
        AppStart.click(sell, R.id.key1_btn);
        AppStart.click(sell, R.id.key0_btn);
        AppStart.click(sell, R.id.key0_btn);
        AppStart.click(sell, R.id.payment_btn);
        AppStart.returnResult(main, sell);
    }

    static View tile(Activity main, String name) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        // Only the grid's current children are searched, so a dish not laid out gives null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.tv_goods_name))) return grid.getChildAt(i);
        }
        return null;
    }
}
