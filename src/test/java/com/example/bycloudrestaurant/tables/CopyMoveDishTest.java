package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.CopyDishDialog;
import com.example.bycloudrestaurant.dialog.FoodSwitchTableDialog;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Arrays;

/** Copy a table's dishes to another table, then move a dish to it; both tickets go to the kitchen printer. */
@RunWith(RobolectricTestRunner.class)
public class CopyMoveDishTest {
    @Test public void copyThenMoveDishes() throws Exception {
        AppStart.hostsUp();
        // the kitchen ticket of a copy or move names its table by number: a table with a numeric code
        JSONObject b5 = JSONObject.parseObject("{id: 5, sid: 101, spid: 100, code: '5', name: 'B5', typeid: 1, person: 4, stopflag: 0, operid: 1, saleid: 0, tableStatus: 0, amt: 0, status: 1}");
        AppStart.cloud.rows("t_table_info").add(b5);
        Activity main;
        try {
            main = Board.open();
        } finally {
            AppStart.cloud.rows("t_table_info").remove(b5);
        }
        Object a1 = Board.openTable(main, "A1", 2);
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ￥18.0")));

        // copy to the free table B5, which is opened on the way, with a kitchen ticket
        long kitchen = DeviceFiles.file("lan-printer-9101.bin").length();
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "A1");
        AppStart.click(main, R.id.copyDishButton);
        Dialog copy = Board.shown(CopyDishDialog.class);
        Board.pick(copy.findViewById(R.id.tablesRecyclerView), "B5");
        Board.click(Board.shown(BoiteSureDialog.class).findViewById(R.id.btn_table_sure));
        // B5 is open and stands among the tables to copy to (the dialog adds it once the open bill is in)
        assertTrue(Board.await(() -> ((RecyclerView) copy.findViewById(R.id.tableShowRecyclerView)).getAdapter().getItemCount() == 1));
        Board.click(copy.findViewById(R.id.check_is_print));
        Board.click(copy.findViewById(R.id.btn_sure));
        Object b5bill = AppStart.sqlServer.rows("select id from t_sale_master where tableno = '5'").get(0).get("id");
        assertTrue(Board.await(() -> Board.dishes(b5bill).equals(Arrays.asList("Fried Rice 1.00 0"))));
        assertTrue(Board.await(() -> kitchen(kitchen).contains("Fried Rice")));
        assertEquals(Arrays.asList("Fried Rice 1.00 0"), Board.dishes(a1));
        assertTrue(Board.await(() -> Board.tiles(main).contains("B5 占 ￥18.0")));

        // move A1's dish to B5, with a transfer ticket
        long moved = DeviceFiles.file("lan-printer-9101.bin").length();
        AppStart.click(main, R.id.otherFunctionButton);
        Board.table(main, "A1");
        AppStart.click(main, R.id.dishChangeTableButton);
        Dialog move = Board.shown(FoodSwitchTableDialog.class);
        Board.pick(move.findViewById(R.id.foodShowRecyclerView), "Fried Rice");
        Board.pick(move.findViewById(R.id.tablesRecyclerView), "B5");
        Board.click(move.findViewById(R.id.check_is_print));
        Board.click(move.findViewById(R.id.btn_sure));
        assertTrue(Board.await(() -> Board.dishes(a1).isEmpty()));
        assertEquals(Arrays.asList("Fried Rice 1.00 0", "Fried Rice 1.00 0"), Board.dishes(b5bill));
        assertTrue(Board.await(() -> kitchen(moved).contains("1个菜品从[A1]转到[B5]")));
        assertTrue(Board.await(() -> Board.tiles(main).containsAll(Arrays.asList("A1 占 ", "B5 占 ￥36.0"))));
    }

    /** What the kitchen printer received since that many bytes, in the printers' charset. */
    static String kitchen(long from) throws Exception {
        byte[] b = Files.readAllBytes(DeviceFiles.file("lan-printer-9101.bin").toPath());
        return new String(b, (int) from, b.length - (int) from, DeviceFiles.CHARSET);
    }
}
