/*
 * Tests in-house delivery from the cashier screen. An order is built by picking a dish and
 * pressing the take-out button, which opens the delivery order screen. Delivering saves a flow
 * record and a sale with suspendflag 2, prints the customer receipt and the kitchen ticket, and
 * empties the cart. With the cart empty, the same button opens the take-out manager, whose account
 * page settles or returns open orders and whose query page filters them by courier and state.
 */
package com.example.bycloudrestaurant.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.db.PayDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** In-house delivery orders: taken from the open bill, then settled, returned and queried in the take-out manager. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOrderTest {

    @Test public void deliveryOrder() throws Exception {
        Activity main = AppStart.login();
        // The receipt goes to a serial printer; mark records the print files' current sizes, and
        // receipts and printed read only past them.
        TakeOut.serialReceiptPrinter();
        Map<String, Long> mark = TakeOut.mark();
        // uploads() is a growing list, so skipping its first uploads entries leaves only what this
        // test caused.
        int uploads = AppStart.cloud.uploads().size();
        TakeOut.pickDish(main, "Fried Rice");
        AppStart.click(main, R.id.btn_take_out);
        Activity to = TakeOut.next();

        // a new address: saved here and uploaded to the back office
        AppStart.click(to, R.id.btn_address_edit);
        // The added address is uploaded under table t_togo_address and is found by the address
        // text of its first data row.
        AppStart.click(to, R.id.btn_address_add);
        Dialog add = AppStart.dialog();
        ((TextView) add.findViewById(R.id.et_takeout_addr)).setText("7 Lake Street");
        add.findViewById(R.id.btn_addr_sure).performClick();
        assertTrue(AppStart.waitUntil(() -> AppStart.cloud.uploads().stream().skip(uploads).anyMatch(u ->
                "t_togo_address".equals(u.getString("tablename")) && u.getJSONArray("data").getJSONObject(0).getString("address").equals("7 Lake Street"))));
        // Opening the address editor again and pressing cancel leaves the address screen.
        AppStart.click(to, R.id.btn_address_edit);
        AppStart.click(to, R.id.btn_send_cancel);

        // deliver fills in phone and address, picks the person_one courier named Tom and sends the
        // order.
        TakeOut.deliver(main, "13911112222", "7 Lake Street", R.id.person_one, "Tom");
        TakeOutFlowBean flow = TakeOut.flow(main, "13911112222");
        assertEquals("7 Lake Street", flow.getAddress());
        SaleMasterBean sale = TakeOut.sale(main, flow);
        // A delivered order stays an open sale with suspendflag 2, carrying its courier and the
        // Fried Rice total of 18.0.
        assertEquals(2, sale.getSuspendflag());
        assertEquals("Tom", sale.getTogouser());
        assertEquals(18.0, sale.getRramt(), 0.001);
        assertTrue(AppStart.waitUntil(() -> TakeOut.receipts(mark).contains("13911112222")));
        assertTrue(TakeOut.receipts(mark).contains("7 Lake Street"));
        // The kitchen ticket goes to a separate LAN printer file and lists the dish.
        assertTrue(AppStart.waitUntil(() -> TakeOut.printed(mark, "lan-printer-9101.bin").contains("Fried Rice")));
        assertEquals("外卖下单成功", ((TextView) AppStart.dialog().findViewById(R.id.paymentlab_tv)).getText().toString());
        // The goods counter reads 0 because delivering cleared the cart.
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_goods_num)).getText().toString());
    }

    /**
     * Three orders go to two couriers: Tom (person_one) twice and Ann (person_two) once, each with
     * one dish.
     */
    @Test public void settleReturnAndQuery() throws Exception {
        Activity main = AppStart.login();
        int sales = AppStart.cloud.sales().size();
        TakeOut.pickDish(main, "Fried Rice");
        TakeOut.deliver(main, "13922220001", "1 Main Street", R.id.person_one, "Tom");
        TakeOut.pickDish(main, "Cola");
        TakeOut.deliver(main, "13922220002", "1 Main Street", R.id.person_two, "Ann");
        TakeOut.pickDish(main, "Tea");
        TakeOut.deliver(main, "13922220003", "1 Main Street", R.id.person_one, "Tom");
        // With the cart empty after the deliveries, the take-out button opens the manager instead
        // of the order screen.
        AppStart.click(main, R.id.btn_take_out);
        Activity manage = AppStart.next(AppStart.waitForStart());
        ViewGroup content = (ViewGroup) manage.findViewById(R.id.content);
        // The content view holds the account page first and the query page second.
        View account = content.getChildAt(0), query = content.getChildAt(1);
        ListView bills = (ListView) account.findViewById(R.id.lv_to_bill);
        assertEquals(3, bills.getAdapter().getCount());

        // settle one by WeChat: paid and uploaded
        AppStart.row(bills, "13922220001").findViewById(R.id.tv_to_account).performClick();
        Dialog pay = AppStart.dialog();
        pay.findViewById(R.id.rb_wechat).performClick();
        pay.findViewById(R.id.sure_btn).performClick();
        SaleMasterBean first = TakeOut.sale(main, TakeOut.flow(main, "13922220001"));
        assertEquals(0, first.getSuspendflag());
        assertEquals("微信", new PayDB(main).getTypePayDetail(first.getId() + "").get(0).getPayname());
        assertTrue(AppStart.waitUntil(() -> TakeOut.uploaded(sales, first.getBillno())));

        // return one
        AppStart.row(bills, "13922220002").findViewById(R.id.tv_to_return).performClick();
        AppStart.dialog().findViewById(R.id.sure_btn).performClick();
        // A return leaves the sale with suspendflag 3.
        assertEquals(3, TakeOut.sale(main, TakeOut.flow(main, "13922220002")).getSuspendflag());

        // settle the ones picked, in cash
        AppStart.row(bills, "13922220003").findViewById(R.id.ll_item).performClick();
        account.findViewById(R.id.btn_onekey_account).performClick();
        AppStart.dialog().findViewById(R.id.sure_btn).performClick();
        SaleMasterBean third = TakeOut.sale(main, TakeOut.flow(main, "13922220003"));
        assertEquals(0, third.getSuspendflag());
        assertEquals("现金", new PayDB(main).getTypePayDetail(third.getId() + "").get(0).getPayname());
        // No open orders remain: one settled by WeChat, one returned, one paid in cash.
        assertEquals(0, bills.getAdapter().getCount());

        // query by courier and state
        AppStart.click(manage, R.id.ll_takeout_query);
        ListView records = (ListView) query.findViewById(R.id.lv_record);
        query.findViewById(R.id.person_one).performClick();
        query.findViewById(R.id.btn_takeout).performClick();
        // Tom's two orders are the take-out records, and neither of them is a return.
        assertEquals(2, records.getAdapter().getCount());
        query.findViewById(R.id.btn_return_order).performClick();
        assertEquals(0, records.getAdapter().getCount());
        query.findViewById(R.id.person_two).performClick();
        // Switching to Ann keeps the return filter and finds her one returned order, which row
        // then checks by phone.
        assertEquals(1, records.getAdapter().getCount());
        AppStart.row(records, "13922220002");

        // a customer who paid before: the phone number brings back the address
        query.findViewById(R.id.btn_back_cash).performClick();
        TakeOut.pickDish(main, "Cola");
        AppStart.click(main, R.id.btn_take_out);
        Activity again = TakeOut.next();
        ((TextView) again.findViewById(R.id.et_cus_phone)).setText("13922220003");
        // Typing the phone of an earlier order fills the address field with the address that order
        // went to.
        assertEquals("1 Main Street", ((TextView) again.findViewById(R.id.et_send_address)).getText().toString());
    }
}
