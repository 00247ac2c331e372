package com.example.bycloudrestaurant.counter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.bean.BillOrder;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** The counter screen (mode 1) as a cashier sees it after the start. */
class Counter {

    /** From the start to the counter screen, once the first-start sync has brought the seed dishes down. */
    static MainGoodsActivity open() throws Exception {
        return open(101);
    }

    /** The sales the cloud held when the test began (bill numbers start again on each fresh device). */
    static Set<JSONObject> earlierSales;

    /** open() at the seed store with that id. */
    static MainGoodsActivity open(int sid) throws Exception {
        AppStart.hostsUp();
        earlierSales = Collections.newSetFromMap(new IdentityHashMap<JSONObject, Boolean>());
        earlierSales.addAll(AppStart.cloud.sales());
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login(sid);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        assertTrue("seed dishes shown", AppStart.waitUntil(() -> {
            idle();
            return grid.getAdapter().getItemCount() >= 9 && grid.getChildCount() > 0 && !AppStart.dialog().isShowing();
        }));
        return main;
    }

    /** Taps the picture of the dish with that name in the goods grid. */
    static void tap(MainGoodsActivity main, String name) {
        tile(main, name).findViewById(R.id.iv_picture).performClick();
        idle();
    }

    /** The tile of the dish with that name in the goods grid. */
    static View tile(MainGoodsActivity main, String name) {
        idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            View tile = at(grid, p);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_goods_name)).getText().toString())) return tile;
        }
        throw new AssertionError(name + " not in the grid: " + shown(main));
    }

    /** The grid's tile at that position, scrolled into view if need be. */
    static View at(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            grid.scrollToPosition(position);
            idle();
            holder = grid.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Taps a dish whose dialog waits for its answer in a nested main loop (AppStart.answerNestedLoop). */
    static void tapAndAnswer(MainGoodsActivity main, String name, Callable<Boolean> step) throws Exception {
        View tile = tile(main, name);
        AppStart.answerNestedLoop(() -> tile.findViewById(R.id.iv_picture).performClick(), step);
        idle();
    }

    /** The dish names the goods grid shows, in order. */
    static List<String> shown(MainGoodsActivity main) {
        idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        List<String> names = new ArrayList<>();
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            names.add(((TextView) at(grid, p).findViewById(R.id.tv_goods_name)).getText().toString());
        }
        return names;
    }

    /** The bill lines as "name x qty = total". */
    static List<String> bill(MainGoodsActivity main) {
        idle();
        List<String> lines = new ArrayList<>();
        for (BillOrder o : main.billOrders) {
            lines.add(o.goods.getName() + " x" + o.num + " = " + o.totalprice);
        }
        return lines;
    }

    /** The row of bill line n (from 0) in the bill list; each row holds its line's buttons. */
    static View row(MainGoodsActivity main, int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup bill = (ViewGroup) main.findViewById(R.id.lv_bill);
        for (int i = 0; i < bill.getChildCount(); i++) {
            TextView position = (TextView) bill.getChildAt(i).findViewById(R.id.tv_bill_position);
            if (position != null && ((n + 1) + ".").equals(position.getText().toString())) return bill.getChildAt(i);
        }
        throw new AssertionError("no bill row " + n + " shown: " + bill(main));
    }

    /** The row of the package component with that name in the bill list; its menu shows once it is clicked. */
    static View component(MainGoodsActivity main, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup bill = (ViewGroup) main.findViewById(R.id.lv_bill);
        for (int i = 0; i < bill.getChildCount(); i++) {
            TextView detail = (TextView) bill.getChildAt(i).findViewById(R.id.tv_detail_name);
            if (detail != null && name.equals(detail.getText().toString())) return bill.getChildAt(i);
        }
        throw new AssertionError("no component row " + name + " shown: " + bill(main));
    }

    /** Clicks the view with that id in the row. */
    static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /** Clicks the keypad keys of the dialog shown last (key0_btn...key9_btn, keypoint_btn), then its sure_btn. */
    static void keyIn(String digits) {
        Dialog d = shownDialog();
        for (char c : digits.toCharArray()) {
            String key = c == '.' ? "keypoint_btn" : "key" + c + "_btn";
            d.findViewById(d.getContext().getResources().getIdentifier(key, "id", d.getContext().getPackageName())).performClick();
        }
        click(d, R.id.sure_btn);
    }

    /** The sale of that bill number uploaded to the cloud in this test, once it arrives (else null). */
    static JSONObject uploaded(String billno) throws Exception {
        AppStart.waitUntil(() -> AppStart.cloud.sale(billno) != null && !earlierSales.contains(AppStart.cloud.sale(billno)));
        JSONObject sale = AppStart.cloud.sale(billno);
        return sale == null || earlierSales.contains(sale) ? null : sale;
    }

    /** The text of a view on the activity's screen. */
    static String text(android.app.Activity a, int id) {
        idle();
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog shownDialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Clicks the view with that id in the dialog shown last. */
    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /** Clicks the first view under root whose text is that text. */
    static void clickText(View root, String text) {
        View v = AppStart.find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        v.performClick();
        idle();
    }

    /** The first list under root. */
    static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView f = findList(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Lets the main looper run, with time for the next frame so new views get laid out. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
