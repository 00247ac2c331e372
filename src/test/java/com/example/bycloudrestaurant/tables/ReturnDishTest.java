/*
 * Drives two bill changes on table A1 through the table board and checks each one against the
 * store server's rows, the kitchen print output and the board tiles. The first test places one
 * Fried Rice, then returns it with a reason, so the bill gains a second, negative line. The second
 * test changes the guest count and the waiter through the change dialog, then changes the count
 * again by typing it into the field. Both tests open A1 for 2 guests first and use the bill key
 * that call returns in every query.
 */
package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.ChangePeopleNumDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Return a placed dish; change the guest count and the waiter of an open table. */
@RunWith(RobolectricTestRunner.class)
public class ReturnDishTest {
    /**
     * Board.await polls, so the first assertion holds once the saved bill shows exactly one line.
     */
    @Test public void returnPlacedDish() throws Exception {
        Activity main = Board.open();
        Object bill = Board.openTable(main, "A1", 2);
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.dishes(bill).size() == 1));

        // the placed dish goes back with a reason: a negative line, saved and sent to the kitchen with the next order
        int printed = Board.device("pc-print.txt").length();
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.click(Board.row(main, "Fried Rice").findViewById(R.id.btn_del));
        Dialog sure = Board.shown(BoiteSureDialog.class);
        // The delete asks for confirmation, then shows a reason list. The second callback runs
        // until it returns true: it returns false while the list has fewer than two rows, then
        // taps the second row (index 1), whose reason is later read back as "Too slow".
        AppStart.answerNestedLoop(() -> sure.findViewById(R.id.btn_table_sure).performClick(), () -> {
            RecyclerView reasons = (RecyclerView) AppStart.dialog().findViewById(R.id.choiceSpecRecyclerView);
            if (reasons == null || reasons.getChildCount() < 2) return false;
            reasons.getChildAt(1).findViewById(R.id.choiceSpecLinearLayout).performClick();
            return true;
        });
        Thread.sleep(1000);
        AppStart.click(main, R.id.madeOrderButton);
        // The return adds a line rather than editing the first one: the bill keeps "Fried Rice
        // 1.00 0" and gains "Fried Rice -1.00 0", in that order.
        assertTrue(Board.await(() -> Board.dishes(bill).equals(Arrays.asList("Fried Rice 1.00 0", "Fried Rice -1.00 0"))));
        // Only the negative line carries the reason, so the query filters on qty < 0 and reads the
        // first row.
        assertEquals("Too slow", AppStart.sqlServer.rows("select retirereason from t_sale_detail where masterid = ? and qty < 0", bill).get(0).get("retirereason"));
        // Board.tickets reads only the kitchen output past the length taken before the return, so
        // it sees just the ticket this return sends.
        assertTrue(Board.await(() -> Board.tickets(printed, "PrintKitChenSocekt").contains("\"Qty\":-1.0")));
        // With 1 and -1 netting to zero, the tile drops its amount but keeps the occupied mark, so
        // the table is still taken.
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ")));
    }

    /**
     * Clearing first makes key 5 the whole new count, which the master row then holds.
     */
    @Test public void changeGuestCountAndWaiter() throws Exception {
        Activity main = Board.open();
        Object bill = Board.openTable(main, "A1", 2);
        Board.table(main, "A1");
        AppStart.click(main, R.id.customerNumEditText);
        Dialog change = Board.shown(ChangePeopleNumDialog.class);
        change.findViewById(R.id.clear_btn).performClick();
        change.findViewById(R.id.key5_btn).performClick();
        change.findViewById(R.id.operatorEditText).performClick();
        // The waiter picker opens as a popup window, so its list is taken from the latest popup
        // Robolectric recorded for the application.
        ListView waiters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < waiters.getCount(); i++) {
            // The loop does not stop at the first match, so every row whose item equals "Cashier"
            // gets a click.
            if ("Cashier".equals(waiters.getItemAtPosition(i))) waiters.performItemClick(null, i, i);
        }
        change.findViewById(R.id.btn_sure).performClick();
        assertTrue(Board.await(() -> "修改人数成功！".equals(AppStart.toast())));
        assertEquals(5, AppStart.sqlServer.rows("select personnum from t_sale_master where id = ?", bill).get(0).get("personnum"));
        // The guest count and the serve id both land on the same master row, found by the bill key
        // from openTable.
        assertEquals(2, AppStart.sqlServer.rows("select serveid from t_sale_master where id = ?", bill).get(0).get("serveid"));

        // or type the count into the field and press Enter
        EditText guests = (EditText) main.findViewById(R.id.customerNumEditText);
        guests.setText("6");
        // Only an ACTION_DOWN of Enter is sent; the await checks that this key press alone saves 6
        // to personnum.
        guests.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Board.await(() -> AppStart.sqlServer.rows("select personnum from t_sale_master where id = ?", bill).get(0).get("personnum").equals(6)));
    }
}
