package com.example.bycloudrestaurant.takeout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Steps the take-out tests share. */
class TakeOut {

    /** Taps the dish with that name on the main screen's dish grid. */
    static void pickDish(Activity main, String name) throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.showDetailGridView);
        AppStart.waitUntil(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            if (name.equals(((TextView) c.findViewById(R.id.tv_goods_name)).getText().toString())) {
                c.findViewById(R.id.iv_picture).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    /**
     * The bill open on the main screen goes out as a delivery order: the phone, a saved address, and the courier
     * named on one of the nine courier keys. Returns the order screen.
     */
    static Activity deliver(Activity main, String phone, String address, int courierKey, String courier) throws Exception {
        AppStart.click(main, R.id.btn_take_out);
        Activity to = next();
        ((TextView) to.findViewById(R.id.et_cus_phone)).setText(phone);
        AdapterView<?> addresses = (AdapterView<?>) to.findViewById(R.id.gv_send_address);
        AppStart.row(addresses, address).findViewById(R.id.ll_address).performClick();
        AppStart.click(to, R.id.btn_edit);
        ((TextView) to.findViewById(courierKey)).setText(courier);
        AppStart.click(to, R.id.btn_edit);
        AppStart.click(to, courierKey);
        AppStart.click(to, R.id.btn_bill);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        AppStart.returnResult(main, to);
        return to;
    }

    /**
     * Builds the activity the app started with the intent marshalled, as Android hands extras from one activity
     * to the next: the open bill's lines arrive as a copy, not as the main screen's own list.
     */
    static Activity next() throws Exception {
        return AppStart.next(AppStart.waitForStart());
    }

    /** The store's latest delivery record for the phone number. */
    static TakeOutFlowBean flow(Activity a, String phone) {
        TakeOutFlowBean last = null;
        for (TakeOutFlowBean f : new TakeOutFlowRecordDB(a).getTakeOutList(SharedPreferencesUtil.getString("STOREID", ""))) {
            if (phone.equals(f.getMobile())) last = f;
        }
        if (last == null) throw new AssertionError("no delivery record for " + phone);
        return last;
    }

    /** The local sale of the delivery record. */
    static SaleMasterBean sale(Activity a, TakeOutFlowBean flow) {
        return new SaleDB(a).getMasterInfo(flow.getMasterid() + "", SharedPreferencesUtil.getString("STOREID", ""));
    }

    /** Whether the back office got the sale with that bill number after the first n sales it held. */
    static boolean uploaded(int n, String billno) {
        return AppStart.cloud.sales().stream().skip(n).anyMatch(s -> billno.equals(s.getString("billno")));
    }

    /** The receipt printer on the serial port, as the print settings save it. */
    static void serialReceiptPrinter() {
        SharedPreferencesUtil.putString("SYS_COM_PRINT_PORT", "/dev/ttyS1");
        SharedPreferencesUtil.putString("SYS_COM_PRINT_BAUDRATE", "115200");
    }

    /** The sizes of the device files now, to read what the devices get from here on. */
    static Map<String, Long> mark() {
        Map<String, Long> m = new HashMap<>();
        for (File f : DeviceFiles.dir().listFiles()) m.put(f.getName(), f.length());
        return m;
    }

    /** The text the device file got since the mark. */
    static String printed(Map<String, Long> mark, String file) throws Exception {
        return AppStart.since(file, mark.getOrDefault(file, 0L));
    }

    /** The text every device but the kitchen printer got since the mark (the receipt printer's port is opened once a run). */
    static String receipts(Map<String, Long> mark) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (File f : DeviceFiles.dir().listFiles()) {
            if (!f.getName().startsWith("lan-printer")) sb.append(printed(mark, f.getName()));
        }
        return sb.toString();
    }
}
