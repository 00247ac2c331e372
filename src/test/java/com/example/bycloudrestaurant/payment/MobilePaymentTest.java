/*
 * Drives the checkout screen's WeChat and Alipay buttons and the table board's settlement end to
 * end. The tests reach the screens through the helper methods, flip the static HttpProxy.paid flag
 * to decide whether the gateway reports a payment, and then check the toasts, the saved pay rows,
 * the customer display, the cloud upload and, for a table, the refund and the pay record. The flag
 * is static and outlives a test, so the @After method puts it back to false after each one.
 */
package com.example.bycloudrestaurant.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.dialog.QRCodeDialog;
import com.example.bycloudrestaurant.service.QueryMasterService;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat and Alipay at checkout: the payer's code in the scan dialog, a QR code the payer scans, a table paid online. */
@RunWith(RobolectricTestRunner.class)
public class MobilePaymentTest {

    /**
     * Runs after each test, even a failed one, so the next test's gateway always starts from "not
     * paid".
     */
    @After public void unpaid() {
        HttpProxy.paid = false;
    }

    @Test public void wechatScan() throws Exception {
        Till.open();
        Activity sell = Till.checkout("Fried Rice", "Cola");
        String billno = Till.billno(sell);
        // An empty code is confirmed on purpose: the dialog must refuse it with the barcode prompt
        // below and stay usable.
        Dialog scan = scan(sell, "");
        // Fried Rice plus Cola come to 23.00, which is 18 plus 5 going by the dish totals in the
        // report tests.
        assertEquals("23.00", AppStart.text(scan, R.id.amount_tv));
        assertEquals("请输入条码!", AppStart.toast());

        // the default gateway: the payer does not pay
        ((EditText) scan.findViewById(R.id.code_et)).setText("134567890123456789");
        scan.findViewById(R.id.sure_btn).performClick();
        // The dialog closes once the gateway has answered, whether or not the payer paid.
        assertTrue(Till.waitFor(() -> !scan.isShowing()));
        assertEquals("支付失败,未支付", AppStart.toast());
        // An unpaid answer leaves the payment screen open, so the same bill can be paid again.
        assertFalse(sell.isFinishing());

        // From here the gateway reports the payment, and a second scan dialog is opened with the
        // code already filled in.
        HttpProxy.paid = true;
        scan(sell, "134567890123456789");
        assertTrue(Till.waitFor(() -> sell.isFinishing()));
        PaymentBean wx = Till.payRow(billno, "微信");
        assertEquals(23, wx.rramt, 0.001);
        assertTrue(wx.voucher.startsWith("7895"));
        // The customer display ends with 23.00 paid and 0.00 change, because a mobile payment is
        // for the exact amount.
        assertTrue(Till.device("posin-display.txt").endsWith("付款:23.00\n[cursor 1,0]\n找零:0.00\n"));
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
    }

    @Test public void alipayQrCode() throws Exception {
        // With FAST_PAY_SET at "1", btn_paypal leads to a QRCodeDialog, as the wait below asserts.
        SharedPreferencesUtil.putString("FAST_PAY_SET", "1");
        Till.open();
        Activity sell = Till.checkout("Dumplings");
        String billno = Till.billno(sell);
        AppStart.click(sell, R.id.btn_paypal);
        assertTrue(Till.waitFor(() -> AppStart.dialog() instanceof QRCodeDialog));
        // not paid yet: the screen keeps asking the gateway
        Thread.sleep(4500);
        // The sleep gives the screen real time to poll; this single round of about 50 ms then runs
        // whatever the main looper has queued.
        Till.waitFor(() -> true);
        assertTrue(AppStart.dialog().isShowing());
        assertFalse(sell.isFinishing());

        HttpProxy.paid = true;
        assertTrue(Till.waitFor(() -> sell.isFinishing()));
        assertEquals("支付成功", AppStart.toast());
        // 22 is the price of the one Dumplings dish.
        assertEquals(22, Till.payRow(billno, "支付宝").rramt, 0.001);
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
    }

