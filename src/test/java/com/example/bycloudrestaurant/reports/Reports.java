package com.example.bycloudrestaurant.reports;

import static com.example.bycloudrestaurant.AppStart.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the report tests share: the counter store on a Posin terminal, sales rung up on it, the screens of its "More" panel. */
class Reports {
    static final String RECEIPTS = "posin-printer.txt", KITCHEN = "lan-printer-9101.bin";
    static Activity main;
    static final Map<String, Long> marks = new HashMap<String, Long>();

    /** From the start to the counter store's main screen (receipts go to the Posin printer file). */
    static Activity open() throws Exception {
        businessDay();
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        main = AppStart.login();
        PrintDev.reload(main);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        assertTrue(AppStart.waitUntil(() -> grid.getChildCount() > 0 && !AppStart.dialog().isShowing()));
        mark();
        return main;
    }

    /** The store's business day runs from midnight to midnight (settings: business hours), so the day's reports hold every sale of the test. */
    static void businessDay() {
        SharedPreferencesUtil.putString("OFFICE_HOURS", "00:00");
        SharedPreferencesUtil.putString("OFFICE_HOURS_END", "00:00");
    }

    /** Remembers the length of the printer files, to read what arrives after. */
    static void mark() {
        for (String f : new String[]{RECEIPTS, KITCHEN}) marks.put(f, AppStart.mark(f));
    }

    /** Rings up the dishes (codes typed into the search field, as a scanner does) and takes the exact total in cash: the bill number. */
    static String sell(String... codes) throws Exception {
        String billno = ring(codes);
        AppStart.click(main, R.id.pay10Button);
        assertTrue(AppStart.waitUntil(() -> !billno.equals(text(main, R.id.tv_bill))));
        return billno;
    }

    /** Rings up the dishes on the main screen: the number of the bill they are on. */
    static String ring(String... codes) {
        for (String code : codes) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            EditText search = (EditText) main.findViewById(R.id.et_search);
            search.setText(code);
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            idle();
        }
        return text(main, R.id.tv_bill);
    }

    /** When the bill was paid (its first pay-way row). */
    static String paidAt(String billno) {
        String id = new SaleDB(app()).getMasterID(billno);
        return new PayDB(app()).getTypePayDetail(id).get(0).createtime;
    }

    /** Opens the "More" panel if it is closed, clicks the button, and builds the screen it starts. */
    static Activity more(int button) throws Exception {
        if (main.findViewById(R.id.menu_item_layout).getVisibility() != View.VISIBLE) AppStart.click(main, R.id.btn_other);
        AppStart.click(main, button);
        return AppStart.next(AppStart.waitForStart());
    }

    /** What the printer file got since the last mark, in the printers' charset. */
    static String printed(String file) throws Exception {
        return AppStart.since(file, marks.get(file));
    }

    /** The rows of a list as the screen binds them. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The row of the list whose view with that id shows that text, clicked as the user does. */
    static View click(ListView list, int id, String shown) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i);
            if (shown.equals(text(v, id))) {
                v.performClick();
                idle();
                return v;
            }
        }
        throw new AssertionError(shown + " not listed");
    }

    /** The dialog of that class shown last and still showing. */
    static <T extends Dialog> T shown(Class<T> type) {
        idle();
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        }
        return null;
    }

    /** The texts of a view tree, for messages. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
