package com.example.bycloudrestaurant.devices;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.service.QueryMasterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevTablesProbeTest {
    static View find(Activity a, int id, String name) throws Exception {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.showDetailGridView);
        View[] found = new View[1];
        AppStart.waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = (TextView) grid.getChildAt(i).findViewById(id);
                if (t != null && name.equals(t.getText().toString())) found[0] = grid.getChildAt(i);
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + name);
        return found[0];
    }
    static void click(View v) throws Exception { v.performClick(); AppStart.waitUntil(() -> true); }
    static String pc(long m) throws Exception { return Devices.since("pc-print.txt", m); }
    static void p(String s) { System.out.println("PROBE " + s); }

    @Test public void probe() throws Exception {
        AppStart.hostsUp();
        Activity main = AppStart.loginTables();
        AppStart.startService(QueryMasterService.class);
        p("tables " + AppStart.waitUntil(() -> "4".equals(((TextView) main.findViewById(R.id.allTableNumTextView)).getText().toString())));
        click(find(main, R.id.tableNameTextView, "A1"));
        AppStart.click(main, R.id.openTableButton);
        Dialog d = AppStart.dialog();
        d.findViewById(R.id.clear_btn).performClick();
        d.findViewById(R.id.key3_btn).performClick();
        d.findViewById(R.id.btn_sure).performClick();
        p("open " + AppStart.waitUntil(() -> "1".equals(((TextView) main.findViewById(R.id.occupyTableNumTextView)).getText().toString())));
        long m = Devices.mark("pc-print.txt"), l = Devices.mark("lan-printer-9101.bin");
        click(find(main, R.id.tableNameTextView, "A1"));
        click(main.findViewById(R.id.orderSetLinearLayout).findViewById(R.id.orderDishButton));
        click(find(main, R.id.tv_goods_name, "Fried Rice").findViewById(R.id.iv_picture));
        Thread.sleep(600);
        click(find(main, R.id.tv_goods_name, "Dumplings").findViewById(R.id.iv_picture));
        ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.lv_bill);
        p("ROWS " + lv.getChildCount());
        click(lv.getChildAt(1).findViewById(R.id.hangDishesButton));
        AppStart.click(main, R.id.madeOrderButton);
        AppStart.waitUntil(() -> pc(m).contains("PrintKitChenSocekt"));
        Thread.sleep(2000);
        p("PC1: " + pc(m));
        p("LAN1: " + Devices.since("lan-printer-9101.bin", l));
        p("TOAST " + AppStart.toast());
        final long m2 = Devices.mark("pc-print.txt");
        click(find(main, R.id.tableNameTextView, "A1"));
        click(main.findViewById(R.id.orderSetLinearLayout).findViewById(R.id.orderDishButton));
        p("ROWS2 " + lv.getChildCount() + AppStart.screen(main));
        click(lv.getChildAt(0).findViewById(R.id.pressFoodButton));
        Thread.sleep(600);
        click(lv.getChildAt(1).findViewById(R.id.orderDishButton));
        p("TOAST " + AppStart.toast());
        Thread.sleep(1100);
        AppStart.click(main, R.id.madeOrderButton);
        AppStart.waitUntil(() -> pc(m2).contains("PrintKitChenSocekt"));
        Thread.sleep(2000);
        p("PC2: " + pc(m2));
        p("TOAST " + AppStart.toast());
    }
}
