/*
 * Checks the JSON tickets that table service writes, one per line, to the PC print file. A table
 * is opened for two, then three order rounds and a pre-bill are sent, and after each the test
 * marks the file and turns the lines written since into "method kind [dishes]" strings with
 * tickets. orderAt opens a table's bill, row finds a button on a visible bill row and click taps a
 * view; each of these ends in waitUntil before the next step. The rounds build on each other: the
 * hurry and call-up act on the rows of the first round, and the pre-bill prices both dishes.
 */
package com.example.bycloudrestaurant.devices;

import static com.example.bycloudrestaurant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.service.QueryMasterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Table service sends its tickets as JSON to the PC print service when the waiter orders: a label ticket with all lines
 * (kind 7 when a dish is hurried) and kitchen passes by kind (0 order, 4 hold, 5 call-up); with machine type "PC打印" the
 * pre-bill receipt too.
 */
@RunWith(RobolectricTestRunner.class)
public class PcPrintTest {
    @Test public void ticketsOfEachKindInTableService() throws Exception {
        final Activity main = AppStart.loginTables();
        AppStart.startService(QueryMasterService.class);
        // The service reports the tables; the test goes on once all four are counted.
        AppStart.waitUntil(() -> "4".equals(text(main, R.id.allTableNumTextView)));
        // The print type is chosen before any order, so every ticket below is written as JSON to
        // the PC print file.
        Devices.choose(Devices.printSettings(main), R.id.print_machtype, "PC打印");
        click(AppStart.tile(main, R.id.tableNameTextView, "A1"));
        AppStart.click(main, R.id.openTableButton);
        Dialog open = AppStart.dialog();
        // The dialog's keys are used as a cashier would: clear the field, key 2, confirm; the
        // occupied count then rises to 1.
        open.findViewById(R.id.clear_btn).performClick();
        open.findViewById(R.id.key2_btn).performClick();
        open.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppStart.waitUntil(() -> "1".equals(text(main, R.id.occupyTableNumTextView))));

        // order Fried Rice, and Dumplings held back
        long mark = AppStart.mark("pc-print.txt");
        orderAt(main, "A1");
        click(AppStart.tile(main, R.id.tv_goods_name, "Fried Rice").findViewById(R.id.iv_picture));
        // The two taps are kept apart in real time, as are the later taps below.
        Thread.sleep(600);
        click(AppStart.tile(main, R.id.tv_goods_name, "Dumplings").findViewById(R.id.iv_picture));
        // Holding the second row (Dumplings) puts it on the kind-4 kitchen pass instead of the
        // kind-0 one.
        click(row(main, 1, R.id.hangDishesButton));
        AppStart.click(main, R.id.madeOrderButton);
        // One round gives four tickets: the label with every line, then a kitchen pass for kinds
        // 0, 4 and 5, each sent even when its list is empty.
        assertEquals("[PrintLabelSocekt 0 [Fried Rice, Dumplings], PrintKitChenSocekt 0 [Fried Rice], PrintKitChenSocekt 4 [Dumplings], "
                + "PrintKitChenSocekt 5 []]", tickets(mark, 4).toString());

        // hurry Fried Rice, call up Dumplings
        mark = AppStart.mark("pc-print.txt");
        orderAt(main, "A1");
        // Hurrying the first row marks the whole label ticket as kind 7 for this round.
        click(row(main, 0, R.id.pressFoodButton));
        Thread.sleep(600);
        // Calling up the held Dumplings puts them on the kind-5 pass.
        click(row(main, 1, R.id.orderDishButton));
        Thread.sleep(1100);
        AppStart.click(main, R.id.madeOrderButton);
        assertEquals("[PrintLabelSocekt 7 [Fried Rice, Dumplings], PrintKitChenSocekt 0 [], PrintKitChenSocekt 4 [], "
                + "PrintKitChenSocekt 5 [Dumplings]]", tickets(mark, 4).toString());
        // The first line of this round is the label ticket.
        String hurried = AppStart.since("pc-print.txt", mark).split("\n")[0];
        // HurryFlag 1 must appear exactly once (two pieces after the split) and before Fried Rice,
        // so only the hurried dish carries the flag.
        assertTrue(hurried, hurried.indexOf("\"HurryFlag\":1") < hurried.indexOf("Fried Rice") && hurried.split("\"HurryFlag\":1").length == 2);

