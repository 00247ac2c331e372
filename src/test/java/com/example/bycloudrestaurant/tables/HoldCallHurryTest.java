package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Hold an order and call it up, hurry a placed dish, hold one dish and call it up. */
@RunWith(RobolectricTestRunner.class)
public class HoldCallHurryTest {
    @Test public void holdCallUpAndHurry() throws Exception {
        Activity main = Board.open();
        Object bill = Board.openTable(main, "A1", 2);

        // hold the whole order: the table shows parked, the kitchen gets a held ticket
        int printed = Board.device("pc-print.txt").length();
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.dish(main, "Fried Rice");
        AppStart.click(main, R.id.pendingOrderButton);
        assertTrue(Board.await(() -> flags(bill).equals(Arrays.asList("Fried Rice hold"))));
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 挂 ￥18.0")));
        assertTrue(Board.await(() -> Board.tickets(printed, "PrintKitChenSocekt").contains("\"HangDishFlag\":1")));
        assertEquals(1, JSON.parseObject(Board.tickets(printed, "PrintKitChenSocekt").split("\n")[0]).getJSONArray("Data")
                .getJSONObject(0).getJSONObject("SaleMasterInfo").getIntValue("HangDishFlag"));

        // call it up
        Board.table(main, "A1");
        Board.orderDish(main);
        AppStart.click(main, R.id.callOrderButton);
        assertTrue(Board.await(() -> flags(bill).equals(Arrays.asList("Fried Rice hold call"))));
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ￥18.0")));

        // hurry the placed dish
        int hurried = Board.device("pc-print.txt").length();
        Board.table(main, "A1");
        Board.orderDish(main);
        Board.click(Board.row(main, "Fried Rice").findViewById(R.id.pressFoodButton));
        Thread.sleep(1000);
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> flags(bill).equals(Arrays.asList("Fried Rice hold call hurry"))));
        // the PC print service gets the dish marked hurried (its kitchen passes take new, held or called dishes only)
        assertTrue(Board.await(() -> Board.tickets(hurried, "PrintLabelSocekt").contains("\"HurryFlag\":1")));

        // hold one new dish, then call that dish up
        Board.table(main, "A1");
        Board.orderDish(main);
        Thread.sleep(600);
        Board.dish(main, "Dumplings");
        Board.click(Board.row(main, "Dumplings").findViewById(R.id.hangDishesButton));
        Thread.sleep(1000);
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> flags(bill).contains("Dumplings hold")));
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 挂 ￥40.0")));

        Board.table(main, "A1");
        Board.orderDish(main);
        Board.click(Board.row(main, "Dumplings").findViewById(R.id.orderDishButton));
        Thread.sleep(1000);
        AppStart.click(main, R.id.madeOrderButton);
        assertTrue(Board.await(() -> flags(bill).contains("Dumplings call")));
        assertTrue(Board.await(() -> Board.tiles(main).contains("A1 占 ￥40.0")));
    }

    /** Each dish of the bill with its hold, call-up and hurry marks. */
    static List<String> flags(Object bill) throws Exception {
        List<String> l = new java.util.ArrayList<>();
        for (Map<String, Object> d : AppStart.sqlServer.rows("select * from t_sale_detail where masterid = ? order by id", bill)) {
            l.add(d.get("productname") + (d.get("hangdishflag").equals(1) ? " hold" : "") + (d.get("calldishflag").equals(1) ? " call" : "")
                    + (d.get("hurryflag").equals(1) ? " hurry" : ""));
        }
        return l;
    }
}
