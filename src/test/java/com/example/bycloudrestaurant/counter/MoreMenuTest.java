/*
 * Checks that each button in the btn_other panel opens its own screen or dialog, and that the
 * panel refuses to open while the bill holds unsettled dishes. The screen helper opens the panel
 * each time, then builds and finishes the started activity so the next one can be picked up. The
 * dialog helper clicks btn_other only when the panel is hidden, then dismisses the dialog it
 * finds. The blocked case runs last because it needs a dish on the bill.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.BussSumActivity;
import com.example.bycloudrestaurant.activity.HandWorkActivity;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.OrderQueryActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.dialog.PublishValueCardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Counter mode: btn_other ("更多") opens a panel whose buttons open the screens it lists. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Test public void moreMenuOpensEachScreen() throws Exception {
        MainGoodsActivity main = Counter.open();
        assertEquals(SettingActivity.class, screen(main, R.id.btn_params).getClass());
        assertEquals(OrderQueryActivity.class, screen(main, R.id.btn_bill).getClass());
        assertEquals(BussSumActivity.class, screen(main, R.id.btn_business_sum).getClass());
        assertEquals(HandWorkActivity.class, screen(main, R.id.btn_next_duty).getClass());
        assertEquals(MemberQueryDialog.class, dialog(main, R.id.btn_member_query).getClass());
        assertEquals(PublishValueCardDialog.class, dialog(main, R.id.btn_sendcard).getClass());
        assertEquals(MemberRechargeDialog.class, dialog(main, R.id.btn_recharge).getClass());

        Counter.tap(main, "Tea");
        AppStart.click(main, R.id.btn_other);
        // With Tea on the bill, btn_other shows this toast instead of the panel.
        assertEquals("当前有未结算菜品", AppStart.toast());
        // The panel stays GONE, so none of its buttons can be reached.
        assertEquals(View.GONE, main.findViewById(R.id.menu_item_layout).getVisibility());
    }

    /** Opens the panel, taps the button, and builds the screen it started. */
    static Activity screen(MainGoodsActivity main, int button) throws Exception {
        AppStart.click(main, R.id.btn_other);
        // The panel must be visible before its button is clicked, or the click would go to a
        // hidden view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_item_layout).getVisibility());
        AppStart.click(main, button);
        Activity shown = AppStart.next(RuntimeEnvironment.getApplication());
        // Finishing the screen returns control to the counter screen for the next button.
        shown.finish();
        return shown;
    }

    /** Opens the panel, taps the button, and closes the dialog it showed. */
    static Dialog dialog(MainGoodsActivity main, int button) {
        // The panel can still be showing after a dialog button, so btn_other is clicked only when
        // it is not visible.
        if (main.findViewById(R.id.menu_item_layout).getVisibility() != View.VISIBLE) AppStart.click(main, R.id.btn_other);
        AppStart.click(main, button);
        Dialog shown = Counter.shownDialog();
        // Dismissing the dialog clears the way for the next button and for the shownDialog lookup
        // that follows.
        shown.dismiss();
        return shown;
    }
}
