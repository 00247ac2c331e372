package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.AddTableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merge open tables and act on them together: order, pre-print and settle at once. */
@RunWith(RobolectricTestRunner.class)
public class MergeTablesTest {
    static final String UNION = "select tableno, uniontableid, uniontableno, printcount from t_sale_master order by tableid";

    @Test public void mergeThenOrderPrePrintAndSettleTogether() throws Exception {
        Activity main = Board.open();
        Board.openTable(main, "A1", 2);
        Board.openTable(main, "A2", 3);
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "A1");
        AppStart.click(main, R.id.mergeTableButton);
        assertTrue(AppStart.waitUntil(() -> AppStart.dialog() instanceof AddTableDialog && AppStart.dialog().isShowing()));
        Board.pick(AppStart.dialog(), "A2");
        AppStart.waitUntil(() -> false);
        System.out.println("DBG merged " + Board.rows(UNION));
        Board.click(AppStart.dialog().findViewById(R.id.btn_sure));
        AppStart.waitUntil(() -> Board.tiles(main).contains("A2 并A1 "));
        System.out.println("DBG tiles " + Board.tiles(main));

        Board.table(main, "A1");
        System.out.println("DBG " + AppStart.screen(main));
        AppStart.click(main, R.id.multiTableOrderDishButton);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        AppStart.waitUntil(() -> false);
        System.out.println("DBG ordered " + Board.rows("select masterid, productname, qty from t_sale_detail") + Board.tiles(main));

        Board.table(main, "A1");
        AppStart.click(main, R.id.multiTablePrePintButton);
        AppStart.waitUntil(() -> false);
        System.out.println("DBG preprinted " + Board.rows(UNION) + Board.tiles(main));

        Board.table(main, "A1");
        Thread.sleep(1000);
        AppStart.click(main, R.id.multiTableSettleButton);
        Activity sell = AppStart.next(AppStart.waitForStart());
        System.out.println("DBG sell " + AppStart.screen(sell));
        AppStart.click(sell, R.id.key5_btn);
        AppStart.click(sell, R.id.key0_btn);
        AppStart.click(sell, R.id.payment_btn);
        Board.back(main, sell);
        AppStart.waitUntil(() -> false);
        System.out.println("DBG settled " + Board.rows(UNION) + Board.tiles(main));
    }
}
