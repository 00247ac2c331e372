package com.example.bycloudrestaurant.tables;

import android.app.Activity;
import android.app.Dialog;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesProbeTest {
    @Test public void probe() throws Exception {
        Activity main = Board.open();
        Board.table(main, "A1");
        AppStart.click(main, R.id.openTableButton);
        Dialog d = AppStart.dialog();
        d.findViewById(R.id.clear_btn).performClick();
        d.findViewById(R.id.key3_btn).performClick();
        d.findViewById(R.id.btn_sure).performClick();
        AppStart.waitUntil(() -> "1".equals(Board.text(main, R.id.occupyTableNumTextView)));
        int pc = Board.device("pc-print.txt").length(), lan = Board.device("lan-printer-9101.bin").length();
        Board.table(main, "A1");
        System.out.println(AppStart.screen(main));
        AppStart.click(main, R.id.orderDishButton);
        AppStart.waitUntil(() -> false);
        System.out.println(AppStart.screen(main));
        Board.dish(main, "Fried Rice");
        Board.dish(main, "Cola");
        System.out.println(AppStart.screen(main));
        System.out.println("dialog " + AppStart.dialog() + " toast " + AppStart.toast());
        AppStart.click(main, R.id.madeOrderButton);
        AppStart.waitUntil(() -> "成功！".equals(AppStart.toast()));
        AppStart.waitUntil(() -> false);
        System.out.println("toast " + AppStart.toast());
        System.out.println(Board.rows("select * from t_sale_master"));
        System.out.println(Board.rows("select * from t_sale_detail"));
        System.out.println("PC: " + Board.device("pc-print.txt").substring(pc));
        System.out.println("LAN: " + Board.device("lan-printer-9101.bin").substring(lan));
        System.out.println(AppStart.screen(main));
    }
}
