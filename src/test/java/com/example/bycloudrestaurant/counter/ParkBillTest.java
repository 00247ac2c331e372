package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
        assertEquals("取单(1)", Counter.text(main, R.id.btn_handbill));
        List<SaleMasterBean> parked = new SaleDB(main).getAllHangBill("100", "1");
        assertEquals(billno, parked.get(0).getBillno());
        assertEquals(2, new SaleDetailDB(main).getAllPaymentDetail("" + parked.get(0).getId()).size());

        AppStart.click(main, R.id.btn_handbill);
        Dialog recall = Counter.shownDialog();
        assertEquals("￥23.00", ((android.widget.TextView) recall.findViewById(R.id.tv_hangbill_total)).getText().toString());
        Counter.click(recall, R.id.sure_btn);
        assertEquals(Arrays.asList("Fried Rice x1.0 = 18.0", "Cola x1.0 = 5.0"), Counter.bill(main));
        assertEquals(billno, Counter.text(main, R.id.tv_bill));
        assertEquals("23.00", Counter.text(main, R.id.tv_total));
    }
}
