package com.example.bycloudrestaurant.tables;

import static com.example.bycloudrestaurant.AppStart.text;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.service.QueryMasterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Table service for the tests of this package: the store server stand-in and the table board. */
class Board {
    /** From the start to the table board of the seed store in table service, with no open bills and the status poller running. */
    static Activity open() throws Exception {
        AppStart.hostsUp();
        Activity main = AppStart.loginTables();
        await(() -> com.example.bycloudrestaurant.utils.SharedPreferencesUtil.getString("CASHIER_AUTHORITY", null) != null);
        AppStart.startService(QueryMasterService.class);
        await(() -> !"0".equals(text(main, R.id.allTableNumTextView)));
        return main;
    }

    /** Opens the table with that number of guests through the open-table dialog; returns its bill's id once the board shows it occupied. */
    static Object openTable(Activity a, String name, int guests) throws Exception {
        table(a, name);
        Thread.sleep(1500); // the button takes no click within 1.5 s of the last one
        AppStart.click(a, R.id.openTableButton);
        android.app.Dialog d = shown(com.example.bycloudrestaurant.dialog.OpenTableDialog.class);
        d.findViewById(R.id.clear_btn).performClick();
        for (char c : String.valueOf(guests).toCharArray()) {
            d.findViewById(a.getResources().getIdentifier("key" + c + "_btn", "id", a.getPackageName())).performClick();
        }
        d.findViewById(R.id.btn_sure).performClick();
        await(() -> tiles(a).contains(name + " 占 "));
        return AppStart.sqlServer.rows("select id from t_sale_master where tableno = ?", name).get(0).get("id");
    }

    /** Lets the main looper and the background tasks run until the condition holds, at most 240 s (four AppStart.waitUntil rounds; other builds may load the machine). */
    static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 4; i++) {
            if (AppStart.waitUntil(done)) return true;
        }
        return false;
    }

    /** The dialog of that type once it shows. */
    static android.app.Dialog shown(Class<? extends android.app.Dialog> type) throws Exception {
        if (!await(() -> type.isInstance(AppStart.dialog()) && AppStart.dialog().isShowing())) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return AppStart.dialog();
    }

    /** The dishes of a bill on the store server: "name qty originalflag". */
    static List<String> dishes(Object masterId) throws Exception {
        List<String> l = new ArrayList<>();
        for (Map<String, Object> d : AppStart.sqlServer.rows("select * from t_sale_detail where masterid = ? order by id", masterId)) {
            l.add(d.get("productname") + " " + d.get("qty") + " " + d.get("originalflag"));
        }
        return l;
    }

    /** The sale of that bill number the cloud receives next (earlier tests may have uploaded one of the same number: before). */
    static com.alibaba.fastjson.JSONObject uploaded(String billno, com.alibaba.fastjson.JSONObject before) throws Exception {
        await(() -> AppStart.cloud.sale(billno) != null && AppStart.cloud.sale(billno) != before);
        com.alibaba.fastjson.JSONObject s = AppStart.cloud.sale(billno);
        if (s == null || s == before) throw new AssertionError("no sale " + billno + " uploaded");
        return s;
    }

    /** Clicks the tile of the table with that name on the board; an open table's bill is loaded then. */
    static void table(Activity a, String name) throws Exception {
        click(AppStart.tile(a, R.id.tableNameTextView, name));
        List<Map<String, Object>> open = AppStart.sqlServer.rows("select billno from t_sale_master where tableno = ?", name);
        if (!open.isEmpty()) await(() -> open.get(0).get("billno").equals(text(a, R.id.tv_bill)));
        // the bill is loaded by more than one task on the screen's workers: wait until they are done
        java.lang.reflect.Field f = a.getClass().getDeclaredField("executor");
        f.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor workers = (java.util.concurrent.ThreadPoolExecutor) f.get(a);
        await(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
    }

    /** The board's tiles as "name state amount", e.g. "A1 占 ￥18.0" ("A2  " for an empty table). */
    static List<String> tiles(Activity a) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.showDetailGridView);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (tile.findViewById(R.id.tableNameTextView) == null) continue;
            l.add(((TextView) tile.findViewById(R.id.tableNameTextView)).getText() + " " + ((TextView) tile.findViewById(R.id.stateTextView)).getText()
                    + " " + ((TextView) tile.findViewById(R.id.comsumeTextView)).getText());
        }
        return l;
    }

    /** Clicks the button with that text in the category strip (table types on the board, dish categories when ordering). */
    static void category(Activity a, String name) throws Exception {
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.categoryRecyclerView);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView b = (TextView) strip.getChildAt(i).findViewById(R.id.category_btn);
            if (name.equals(b.getText().toString())) {
                b.performClick();
                await(() -> true);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Clicks the picture of the dish with that name in the goods grid. */
    static void dish(Activity a, String name) throws Exception {
        click(AppStart.tile(a, R.id.tv_goods_name, name).findViewById(R.id.iv_picture));
    }

    /** The bill row of the dish with that name on the left panel. */
    static View row(Activity a, String dish) throws Exception {
        android.view.ViewGroup bill = (android.view.ViewGroup) a.findViewById(R.id.lv_bill);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < bill.getChildCount(); i++) {
                TextView t = (TextView) bill.getChildAt(i).findViewById(R.id.tv_dish_name);
                if (t != null && dish.equals(t.getText().toString())) found[0] = bill.getChildAt(i);
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + dish + " on the bill");
        return found[0];
    }

    /** Clicks the order button (点菜) of the table panel; bill rows hold buttons with the same id. */
    static void orderDish(Activity a) throws Exception {
        click(a.findViewById(R.id.orderSetLinearLayout).findViewById(R.id.orderDishButton));
        AppStart.settle(); // the bill is loaded from the store server on a worker thread
        await(() -> true);
    }

    /** Clicks the entry showing that text in a dialog (the clickable view around the text). */
    static void pick(android.app.Dialog d, String text) throws Exception {
        pick(d.getWindow().getDecorView(), text);
    }

    /** Clicks the entry showing that text under the view (the clickable view around the text). */
    static void pick(View root, String text) throws Exception {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        await(() -> {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        if (found.isEmpty()) throw new AssertionError("no " + text + " in " + root);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
    }

    static void click(View v) throws Exception {
        v.performClick();
        await(() -> true);
    }

    /** What the device stand-in wrote to its file so far (UTF-8), "" if nothing. */
    static String device(String file) throws Exception {
        java.io.File f = com.example.standin.DeviceFiles.file(file);
        return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8) : "";
    }

    /** The PC print service's tickets of that method (one JSON a line) sent after the first `from` characters of pc-print.txt. */
    static String tickets(int from, String method) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String line : device("pc-print.txt").substring(from).split("\n")) {
            if (line.endsWith("\"MethodName\":\"" + method + "\"}")) sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
