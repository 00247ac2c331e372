/*
 * Covers parking a bill with btn_handbill and bringing it back, checking the screen and the local
 * sale tables. Parking moves the open bill's lines into SaleDB, SaleDetailDB and SalePracticeDB
 * and empties the screen's bill. The same button then offers the parked bill in a dialog whose
 * sure button restores it under its old bill number. Further tests check that packages keep their
 * own components and that the same practice on two dishes survives parking.
 */
package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Counter mode: btn_handbill parks the open bill and, with no bill open, recalls a parked one. */
@RunWith(RobolectricTestRunner.class)
public class ParkBillTest {

    @Test public void parkAndRecall() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Fried Rice");
        Counter.tap(main, "Cola");
        String billno = Counter.text(main, R.id.tv_bill);
        AppStart.click(main, R.id.btn_handbill);
        assertEquals("挂单成功", AppStart.toast());
        assertEquals(Collections.emptyList(), Counter.bill(main));
        // The button label now shows the count of parked bills.
        assertEquals("取单(1)", Counter.text(main, R.id.btn_handbill));
        List<SaleMasterBean> parked = new SaleDB(main).getAllHangBill("100", "1");
        assertEquals(billno, parked.get(0).getBillno());
        // One detail row is stored for each of the two dishes on the parked bill.
        assertEquals(2, new SaleDetailDB(main).getAllPaymentDetail("" + parked.get(0).getId()).size());

        AppStart.click(main, R.id.btn_handbill);
        Dialog recall = Counter.shownDialog();
        // The recall dialog shows the parked total, 18.00 + 5.00 = ￥23.00.
        assertEquals("￥23.00", ((android.widget.TextView) recall.findViewById(R.id.tv_hangbill_total)).getText().toString());
        Counter.click(recall, R.id.sure_btn);
        assertEquals(Arrays.asList("Fried Rice x1.0 = 18.0", "Cola x1.0 = 5.0"), Counter.bill(main));
        // The recalled bill keeps the number it had before it was parked.
        assertEquals(billno, Counter.text(main, R.id.tv_bill));
        assertEquals("23.00", Counter.text(main, R.id.tv_total));
    }

    /** Two Lunch Sets with different drinks, parked and recalled: each set comes back with only its own dishes. */
    @Test public void recallKeepsEachPackagesOwnDishes() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Lunch Set");
        Counter.click(Counter.shownDialog(), R.id.btn_sure);
        Counter.tap(main, "Lunch Set");
        Dialog set = Counter.shownDialog();
        Counter.clickText(set.getWindow().getDecorView(), "Cola"); // the first tap on a chosen dish marks it,
        Counter.clickText(set.getWindow().getDecorView(), "Cola"); // the second drops it
        Counter.clickText(set.getWindow().getDecorView(), "Tea");
        Counter.click(set, R.id.btn_sure);
        // The second set swapped Cola for Tea before parking, while the first set kept its default
        // Fried Rice and Cola.
        assertEquals(Arrays.asList("Fried Rice", "Tea"), dishes(main.billOrders.get(1)));
        AppStart.click(main, R.id.btn_handbill);
        assertEquals("挂单成功", AppStart.toast());

        AppStart.click(main, R.id.btn_handbill);
        Counter.click(Counter.shownDialog(), R.id.sure_btn);
        // Both sets come back at the package price of 30.0.
        assertEquals(Arrays.asList("Lunch Set x1.0 = 30.0", "Lunch Set x1.0 = 30.0"), Counter.bill(main));
        assertEquals(Arrays.asList("Fried Rice", "Cola"), dishes(main.billOrders.get(0)));
        assertEquals(Arrays.asList("Fried Rice", "Tea"), dishes(main.billOrders.get(1)));
    }

    /** The same practice on two different dishes is kept for both. */
    @Test public void samePracticeOnTwoDishes() throws Exception {
        MainGoodsActivity main = Counter.open();
        Counter.tap(main, "Fried Rice");
        Counter.tap(main, "Cola");
        for (int n = 0; n < 2; n++) {
            Counter.click(Counter.row(main, n), R.id.btn_practice_b);
            Counter.clickText(Counter.shownDialog().getWindow().getDecorView(), "Extra Egg");
            Counter.click(Counter.shownDialog(), R.id.btn_save);
        }
        AppStart.click(main, R.id.btn_handbill);
        SaleMasterBean parked = new SaleDB(main).getAllHangBill("100", "1").get(0);
        // Two practice rows are stored, one for each dish, although both carry the same practice.
        assertEquals(2, new SalePracticeDB(main).getAllSalePractice("" + parked.getId()).size());
    }

    /**
     * Lists the names of the dishes chosen inside a package line, in their stored order.
     */
    private static List<String> dishes(BillOrder set) {
        return set.getSuitDetailList().stream().map(d -> d.name).collect(Collectors.toList());
    }
}
