/*
 * Checks refund mode at the counter: after btn_returnbill the bill, its title and the checkout
 * button turn to refunds, and quantities go negative. The payment screen then asks for a negative
 * amount, refuses WeChat with a toast and pays in cash, and the uploaded sale is marked as
 * saletype 2 with negative quantities.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Counter mode: btn_returnbill switches to refunds; checkout then pays the dishes back, in cash or to a card only. */
@RunWith(RobolectricTestRunner.class)
public class RefundModeTest {

    @Test public void refundInCash() throws Exception {
        MainGoodsActivity main = Counter.open();
        AppStart.click(main, R.id.btn_returnbill);
        assertEquals("退款结算", Counter.text(main, R.id.btn_checkout));
        assertEquals("退货单: ", Counter.text(main, R.id.billOrderTitleTextView));
        Counter.tap(main, "Fried Rice");
        // In refund mode one tap on a dish adds a row of −1, not +1.
        assertEquals("-1.0", ((android.widget.TextView) Counter.row(main, 0).findViewById(R.id.tv_dish_num)).getText().toString());

        AppStart.click(main, R.id.btn_checkout);
        Activity sell = AppStart.next(AppStart.waitForStart());
        assertEquals("应退", Counter.text(sell, R.id.paymentlab_tv));
        // One Fried Rice at 18.00 taken back gives −18.00 to pay out.
        assertEquals("-18.00", Counter.text(sell, R.id.money_need_tv));
        AppStart.click(sell, R.id.btn_wechat);
        // WeChat is refused with a toast, and the screen stays up for the cash payment that
        // follows.
        assertEquals("退款只能使用会员卡或者现金", AppStart.toast());
        AppStart.click(sell, R.id.payment_btn);

        // The payment screen's intent carries the bill number, which is the key for the uploaded
        // sale.
        String billno = sell.getIntent().getStringExtra("billno");
        JSONObject refund = Counter.uploaded(billno);
        assertEquals(2, refund.getIntValue("saletype"));
        assertEquals(-1, refund.getJSONArray("detail").getJSONObject(0).getDoubleValue("qty"), 0);
    }
}
