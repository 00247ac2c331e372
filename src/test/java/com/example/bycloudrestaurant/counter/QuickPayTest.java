/*
 * Drives the counter screen's quick-pay bar end to end and checks the results in the local sale,
 * detail, practice and payment tables, the uploaded sale, the device output files and the cloud
 * member balance. Each test opens the counter through Counter.open, rings up dishes, notes the
 * bill number from tv_bill, pays, and then looks the sale up again by that bill number. Shared
 * static state is set with try/finally so that later tests start from the seed values: the member
 * type's prefetype and HttpProxy.paid. The two helpers at the end hold the dialog steps shared by
 * the WeChat and stored-value tests.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Counter mode: the quick-pay bar (btn_express_checkout) settles the bill in one tap: cash, stored value, WeChat or Alipay. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    /** On a Posin terminal (MACH_TYPE 1) its receipt printer and customer display are stand-in files. */
    @Test public void quickCashPay() throws Exception {
        // The machine type is written both to the preferences and to the static field before the
        // counter opens, so the devices are set up for this type from the start.
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        MainGoodsActivity main = Counter.open();
        // Each mark is taken before any dish is tapped, so every later since() check reads only
        // what this sale wrote to that file.
        long receipt = AppStart.mark("posin-printer.txt"), display = AppStart.mark("posin-display.txt"),
                kitchen = AppStart.mark("lan-printer-9101.bin");
        Counter.tap(main, "Fried Rice");
        // The pack button on the first row (Fried Rice) attaches the practice that is checked on
        // the sale's practice rows below.
        Counter.click(Counter.row(main, 0), R.id.btn_pack_b);
        Counter.tap(main, "Cola");
        String billno = Counter.text(main, R.id.tv_bill);
        AppStart.click(main, R.id.btn_express_checkout);
        // The bill is Fried Rice 18.00 plus Cola 6.00, i.e. 24.00, and the 30.00 button is offered
        // for it.
        assertEquals("30.00", Counter.text(main, R.id.pay30Button));
        AppStart.click(main, R.id.pay30Button);

        // Paying 30.00 on 24.00 leaves 6.00, which the change dialog shows and the payment row
        // records as changeamt.
        assertEquals("6.00", ((TextView) Counter.shownDialog().findViewById(R.id.returnmoney_tv)).getText().toString());
        String id = new SaleDB(main).getMasterID(billno);
        // One detail row per dish: Fried Rice and Cola make two.
        assertEquals(2, new SaleDetailDB(main).getAllPaymentDetail(id).size());
        assertEquals("打包", new SalePracticeDB(main).getAllSalePractice(id).get(0).memoname);
        PaymentBean cash = new PayDB(main).getTypePayDetail(id).get(0);
        assertEquals(30, cash.payamt, 0.001);
        assertEquals(6, cash.changeamt, 0.001);
        // Printing runs off the test thread, so the kitchen ticket and the receipt are polled for,
        // while the display is checked at once.
        assertTrue(AppStart.waitUntil(() -> AppStart.since("lan-printer-9101.bin", kitchen).contains("Fried Rice")));
        assertTrue(AppStart.waitUntil(() -> AppStart.since("posin-printer.txt", receipt).contains(billno)));
        assertTrue(AppStart.since("posin-display.txt", display).contains("找零:6.00"));
        assertEquals(2, Counter.uploaded(billno).getJSONArray("detail").size());
        // After settlement the screen starts an empty bill, so the total drops back to zero.
        assertEquals("0.0", Counter.text(main, R.id.tv_total));
    }

    /** Seed member 8001 (password 1234) pays from the card's balance at the cloud. */
    @Test public void quickStoredValuePay() throws Exception {
        MainGoodsActivity main = Counter.open();
        // The balance is read from the cloud before paying, so the check below needs only the
        // price, not the seed balance.
        double balance = AppStart.cloud.member("8001").getDoubleValue("nowmoney");
        Counter.tap(main, "Dumplings");
        String billno = Counter.text(main, R.id.tv_bill);
        payByCard8001(main);

        assertEquals(22, Counter.uploaded(billno).getDoubleValue("rramt"), 0.001);
        // Dumplings cost 22.00, and exactly that much is taken from the card: e.g. a 100.00
        // balance must read 78.00 afterwards.
        assertEquals(balance - 22, AppStart.cloud.member("8001").getDoubleValue("nowmoney"), 0.001);
        PaymentBean paid = new PayDB(main).getTypePayDetail(new SaleDB(main).getMasterID(billno)).get(0);
        assertEquals(22, paid.payamt, 0.001);
    }

    /** A member type with a 90% discount: two Fried Rice (36.00) on one line come to 32.40, and the line shows 3.60 off. */
    @Test public void quickStoredValuePayWithMemberDiscount() throws Exception {
        AppStart.hostsUp();
        // The first member-type row at the cloud is edited in place, so member 8001 pays with this
        // discount type.
        JSONObject gold = AppStart.cloud.rows("t_member_type").get(0);
        gold.put("prefetype", 2);
        MainGoodsActivity main;
        // prefetype only has to be 2 while Counter.open runs; the finally puts it back to 0 even
        // if opening fails, so other tests see the seed row.
        try {
            main = Counter.open();
        } finally {
            gold.put("prefetype", 0);
        }
        Counter.tap(main, "Fried Rice");
        // The add button raises the row to two Fried Rice: 2 × 18.00 = 36.00, 90% of that is
        // 32.40, and 3.60 is the line's discount.
        Counter.click(Counter.row(main, 0), R.id.btn_goods_add);
        String billno = Counter.text(main, R.id.tv_bill);
        payByCard8001(main);

        JSONObject sale = Counter.uploaded(billno), line = sale.getJSONArray("detail").getJSONObject(0);
        assertEquals(32.40, sale.getDoubleValue("rramt"), 0.001);
        assertEquals(3.60, line.getDoubleValue("dscamt"), 0.001);
        assertEquals(32.40, line.getDoubleValue("rramt"), 0.001);
    }

    /** The customer's WeChat code at the gateway stand-in: unpaid, the bill stays; once the payer pays, the sale is made. */
    @Test public void quickWeChatPay() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Cola");
        String billno = Counter.text(main, R.id.tv_bill);
        AppStart.click(main, R.id.btn_express_checkout);
        // HttpProxy.paid is still false here, so this first scan must fail and leave the bill
        // open.
        scanPay(main);
        assertTrue(AppStart.waitUntil(() -> "支付失败,未支付".equals(AppStart.toast())));
        assertEquals(1, main.billOrders.size());
        try {
            // With paid set, the same scan succeeds; the finally resets it so later tests again
            // start unpaid.
            HttpProxy.paid = true;
            scanPay(main);
            // The bill leaves billOrders only once the sale is made, so its emptiness is the sign
            // that the payment went through.
            assertTrue(AppStart.waitUntil(() -> main.billOrders.isEmpty()));
        } finally {
            HttpProxy.paid = false;
        }
        List<PaymentBean> pay = new PayDB(main).getTypePayDetail(new SaleDB(main).getMasterID(billno));
        assertEquals("微信", pay.get(0).payname);
        assertNotNull(Counter.uploaded(billno));
    }

    /** With FAST_PAY_SET 1 the customer scans a QR code; the app polls the gateway until the order is paid. */
    @Test public void quickAlipayQrPay() throws Exception {
        MainGoodsActivity main = Counter.open();
        // The setting is written after the counter is open but before checkout, so it is read when
        // the Alipay button is pressed.
        SharedPreferencesUtil.putString("FAST_PAY_SET", "1");
        Counter.tap(main, "Tea");
        String billno = Counter.text(main, R.id.tv_bill);
        AppStart.click(main, R.id.btn_express_checkout);
        AppStart.click(main, R.id.ali_pay_linear);
        assertTrue(AppStart.waitUntil(() -> Counter.shownDialog() != null && Counter.shownDialog().findViewById(R.id.qrcodeImageView) != null));
        // Real time passes so the app can ask the gateway while the order is still unpaid; the
        // bill must then still be open.
        Thread.sleep(2500);
        Counter.idle();
        assertEquals(1, main.billOrders.size());
        try {
            HttpProxy.paid = true;
            // Only after paid is set does polling close the bill, with no further tap by the
            // cashier.
            assertTrue(AppStart.waitUntil(() -> main.billOrders.isEmpty()));
        } finally {
            HttpProxy.paid = false;
        }
        List<PaymentBean> pay = new PayDB(main).getTypePayDetail(new SaleDB(main).getMasterID(billno));
        assertEquals("支付宝", pay.get(0).payname);
        assertNotNull(Counter.uploaded(billno));
    }

    /** WeChat on the quick-pay bar: the cashier scans the customer's payment code. */
    static void scanPay(MainGoodsActivity main) {
        AppStart.click(main, R.id.wechat_pay_linear);
        // The code dialog is taken from whatever dialog is on screen after the WeChat button.
        Dialog scan = Counter.shownDialog();
        ((EditText) scan.findViewById(R.id.code_et)).setText("130000000000000001");
        Counter.click(scan, R.id.sure_btn);
    }

    /** Quick pay by stored-value card: seed member 8001 with its password 1234. */
    private static void payByCard8001(MainGoodsActivity main) throws Exception {
        AppStart.click(main, R.id.btn_express_checkout);
        AppStart.click(main, R.id.value_car_linear);
        Dialog card = Counter.shownDialog();
        ((EditText) card.findViewById(R.id.id_edit)).setText("8001");
        Counter.click(card, R.id.sure_btn);
        // The password dialog comes up only after the card number is looked up, so the test waits
        // for it before typing.
        assertTrue(AppStart.waitUntil(() -> Counter.shownDialog() != null && Counter.shownDialog().findViewById(R.id.password_edit) != null));
        Dialog password = Counter.shownDialog();
        ((EditText) password.findViewById(R.id.password_edit)).setText("1234");
        Counter.click(password, R.id.sure_btn);
    }
}
