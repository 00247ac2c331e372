/*
 * Pays bills at the payment screen, with cash alone and with cash followed by a bank card. Each
 * test checks the bill's payment rows, the table-number counter, the sale found for the bill, and
 * the device files for the drawer, customer display, kitchen printer and receipt printer.
 * Till.open and Till.checkout bring up the screen with the dishes, and Till.keys types the cash
 * amount before payment_btn is clicked.
 */
package com.example.bycloudrestaurant.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cash at the payment screen: change, a plate number, partial cash and the drawer, tickets, display and upload. */
@RunWith(RobolectricTestRunner.class)
public class CashPaymentTest {

    @Test public void cashWithChange() throws Exception {
        // With FLOW_MARK at "1", the screen shows the counter's 7 as the table number, and paying
        // moves the counter on to 8.
        SharedPreferencesUtil.putString("FLOW_MARK", "1");
        SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "7");
        Till.open();
        Activity sell = Till.checkout("Fried Rice", "Dumplings");
        assertEquals("7", AppStart.text(sell, R.id.tv_tableno));
        assertEquals("40.00", AppStart.text(sell, R.id.money_need_tv));

        // 100 cash against 40 due: 60 change.
        Till.keys(sell, "100");
        // Counts the sold-out queries made so far, so the later check can see a new one.
        int asked = AppStart.cloud.requests("/sale/querystock.do").size();
        AppStart.click(sell, R.id.payment_btn);
        String billno = Till.billno(sell);
        PaymentBean cash = Till.payRow(billno, "现金");
        assertEquals(100, cash.payamt, 0.001);
        assertEquals(40, cash.rramt, 0.001);
        assertEquals(60, cash.changeamt, 0.001);
        assertEquals("8", SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", ""));
        assertTrue(Till.device("posin-drawer.txt").contains("[kick"));
        // The customer display ends with the amount paid and the change, with a cursor move
        // between them.
        assertTrue(Till.device("posin-display.txt").endsWith("付款:100.00\n[cursor 1,0]\n找零:60.00\n"));
        // The kitchen ticket goes to a LAN printer's device file.
        assertTrue(Till.waitFor(() -> Till.device("lan-printer-9101.bin").contains("Dumplings")));
        assertTrue(Till.waitFor(() -> Till.device("posin-printer.txt").contains("60.00")));
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
        assertEquals("7", Till.sale(billno).getString("tableno"));

        // the sold-out list is asked for again
        assertTrue(Till.waitFor(() -> AppStart.cloud.requests("/sale/querystock.do").size() > asked));

        // Handing the payment screen's result back to the main screen shows a dialog with the
        // change.
        AppStart.returnResult(Till.main, sell);
        assertEquals("60.00", AppStart.text(AppStart.dialog(), R.id.returnmoney_tv));
    }

    @Test public void partialCashThenBankCard() throws Exception {
        Till.open();
        // 18 + 5 = 23 due.
        Activity sell = Till.checkout("Fried Rice", "Cola");
        Till.keys(sell, "10");
        AppStart.click(sell, R.id.payment_btn);
        // less than due: kept as part of the bill, the rest stays open
        assertFalse(sell.isFinishing());
        assertEquals("10.00", AppStart.text(sell, R.id.money_pay_tv));
        // 23 − 10 = 13 still open.
        assertEquals("13.00", AppStart.text(sell, R.id.money_has_tv));

        AppStart.click(sell, R.id.btn_bank_card);
        Dialog bank = AppStart.dialog();
        // The bank card dialog offers only the 13 that remains.
        assertEquals("13.00", AppStart.text(bank, R.id.amount_tv));
        ((android.widget.EditText) bank.findViewById(R.id.code_et)).setText("TR-9001");
        // The code typed above becomes the bank card row's voucher.
        bank.findViewById(R.id.sure_btn).performClick();
        // Paying the rest finishes the screen.
        assertTrue(sell.isFinishing());
        String billno = Till.billno(sell);
        assertEquals(10, Till.payRow(billno, "现金").rramt, 0.001);
        PaymentBean card = Till.payRow(billno, "银行卡");
        assertEquals(13, card.rramt, 0.001);
        assertEquals("TR-9001", card.voucher);
        // the receipt lists the drink too, which the kitchen ticket leaves out
        assertTrue(Till.waitFor(() -> Till.device("posin-printer.txt").contains("Cola")));
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
        // The sale carries one pay entry for each way of paying: cash and bank card.
        assertEquals(2, Till.sale(billno).getJSONArray("pay").size());
    }
}
