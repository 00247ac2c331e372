package com.example.bycloudrestaurant.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The way to the payment screen and back: a bill on the main screen, btn_checkout, the result. */
class Till {
    static Activity main;
    static Map<String, Long> marks = new HashMap<String, Long>();
    static java.util.Set<Object> uploaded;

    /** The counter store's main screen on a Posin terminal (its printer, drawer and display are stand-in files). */
    static Activity open() throws Exception {
        return open("1001", "123456");
    }

    static Activity open(String user, String password) throws Exception {
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        AppStart.hostsUp();
        SharedPreferencesUtil.putString("MACHSERIAL", AppStart.SERIAL);
        AppStart.cloud.bindMachine(101, AppStart.SERIAL);
        Activity login = AppStart.launch();
        ((TextView) login.findViewById(R.id.et_store_num)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        main = AppStart.enterMain();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        AppStart.waitUntil(() -> grid.getChildCount() > 0);
        for (String f : new String[]{"posin-printer.txt", "posin-drawer.txt", "posin-display.txt", "lan-printer-9101.bin"}) {
            marks.put(f, AppStart.mark(f));
        }
        return main;
    }

    /** Taps the dishes on the main screen's grid, then btn_checkout: the payment screen. */
    static Activity checkout(String... dishes) throws Exception {
        uploaded = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());
        uploaded.addAll(AppStart.cloud.sales());
        for (String d : dishes) dish(d).findViewById(R.id.iv_picture).performClick();
        AppStart.click(main, R.id.btn_checkout);
        return AppStart.next(AppStart.waitForStart());
    }

    static View dish(String name) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            if (name.equals(((TextView) c.findViewById(R.id.tv_goods_name)).getText().toString())) return c;
        }
        throw new AssertionError("no dish " + name);
    }

    /** Types on the payment screen's keypad. */
    static void keys(Activity sell, String digits) {
        int[] ids = {R.id.key0_btn, R.id.key1_btn, R.id.key2_btn, R.id.key3_btn, R.id.key4_btn,
                R.id.key5_btn, R.id.key6_btn, R.id.key7_btn, R.id.key8_btn, R.id.key9_btn};
        for (char c : digits.toCharArray()) AppStart.click(sell, c == '.' ? R.id.keypoint_btn : ids[c - '0']);
    }

    static String billno(Activity sell) {
        return sell.getIntent().getStringExtra("billno");
    }

    /** The pay-way rows saved with the sale of that bill (a mobile pay adds its own suffix to the bill number). */
    static ArrayList<PaymentBean> payRows(String billno) {
        android.database.Cursor c = new SaleDB(RuntimeEnvironment.getApplication()).getConnection()
                .rawQuery("select id from t_sale_master where billno like ?", new String[]{billno + "%"});
        String id = c.moveToFirst() ? c.getString(0) : "0";
        c.close();
        return new PayDB(RuntimeEnvironment.getApplication()).getTypePayDetail(id);
    }

    /** The sale of that bill uploaded since checkout() (other tests upload bills of the same number), or null. */
    static com.alibaba.fastjson.JSONObject sale(String billno) {
        for (com.alibaba.fastjson.JSONObject s : AppStart.cloud.sales()) {
            if (s.getString("billno").startsWith(billno) && !uploaded.contains(s)) return s;
        }
        return null;
    }

    static PaymentBean payRow(String billno, String payname) {
        for (PaymentBean p : payRows(billno)) if (payname.equals(p.payname)) return p;
        throw new AssertionError("no pay row " + payname + " in " + billno);
    }

    /** Like AppStart.waitUntil, with the main looper's clock running as the real one does (delayed posts run). */
    static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** What a device stand-in received since open(). */
    static String device(String name) throws Exception {
        return AppStart.since(name, marks.get(name));
    }
}
