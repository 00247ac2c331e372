/*
 * Places a delivery order from the counter screen, then checks the take-out manager activity's
 * four pages against it. fourTabs sets the store's take-out credentials on the cloud before login,
 * makes a phone number for this run, and uses it to find the customer, settlement and bill rows
 * the order produced; the platform page must start O2oplatActivity. deliver drives the main screen
 * and the take-out screen it starts, and marshalled builds that screen from its intent only after
 * a round trip through a Parcel, so extras that do not survive parceling fail here.
 */
package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.O2oplatActivity;
import com.example.bycloudrestaurant.activity.TakeOutManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The take-out manager screen: each of its four tabs shows what its name says, from a delivery order taken at the counter. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutScreenTest {

    @Test public void fourTabs() throws Exception {
        AppStart.hostsUp();
        // Set before login so the credentials are in place for every later step.
        AppStart.cloud.store(101).put("takeoutid", "5001");
        AppStart.cloud.store(101).put("takeoutpwd", "to123456");
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        // nanoTime modulo 100000000 gives up to eight digits, padded by %08d: 123456789012 %
        // 100000000 = 56789012 gives 13956789012, so each run gets its own number and rows from
        // earlier runs do not match it.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        deliver(main, phone);

        Activity manage = AppStart.launch(TakeOutManagerActivity.class);
        // added in the order customers, settlement, bill query, platform bills
        View customers = BaseData.page(manage, 0), settle = BaseData.page(manage, 1), query = BaseData.page(manage, 2),
                platform = BaseData.page(manage, 3);
        assertEquals(View.VISIBLE, customers.getVisibility());
        // The customer row found by phone must show the address chosen in deliver.
        assertTrue(AppStart.texts(AppStart.row((ListView) customers.findViewById(R.id.lv_cus_info), phone)).contains("1 Main Street"));

        AppStart.click(manage, R.id.ll_takeout_acount);
        assertEquals(View.GONE, customers.getVisibility());
        assertEquals(View.VISIBLE, settle.getVisibility());
        // The row is looked up by phone and not used further; the lookup itself is the check.
        AppStart.row((ListView) settle.findViewById(R.id.lv_to_bill), phone);

        AppStart.click(manage, R.id.ll_bill_query);
        assertEquals(View.VISIBLE, query.getVisibility());
        AppStart.row((ListView) query.findViewById(R.id.lv_record), phone);

        AppStart.click(manage, R.id.ll_platform);
        assertEquals(View.VISIBLE, platform.getVisibility());
        BaseData.click(platform, R.id.btn_platform_bill);
        // The platform button starts its activity asynchronously, so the test polls until a
        // started intent is queued; peek leaves it in place for BaseData.next.
        assertTrue(AppStart.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(O2oplatActivity.class, BaseData.next().getClass());
    }

    /** Fried Rice picked on the main screen and sent out as a delivery order to that phone, at the saved address, with courier Tom. */
    static void deliver(MainGoodsActivity main, String phone) throws Exception {
        // Tapping the dish picture puts Fried Rice in the bill before take-out is pressed.
        AppStart.tile(main, R.id.tv_goods_name, "Fried Rice").findViewById(R.id.iv_picture).performClick();
        BaseData.idle();
        AppStart.click(main, R.id.btn_take_out);
        // The intent the main screen started is taken from the shadow and built into an activity
        // through marshalled.
        Activity to = marshalled(shadowOf(AppStart.waitForStart()).getNextStartedActivity());
        View v = to.getWindow().getDecorView();
        BaseData.type(v, R.id.et_cus_phone, phone);
        // The address is chosen by its text from the saved-address grid.
        AppStart.row((AdapterView<?>) to.findViewById(R.id.gv_send_address), "1 Main Street").findViewById(R.id.ll_address).performClick();
        // btn_edit is pressed before and after typing Tom into person_one, then person_one is
        // clicked to choose that courier.
        BaseData.click(v, R.id.btn_edit);
        BaseData.type(v, R.id.person_one, "Tom");
        BaseData.click(v, R.id.btn_edit);
        BaseData.click(v, R.id.person_one);
        BaseData.click(v, R.id.btn_bill);
        // Advances the main looper 20 ms so work the bill button posts with a short delay runs
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(to.isFinishing());
        // The finished take-out screen's result is handed back to the main activity.
        AppStart.returnResult(main, to);
    }

    /** The activity of the intent built as Android hands it over: its extras written to a parcel and read back. */
    static Activity marshalled(Intent sent) throws Exception {
        Parcel parcel = Parcel.obtain();
        // Writing the intent to the parcel and reading it back copies it the way a hand-over
        // between processes would.
        sent.writeToParcel(parcel, 0);
        // Without rewinding to 0 the read would start past the written data.
        parcel.setDataPosition(0);
        Intent got = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The activity class is resolved from the copied intent's component and taken through
        // create, start and resume with that intent.
        Activity a = org.robolectric.Robolectric.buildActivity(Class.forName(got.getComponent().getClassName()).asSubclass(Activity.class), got).setup().get();
        BaseData.idle();
        return a;
    }
}
