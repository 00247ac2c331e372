/*
 * Runs three board operations in a row on one board and checks each one on the store server, the
 * cloud and the screen. A1 gets a Fried Rice order and is settled in cash on the payment screen.
 * A2 is opened with no dishes and cleared. A3 gets Dumplings and is switched to R1, which also
 * sends a kitchen ticket. Each step polls with Board.await until the rows or tiles reach the
 * expected state.
 */
package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SelloutActivity;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.SwitchTableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settle a table on the payment screen, clear an empty table, switch a table's bill to another table. */
@RunWith(RobolectricTestRunner.class)
public class SettleClearSwitchTest {
    @Test public void settleClearAndSwitch() throws Exception {
        Activity main = Board.open();
        Object a1 = Board.openTable(main, "A1", 2);
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        // The tile text is table number, state mark and amount; 18.0 is the Fried Rice total seen
        // here.
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ￥18.0")));

        // settle on the payment screen: the bill leaves the store server and reaches the cloud
        Board.table(main, "A1");
        Thread.sleep(1000); // the button takes no click within 1 s of an order
        AppStart.click(main, R.id.settlementButton);
        // The settle button starts the payment activity; waitForStart and next hand it back so the
        // test can press its keys.
        Activity sell = AppStart.next(AppStart.waitForStart());
        assertEquals(SelloutActivity.class, sell.getClass());
        String billno = sell.getIntent().getStringExtra("billno");
        // The cloud's record of this bill is taken before paying, so uploaded can tell the upload
        // made by this payment apart from what was there before.
        JSONObject before = AppStart.cloud.sale(billno);
        // Keys 2 and 0 enter 20 for the 18.0 bill; the upload still records 18.0 as rramt.
        AppStart.click(sell, R.id.key2_btn);
        AppStart.click(sell, R.id.key0_btn);
        AppStart.click(sell, R.id.payment_btn);
        // The payment result is passed back to the board activity, after which the table's master
        // row and dish lines are gone.
        AppStart.returnResult(main, sell);
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select * from t_sale_master where id = ?", a1).isEmpty()));
        assertTrue(Board.dishes(a1).isEmpty());
        JSONObject sale = Board.uploaded(billno, before);
        // The single string joins table number, rramt and the first payment's name, so a wrong
        // field shows up in one failure message.
        assertEquals("A1 18.0 现金", sale.getString("tableno") + " " + sale.getDouble("rramt") + " " + sale.getJSONArray("paymentList").getJSONObject(0).getString("payname"));

        // clear a table opened without dishes
        Object a2 = Board.openTable(main, "A2", 2);
        // Other functions is pressed before picking A2 and the delete-or-switch button; with no
        // dishes, the confirmation clears the table rather than opening the switch dialog.
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "A2");
        AppStart.click(main, R.id.deleteTableOrChangeTableButton);
        Board.click(Board.shown(BoiteSureDialog.class).findViewById(R.id.btn_table_sure));
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select * from t_sale_master where id = ?", a2).isEmpty()));
        // The tip line names the cleared table.
        assertEquals("A2已消台", AppStart.text(main, R.id.boiteTipsTextView));

        // switch a table with dishes to another table: the kitchen gets a transfer ticket
        Object a3 = Board.openTable(main, "A3", 2);
        Board.table(main, "A3");
        Board.orderDish(main);
        Board.dish(main, "Dumplings");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.tiles(main).contains("A3 占 ￥22.0")));
        // The print length taken here limits the kitchen ticket search to output sent by the
        // switch.
        int printed = Board.device("pc-print.txt").length();
        Board.table(main, "A3");
        AppStart.click(main, R.id.deleteTableOrChangeTableButton);
        Board.pick(Board.shown(SwitchTableDialog.class), "R1");
        Board.click(AppStart.dialog().findViewById(R.id.btn_sure));
        // The switch keeps the same master row and only rewrites its tableno, so A3's bill key now
        // reads R1.
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select tableno from t_sale_master where id = ?", a3).get(0).get("tableno").equals("R1")));
        // R1 takes over the 22.0 amount, while A3 shows no mark and no amount.
        assertTrue(Board.await(() -> Board.tiles(main).contains("R1 占 ￥22.0") && Board.tiles(main).contains("A3  ")));
        assertEquals("[A3]转到[R1]转台成功！", AppStart.text(main, R.id.boiteTipsTextView));
        assertTrue(Board.await(() -> Board.tickets(printed, "PrintKitChenSocekt").contains("\"PrintRemark\":\"[A3]转到[R1]\"")));
    }
}
