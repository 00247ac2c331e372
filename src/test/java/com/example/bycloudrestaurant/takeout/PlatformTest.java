/*
 * Tests the take-out platform screens against orders and accounts held in AppStart.cloud. Each
 * test logs in, adds orders for one platform account and opens the platform screen from the main
 * screen's logo. It acts on one order at a time by choosing a state tab and tapping the customer's
 * row. The JSONObjects returned by addTakeoutOrder are the cloud's live records, so the tests poll
 * their orderstatus and reason fields to see what the app sent. Accepted orders also become local
 * sales, looked up in SaleDB by the order's orderview, and the badge test moves the main looper's
 * clock forward to reach the app's polling.
 */
package com.example.bycloudrestaurant.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.O2oplatActivity;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** The take-out platforms: the store's platform account, the platform orders, the new-order badge. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * The platform account that the orders, the open-shop check and the badge count belong to.
     */
    static final int ACCOUNT = 5001;

    /**
     * The store record's platform id and password are blanked, so the first tap on the logo
     * registers an account instead of opening the orders.
     */
    @Test public void registerPlatformAccount() throws Exception {
        AppStart.hostsUp();
        JSONObject store = AppStart.cloud.store(101);
        store.put("takeoutid", "");
        store.put("takeoutpwd", "");
        Activity main = AppStart.login();
        AppStart.click(main, R.id.iv_oto);
        // Waits until the TOSID preference is non-empty, then reads the toast that registration
        // left.
        assertTrue(AppStart.waitUntil(() -> !SharedPreferencesUtil.getString("TOSID", "").isEmpty()));
        assertEquals("注册成功，请登录后台进行签约！", AppStart.toast());
        // The new account is picked out by its dogid, and its id and pwd must match what the app
        // saved.
        JSONObject account = AppStart.cloud.takeoutAccounts().stream()
                .filter(a -> "13800000000".equals(a.getString("dogid"))).findFirst().get();
        assertEquals(account.getString("id"), SharedPreferencesUtil.getString("TOSID", ""));
        assertEquals(account.getString("pwd"), SharedPreferencesUtil.getString("TOPWD", ""));

        // registered (and signed in the back office): the logo now opens the platform orders
        AppStart.click(main, R.id.iv_oto);
        // With TOSID now set, the same logo opens the platform orders.
        assertEquals(O2oplatActivity.class, AppStart.next(AppStart.waitForStart()).getClass());
    }

    @Test public void acceptPlatformOrders() throws Exception {
        Activity main = AppStart.login();
        TakeOut.serialReceiptPrinter();
        // paytype 2 makes this order a settled sale with suspendflag 0 once accepted; Gail's and
        // Hugo's orders below, left without it, stay open delivery orders with suspendflag 2.
        JSONObject paid = AppStart.cloud.addTakeoutOrder(ACCOUNT, 2, "Frank", "13700000101", "3 Elm Road", "103*2", "105*1");
        paid.put("paytype", 2);
        Map<String, Long> mark = TakeOut.mark();
        int sales = AppStart.cloud.sales().size();
        Activity o2o = platform(main);

        // the order's dishes, then accept it: a paid local sale, the kitchen ticket, the customer's ticket, the upload
        select(o2o, R.id.tv_new_bill, "Frank");
        ListView dishes = (ListView) o2o.findViewById(R.id.lv_to_dish);
        assertTrue(AppStart.waitUntil(() -> dishes.getAdapter().getCount() == 2));
        AppStart.row(dishes, "Dumplings");
        AppStart.click(o2o, R.id.btn_get_bill);
        // The cloud record's orderstatus turning 1 shows the accept reached the platform.
        assertTrue(AppStart.waitUntil(() -> paid.getIntValue("orderstatus") == 1));
        assertTrue(AppStart.waitUntil(() -> TakeOut.receipts(mark).contains("3 Elm Road")));
        // the customer's ticket lists every dish, also the one (Tea) the kitchen does not print
        String ticket = TakeOut.receipts(mark);
        assertTrue(ticket, ticket.contains("Dumplings") && ticket.contains("Tea"));
        // The local flow stores the platform's masked phone, so the lookup uses 137****0101 and
        // not the full number.
        SaleMasterBean sale = TakeOut.sale(main, TakeOut.flow(main, "137****0101"));
        assertEquals(0, sale.getSuspendflag());
        // 47.0 is the order's total, saved as rramt.
        assertEquals(47.0, sale.getRramt(), 0.001);
        assertTrue(AppStart.waitUntil(() -> TakeOut.printed(mark, "lan-printer-9101.bin").contains("Dumplings")));
        assertTrue(AppStart.waitUntil(() -> TakeOut.uploaded(sales, sale.getBillno())));

        // accept all the new ones: each becomes its own delivery order, to be paid on delivery
        JSONObject gail = AppStart.cloud.addTakeoutOrder(ACCOUNT, 1, "Gail", "13700000102", "4 Elm Road", "104*3");
        JSONObject hugo = AppStart.cloud.addTakeoutOrder(ACCOUNT, 2, "Hugo", "13700000103", "5 Elm Road", "101*2");
        // Refresh pulls in the two new orders; the wait is on Hugo, the later one.
        AppStart.click(o2o, R.id.btn_refresh_bill);
        assertTrue(AppStart.waitUntil(() -> has((ListView) o2o.findViewById(R.id.lv_to_bill), "Hugo")));
        // The accept-all button accepts every listed new order, and each becomes a separate local
        // sale found by its own orderview.
        AppStart.click(o2o, R.id.btn_get_all_bill);
        assertTrue(AppStart.waitUntil(() -> gail.getIntValue("orderstatus") == 1 && hugo.getIntValue("orderstatus") == 1));
        SaleDB local = new SaleDB(main);
        assertTrue(AppStart.waitUntil(() -> local.getMasterIdThrTakeOrder(gail.getString("orderview")) != null
                && local.getMasterIdThrTakeOrder(hugo.getString("orderview")) != null));
        assertEquals("4 Elm Road", TakeOut.flow(main, "137****0102").getAddress());
        // Both orders are looked up by masked phone: Gail's keeps her address, and Hugo's sale
        // stays open.
        assertEquals(2, TakeOut.sale(main, TakeOut.flow(main, "137****0103")).getSuspendflag());
    }

    /**
     * A new order is refused with a reason and an accepted one is cancelled without one; both end
     * with orderstatus 10.
     */
    @Test public void refuseAndCancelPlatformOrders() throws Exception {
        Activity main = AppStart.login();
        JSONObject refused = AppStart.cloud.addTakeoutOrder(ACCOUNT, 1, "Gina", "13700000201", "6 Oak Road", "101*1");
        JSONObject cancelled = AppStart.cloud.addTakeoutOrder(ACCOUNT, 2, "Hank", "13700000202", "7 Oak Road", "104*1");
        Activity o2o = platform(main);

        select(o2o, R.id.tv_new_bill, "Gina");
        AppStart.click(o2o, R.id.btn_not_bill);
        // Refusing opens the reason dialog, and the reason arrives in the order's cancelmemo.
        reason("Out of rice");
        assertTrue(AppStart.waitUntil(() -> refused.getIntValue("orderstatus") == 10));
        assertEquals("Out of rice", refused.getString("cancelmemo"));

        // Cancelling needs an accepted order, which is then found on the already-accepted tab.
        accept(o2o, "Hank", cancelled);
        select(o2o, R.id.tv_already_bill, "Hank");
        AppStart.click(o2o, R.id.btn_cancel_bill);
        assertTrue(AppStart.waitUntil(() -> cancelled.getIntValue("orderstatus") == 10));
    }

    /**
     * Three accepted orders get two customer refund requests and one reminder, each handled from
     * its own tab.
     */
    @Test public void refundsRemindersAndRealPhone() throws Exception {
        Activity main = AppStart.login();
        JSONObject agreed = AppStart.cloud.addTakeoutOrder(ACCOUNT, 1, "Ivy", "13700000301", "8 Pine Road", "101*1");
        JSONObject denied = AppStart.cloud.addTakeoutOrder(ACCOUNT, 2, "Jack", "13700000302", "9 Pine Road", "104*2");
        JSONObject hurried = AppStart.cloud.addTakeoutOrder(ACCOUNT, 1, "Kim", "13700000303", "10 Pine Road", "105*1");
        Activity o2o = platform(main);
        accept(o2o, "Ivy", agreed);
        accept(o2o, "Jack", denied);
        accept(o2o, "Kim", hurried);
        AppStart.cloud.customerRefund(agreed.getIntValue("id"));
        AppStart.cloud.customerRefund(denied.getIntValue("id"));
        AppStart.cloud.customerRemind(hurried.getIntValue("id"));

        // the refund agreed: the order paid on delivery leaves the local sales
        select(o2o, R.id.tv_return_bill, "Ivy");
        // Agreeing sets orderstatus 3 and deletes the local sale, so its orderview no longer finds
        // a master id.
        AppStart.click(o2o, R.id.btn_agree_return_bill);
        assertTrue(AppStart.waitUntil(() -> agreed.getIntValue("orderstatus") == 3));
        assertTrue(AppStart.waitUntil(() -> new SaleDB(main).getMasterIdThrTakeOrder(agreed.getString("orderview")) == null));

        select(o2o, R.id.tv_return_bill, "Jack");
        // Refusing the refund returns the order to status 1 and stores the typed reason as
        // refusereason.
        AppStart.click(o2o, R.id.btn_no_return_bill);
        reason("Already delivered");
        assertTrue(AppStart.waitUntil(() -> denied.getIntValue("orderstatus") == 1));
        assertEquals("Already delivered", denied.getString("refusereason"));

        select(o2o, R.id.tv_urge_bill, "Kim");
        // Replying to a reminder also leaves status 1, with the reply stored in replyreason.
        AppStart.click(o2o, R.id.btn_reply_bill);
        reason("On the way");
        assertTrue(AppStart.waitUntil(() -> hurried.getIntValue("orderstatus") == 1));
        assertEquals("On the way", hurried.getString("replyreason"));

        select(o2o, R.id.tv_all, "Kim");
        // The real-phone button shows Kim's full number in a toast.
        AppStart.click(o2o, R.id.realPhoneNumberButton);
        assertTrue(AppStart.waitUntil(() -> "13700000303".equals(AppStart.toast())));
    }

    @Test public void openAndCloseShop() throws Exception {
        Activity main = AppStart.login();
        JSONObject account = AppStart.cloud.takeoutAccounts().stream().filter(a -> a.getIntValue("id") == ACCOUNT).findFirst().get();
        // Setting key "1" of the account's open map to 1 makes the screen load with the shop-open
        // box checked.
        account.getJSONObject("open").put("1", 1);
        Activity o2o = platform(main);
        CheckBox open = (CheckBox) o2o.findViewById(R.id.check_open_or_close);
        assertTrue(AppStart.waitUntil(open::isChecked));
        // Each click sends the new state, read back from the account's isopen field: 0 after the
        // first click, 1 after the second.
        open.performClick();
        assertTrue(AppStart.waitUntil(() -> account.getIntValue("isopen") == 0));
        open.performClick();
        assertTrue(AppStart.waitUntil(() -> account.getIntValue("isopen") == 1));
    }

    @Test public void newOrderBadge() throws Exception {
        Activity main = AppStart.login();
        TextView badge = (TextView) main.findViewById(R.id.tv_num);
        AppStart.cloud.addTakeoutOrder(ACCOUNT, 2, "Liam", "13700000401", "11 Birch Road", "101*1");
        // Right after the order is added the badge is still empty; it changes only when the app's
        // poll runs.
        assertEquals("", badge.getText().toString());
        // Moving the main looper's clock forward by 8 seconds lets the first poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        String waiting = waiting();
        assertTrue(AppStart.waitUntil(() -> badge.getText().toString().equals(waiting)));

        // every 10 s: a new order shows
        AppStart.cloud.addTakeoutOrder(ACCOUNT, 1, "Mia", "13700000402", "12 Birch Road", "105*2");
        // The expected count is taken before the clock moves, from the cloud's waiting orders at
        // that moment.
        String more = waiting();
        // Ten more seconds of looper time cover the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppStart.waitUntil(() -> badge.getText().toString().equals(more)));
    }

    /** The platform's orders still waiting for the store, as the badge shows them. */
    static String waiting() {
        // Counts the account's orders with orderstatus 0; a count of zero becomes "" rather than
        // "0", matching an empty badge.
        long n = AppStart.cloud.takeoutOrders().stream()
                .filter(o -> o.getIntValue("accountid") == ACCOUNT && o.getIntValue("orderstatus") == 0).count();
        return n == 0 ? "" : String.valueOf(n);
    }

    /** From the main screen's platform logo to the platform orders. */
    static Activity platform(Activity main) throws Exception {
        AppStart.click(main, R.id.iv_oto);
        Activity o2o = AppStart.next(AppStart.waitForStart());
        assertEquals(O2oplatActivity.class, o2o.getClass());
        return o2o;
    }

    /** Shows the orders of the state tab and taps the customer's order. */
    static void select(Activity o2o, int tab, String customer) throws Exception {
        AppStart.click(o2o, tab);
        ListView orders = (ListView) o2o.findViewById(R.id.lv_to_bill);
        // The row may appear only after the tab loads, so the wait polls has; the customer's name
        // is the failure message.
        assertTrue(customer, AppStart.waitUntil(() -> has(orders, customer)));
        AppStart.row(orders, customer).performClick();
        // Idling the main looper runs what the row click posted, so the order's details are in
        // place before the caller acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns AppStart.row's AssertionError for a missing row into false, so the check can serve as
     * a poll condition.
     */
    static boolean has(ListView list, String text) {
        try {
            AppStart.row(list, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Accepts the new order: accepted on the platform and saved as a local sale. */
    static void accept(Activity o2o, String customer, JSONObject order) throws Exception {
        select(o2o, R.id.tv_new_bill, customer);
        AppStart.click(o2o, R.id.btn_get_bill);
        SaleDB sales = new SaleDB(o2o);
        // Both conditions are needed: the cloud status shows the accept was sent, and the SaleDB
        // lookup shows the local sale was written.
        assertTrue(AppStart.waitUntil(() -> order.getIntValue("orderstatus") == 1
                && sales.getMasterIdThrTakeOrder(order.getString("orderview")) != null));
    }

    /** Types the reason into the reason dialog and sends it. */
    static void reason(String text) {
        Dialog d = AppStart.dialog();
        ((TextView) d.findViewById(R.id.tv_reply_reason)).setText(text);
        // The reply button sends the reason; callers then wait on the cloud record field that
        // receives it.
        d.findViewById(R.id.btn_reply).performClick();
    }
}
