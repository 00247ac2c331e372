/*
 * Pays a bill with member points, a gift voucher, a bank card and cash through the checkout
 * screen. Points and the gift voucher are opened by finding their name in the list behind
 * btn_other; each test then covers the rest of the bill with a second pay way. Each test checks
 * what is left to pay after the first pay way, the toasts for bad input, and the pay rows saved
 * under the bill number.
 */
package com.example.bycloudrestaurant.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PaymentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bank card, the other pay ways of the store's pay-way table, and member points at checkout. */
@RunWith(RobolectricTestRunner.class)
public class OtherPaymentTest {

    @Test public void pointsThenBankCard() throws Exception {
        Till.open();
        // The member's points before checkout, so the overdraft and the debit can be worked out
        // from them.
        double points = AppStart.cloud.member("8001").getDoubleValue("nowzf");
        Activity sell = Till.checkout("Fried Rice", "Cola");
        Dialog exchange = payWay(sell, "积分兑换");
        ((EditText) exchange.findViewById(R.id.inputEditText)).setText("8001");
        exchange.findViewById(R.id.queryButton).performClick();
        // The member lookup answers asynchronously; its name in the dialog shows the query is
        // done.
        assertTrue(Till.waitFor(() -> "Alice".equals(AppStart.text(exchange, R.id.memberNameEditText))));
        ((EditText) exchange.findViewById(R.id.exPointEditText)).setText("" + (int) (points + 1));
        // One round of the main looper so the refusal can post its toast.
        Till.waitFor(() -> true);
        assertEquals("会员积分不足", AppStart.toast());
        assertEquals("", AppStart.text(exchange, R.id.deductEditText));
        // 10 points make 1 yuan
        ((EditText) exchange.findViewById(R.id.exPointEditText)).setText("30");
        // 30 points at 10 to the yuan give 3.0.
        assertEquals("3.0", AppStart.text(exchange, R.id.deductEditText));
        exchange.findViewById(R.id.sureButton).performClick();
        // 23.00 minus the 3.00 from points leaves 20.00 to pay.
        assertTrue(Till.waitFor(() -> "20.00".equals(AppStart.text(sell, R.id.money_has_tv))));
        // The cloud's member record is debited the 30 points as soon as the exchange is confirmed.
        assertEquals(points - 30, AppStart.cloud.member("8001").getDoubleValue("nowzf"), 0.001);

        AppStart.click(sell, R.id.btn_bank_card);
        Dialog bank = AppStart.dialog();
        bank.findViewById(R.id.sure_btn).performClick();
        Till.waitFor(() -> true);
        // An empty bank code is refused with a toast, and the sale stays open.
        assertEquals("请输入银行条码!", AppStart.toast());
        assertFalse(sell.isFinishing());
        ((EditText) bank.findViewById(R.id.code_et)).setText("6222020200001234");
        bank.findViewById(R.id.sure_btn).performClick();
        // The card payment finishes the screen right away, with no wait.
        assertTrue(sell.isFinishing());
        String billno = Till.billno(sell);
        // The two rows make up the bill: 3 from points plus 20 on the card is 23.
        assertEquals(3, Till.payRow(billno, "积分兑换").rramt, 0.001);
        PaymentBean card = Till.payRow(billno, "银行卡");
        assertEquals(20, card.rramt, 0.001);
        assertEquals("6222020200001234", card.voucher);
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
    }

    @Test public void giftVoucherThenCash() throws Exception {
        Till.open();
        // Fried Rice plus two Dumplings come to 18 + 22 + 22 = 62.
        Activity sell = Till.checkout("Fried Rice", "Dumplings", "Dumplings");
        // the voucher's face value (50) is the amount, it cannot be changed
        Dialog voucher = payWay(sell, "礼劵");
        EditText amount = (EditText) voucher.findViewById(R.id.payEditText);
        assertEquals("50", amount.getText().toString());
        assertFalse(amount.isEnabled());
        voucher.findViewById(R.id.sure_btn).performClick();
        assertEquals("50.00", AppStart.text(sell, R.id.otherPayTextView));
        // 62 minus the voucher's 50 leaves 12 due.
        assertEquals("12.00", AppStart.text(sell, R.id.money_has_tv));

        // 20 in cash is keyed in for the 12 still due.
        Till.keys(sell, "20");
        AppStart.click(sell, R.id.payment_btn);
        String billno = Till.billno(sell);
        assertEquals(50, Till.payRow(billno, "礼劵").rramt, 0.001);
        PaymentBean cash = Till.payRow(billno, "现金");
        assertEquals(12, cash.rramt, 0.001);
        // The change is 20 minus 12, which is 8.
        assertEquals(8, cash.changeamt, 0.001);
        assertTrue(Till.waitFor(() -> Till.sale(billno) != null));
    }

    /** btn_other, then the pay way of that name in the list of the store's other pay ways: the dialog it opens. */
    static Dialog payWay(Activity sell, String name) throws Exception {
        AppStart.click(sell, R.id.btn_other);
        RecyclerView list = (RecyclerView) AppStart.dialog().findViewById(R.id.paywayRecyclerView);
        // The pay-way list fills asynchronously, so the test waits until it has at least one row
        // before it searches.
        Till.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_value);
            // Rows are matched on the visible label of the pay way, not on any id.
            if (name.equals(t.getText().toString())) {
                t.performClick();
                Till.waitFor(() -> true);
                return AppStart.dialog();
            }
        }
        // The named pay way is missing from the list the store was given.
        throw new AssertionError("no pay way " + name);
    }
}
