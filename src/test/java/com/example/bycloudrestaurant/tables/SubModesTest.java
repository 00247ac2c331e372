/*
 * Walks the board through its fast-food and take-out modes and back, checking the mode_choice
 * preference at each switch: 2 for table service, 3 for fast food, 4 for take-out. Fast food
 * settles a Fried Rice on the payment screen as a sale with table id 0 and no master row on the
 * store server. Take-out hands Dumplings to the delivery order screen along with the amount. A
 * freshly built board activity comes back in table service even after the board was left in fast
 * food.
 */
package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SelloutActivity;
import com.example.bycloudrestaurant.activity.TakeOutAccountActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fast-food and take-out sub-modes of table service, and back by their cancel buttons or a restart. */
@RunWith(RobolectricTestRunner.class)
public class SubModesTest {
    @Test public void fastFoodAndTakeOutAndBack() throws Exception {
        Activity main = Board.open();
        // fast food: the goods grid, settled on the payment screen as a plain sale (no table bill)
        AppStart.click(main, R.id.fastFoodButton);
        // The fast-food button writes "3" before any dish is picked.
        assertEquals("3", SharedPreferencesUtil.getString("mode_choice", ""));
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.boiteFastfoodSettlementButton);
        Activity sell = AppStart.next(AppStart.waitForStart());
        assertEquals(SelloutActivity.class, sell.getClass());
        String billno = sell.getIntent().getStringExtra("billno");
        JSONObject before = AppStart.cloud.sale(billno);
        // The amount due is the one Fried Rice, shown with two decimals.
        assertEquals("18.00", AppStart.text(sell, R.id.money_need_tv));
        AppStart.click(sell, R.id.key2_btn);
        AppStart.click(sell, R.id.key0_btn);
        AppStart.click(sell, R.id.payment_btn);
        AppStart.returnResult(main, sell);
        JSONObject sale = Board.uploaded(billno, before);
        assertEquals(18.0, sale.getDoubleValue("rramt"), 0.001);
        assertEquals(0, sale.getIntValue("tableid"));
        // The store server holds no master row at all, so the fast-food sale never became a table
        // bill.
        assertTrue(AppStart.sqlServer.rows("select * from t_sale_master").isEmpty());

        AppStart.click(main, R.id.boiteFastfoodCancelButton);
        assertEquals("2", SharedPreferencesUtil.getString("mode_choice", ""));
        // Back in table service the board shows its tiles again, with A1 free.
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1  ")));

        // take-out: the bill goes to the delivery order screen
        AppStart.click(main, R.id.takeoutButton);
        assertEquals("4", SharedPreferencesUtil.getString("mode_choice", ""));
        Board.dish(main, "Dumplings");
        AppStart.click(main, R.id.boiteTakeoutSettlementButton);
        Activity takeout = AppStart.next(AppStart.waitForStart());
        assertEquals(TakeOutAccountActivity.class, takeout.getClass());
        // The amount travels as an intent extra; 22.0 is the Dumplings total.
        assertEquals(22.0, takeout.getIntent().getDoubleExtra("amount", 0), 0.001);
        AppStart.click(main, R.id.boiteTakeoutCancelButton);
        assertEquals("2", SharedPreferencesUtil.getString("mode_choice", ""));
        // The open-table button exists only in table service, so its presence confirms the mode
        // from the views as well as from the preference.
        assertNotNull(main.findViewById(R.id.openTableButton));

        // a restart in a sub-mode comes back in table service
        AppStart.click(main, R.id.fastFoodButton);
        assertNull(main.findViewById(R.id.openTableButton));
        // Building a new MainGoodsActivity resets mode_choice to 2 even though the last choice was
        // fast food.
        Activity restarted = Robolectric.buildActivity(MainGoodsActivity.class).setup().get();
        assertEquals("2", SharedPreferencesUtil.getString("mode_choice", ""));
        assertNotNull(restarted.findViewById(R.id.openTableButton));
    }
}