        // the pre-bill goes to the PC print service as a receipt
        mark = AppStart.mark("pc-print.txt");
        click(AppStart.tile(main, R.id.tableNameTextView, "A1"));
        AppStart.click(main, R.id.prePrintButton);
        String sent = tickets(mark, 1).toString();
        assertTrue(sent, sent.startsWith("[PrintPaymentScock ") && sent.endsWith(" [Fried Rice, Dumplings]]"));
        // The pre-bill is a single line, so the whole text since the mark is parsed as one JSON
        // object.
        JSONObject receipt = JSON.parseObject(AppStart.since("pc-print.txt", mark).trim()).getJSONArray("Data").getJSONObject(0);
        assertEquals(1, receipt.getIntValue("IsPrePrint"));
        // Fried Rice 18.00 plus Dumplings 22.00 gives the 40.00 due.
        assertEquals(40.0, receipt.getDoubleValue("RRAmt"), 0);

        // a Lunch Set whose Fried Rice is made less spicy: in the kitchen pass only that component carries the practice
        mark = AppStart.mark("pc-print.txt");
        orderAt(main, "A1");
        click(AppStart.tile(main, R.id.tv_goods_name, "Lunch Set").findViewById(R.id.iv_picture));
        click(AppStart.dialog().findViewById(R.id.btn_sure));
        ExpandableListView bill = (ExpandableListView) main.findViewById(R.id.lv_bill);
        View friedRice = null;
        // The component rows are searched by name; if more than one row shows Fried Rice, the last
        // one found wins.
        for (int i = 0; i < bill.getChildCount(); i++) {
            View detail = bill.getChildAt(i).findViewById(R.id.tv_detail_name);
            if (detail != null && "Fried Rice".equals(((android.widget.TextView) detail).getText().toString())) friedRice = bill.getChildAt(i);
        }
        click(friedRice.findViewById(R.id.btn_detail_practice));
        click(AppStart.find(AppStart.dialog().getWindow().getDecorView(), "Less Spicy"));
        click(AppStart.dialog().findViewById(R.id.btn_save));
        AppStart.click(main, R.id.madeOrderButton);
        // All four tickets are awaited; the second line is then the kind-0 kitchen pass that
        // carries the new set.
        tickets(mark, 4);
        JSONArray kitchen = JSON.parseObject(AppStart.since("pc-print.txt", mark).split("\n")[1]).getJSONArray("Data").getJSONObject(0).getJSONArray("SaleDetailList");
        List<String> memos = new ArrayList<>();
        for (int i = 0; i < kitchen.size(); i++) memos.add(kitchen.getJSONObject(i).getString("ProductID") + ":" + kitchen.getJSONObject(i).getJSONArray("SaleMemoList").size());
        assertEquals("[6:1, 1:1, 4:0]", memos.toString()); // Lunch Set, its Fried Rice, its Cola: practices on each line
    }

    /** The tickets sent since the mark (once there are that many), as "method kind [dishes]". */
    static List<String> tickets(final long mark, final int count) throws Exception {
        // A count of lines alone is not enough: the text must also end in a newline, so the last
        // ticket has been written in full.
        AppStart.waitUntil(() -> AppStart.since("pc-print.txt", mark).split("\n").length >= count && AppStart.since("pc-print.txt", mark).endsWith("\n"));
        List<String> l = new ArrayList<>();
        for (String line : AppStart.since("pc-print.txt", mark).split("\n")) {
            // Splitting can leave empty pieces, which hold no ticket.
            if (line.isEmpty()) continue;
            JSONObject t = JSON.parseObject(line), data = t.getJSONArray("Data").getJSONObject(0);
            List<String> dishes = new ArrayList<>();
            JSONArray details = data.getJSONArray("SaleDetailList");
            for (int i = 0; i < details.size(); i++) dishes.add(details.getJSONObject(i).getString("ProductName"));
            // E.g. a label ticket for two dishes in the first round reads "PrintLabelSocekt 0
            // [Fried Rice, Dumplings]".
            l.add(t.getString("MethodName") + " " + data.getJSONObject("SaleMasterInfo").getIntValue("ProdChgFlag") + " " + dishes);
        }
        return l;
    }

    static void orderAt(Activity main, String table) throws Exception {
        click(AppStart.tile(main, R.id.tableNameTextView, table));
        // The order button is looked up inside orderSetLinearLayout, because the bill rows use the
        // same id for calling up a dish.
        click(main.findViewById(R.id.orderSetLinearLayout).findViewById(R.id.orderDishButton));
        AppStart.settle(); // the bill is loaded from the store server on a worker thread
        AppStart.waitUntil(() -> true);
    }

    static View row(Activity main, int n, int button) {
        // getChildAt counts only the rows now on screen, so n is a position among the visible
        // rows.
        return ((ExpandableListView) main.findViewById(R.id.lv_bill)).getChildAt(n).findViewById(button);
    }

    static void click(View v) throws Exception {
        v.performClick();
        // waitUntil with a condition that holds at once is run after every tap, before the next
        // step.
        AppStart.waitUntil(() -> true);
    }
}