    @Test public void tableOverPaymentRefunded() throws Exception {
        Activity main = Till.main = AppStart.loginTables();
        AppStart.startService(QueryMasterService.class);
        // Waits until the master data service has filled the board with its 4 tables.
        assertTrue(Till.waitFor(() -> "4".equals(AppStart.text(main, R.id.allTableNumTextView))));
        table(main, "R1").performClick();
        AppStart.click(main, R.id.openAndOrderButton);
        assertTrue(Till.waitFor(() -> main.findViewById(R.id.fillOrderButtonLinear).isShown()));
        // a dish tapped within 500 ms of the open-and-order tap is dropped as a double tap: the waiter's hand moves on first
        Thread.sleep(600);
        Till.dish("Fried Rice").findViewById(R.id.iv_picture).performClick();
        AppStart.click(main, R.id.fillOrderButtonLinear);
        assertTrue(Till.waitFor(() -> table(main, "R1") != null));
        // The open bill of table R1, which has table id 4; the pay record below is tied to it.
        Object masterid = AppStart.sqlServer.rows("select id from t_sale_master where tableid = 4").get(0).get("id");

        // the guests paid 20 for the table online before a dish was taken off their bill, now 18
        HttpProxy.paid = true;
        // nanoTime makes the client serial number unique on each run, so the order lookup at the
        // end finds this payment and no earlier one.
        String clientSn = "R1-" + System.nanoTime();
        // Amounts go to the gateway in cents: "2000" is 20.00. The gateway's own serial number is
        // read from biz_response.data.sn.
        String sn = JSON.parseObject(new HttpProxy("https://api.shouqianba.com").pay("T101", clientSn, "2000", "3", "134567890123456789", "", "", ""))
                .getJSONObject("biz_response").getJSONObject("data").getString("sn");
        // paid is true only for the online payment above.
        HttpProxy.paid = false;
        // The online payment as the app would hold it: 20 paid against the table's bill, linked by
        // both serial numbers.
        AppStart.sqlServer.update("insert into app_pay_record (sid, spid, masterid, biztype, tableid, sn, clientsn, tradeno, payway, subpayway, totalamount, netamount)"
                + " values (101, 100, ?, '1', 4, ?, ?, 'T20', '3', '1', 20, 20)", masterid, sn, clientSn);

        table(main, "R1").performClick();
        AppStart.click(main, R.id.settlementButton);
        Activity sell = AppStart.next(AppStart.waitForStart());
        assertTrue(Till.waitFor(() -> "20.00".equals(AppStart.text(sell, R.id.wechatPayTextView))));
        // The bill is the single Fried Rice at 18, and 20 was already paid, so 18 minus 20 leaves
        // -2.00.
        assertEquals("-2.00", AppStart.text(sell, R.id.money_has_tv));
        AppStart.click(sell, R.id.payment_btn);
        AppStart.dialog().findViewById(R.id.btn_table_sure).performClick();
        assertTrue(Till.waitFor(() -> sell.isFinishing()));
        // refund_amount is in cents: "200" means the 2.00 paid too much went back through the
        // gateway.
        assertTrue(Till.waitFor(() -> "200".equals(HttpProxy.order(clientSn).getString("refund_amount"))));
        // Settling the table removes its online pay record.
        assertTrue(AppStart.sqlServer.rows("select id from app_pay_record where masterid = ?", masterid).isEmpty());
    }

    /** The tile of that table on the table board, or null while the board does not show it. */
    static View table(Activity main, String name) {
        // Only the attached children of the RecyclerView are searched, so a tile that is scrolled
        // away or not yet bound gives null.
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.tableNameTextView);
            // Children without a table name view are skipped.
            if (t != null && name.equals(t.getText().toString())) return grid.getChildAt(i);
        }
        return null;
    }

    /** Opens the WeChat scan dialog and confirms the payer's code when one is given. */
    static Dialog scan(Activity sell, String code) throws Exception {
        AppStart.click(sell, R.id.btn_wechat);
        Dialog scan = AppStart.dialog();
        ((EditText) scan.findViewById(R.id.code_et)).setText(code);
        // Confirms even when code is empty; wechatScan relies on this to get the barcode prompt.
        scan.findViewById(R.id.sure_btn).performClick();
        AppStart.waitUntil(() -> true);
        return scan;
    }
}
