/*
 * Drives the kitchen-printer part of the settings screen from start to finish. It adds a printer
 * through its dialog, renames it from its list row, maps the Drinks category to it in the relation
 * dialog, then uploads and checks both cloud tables. The cloud's t_print_info and t_print_product
 * rows are copied before any step and put back in finally, so a failed assertion still leaves the
 * cloud as it was for later tests.
 */
package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Kitchen printers on the main machine: add, edit, map a category to a printer, upload both tables. */
@RunWith(RobolectricTestRunner.class)
public class KitchenPrinterTest {

    @Test public void addEditMapAndUploadAKitchenPrinter() throws Exception {
        // The suffix is nanoTime mod 100000 (0 to 99999), so the name differs from printers left
        // by earlier runs; the list and database lookups below match on the exact name.
        String name = "Bar " + System.nanoTime() % 100000;
        SettingActivity settings = Settings.open();
        // Each snapshot is a new list, because the live row lists are cleared in finally before
        // the copies are added back.
        List<JSONObject> printers = new ArrayList<>(AppStart.cloud.rows("t_print_info"));
        List<JSONObject> mapping = new ArrayList<>(AppStart.cloud.rows("t_print_product"));
        try {
            AppStart.click(settings, R.id.btn_cook);
            AppStart.click(settings, R.id.btn_add_print);
            Dialog add = Settings.shownDialog();
            type(add, R.id.et_print_name, name);
            // "127.0.0" has only three parts, so confirming is refused with a toast and the dialog
            // stays open; only the address is then corrected.
            type(add, R.id.et_ip_address, "127.0.0");
            type(add, R.id.et_ip_port, "9101");
            Settings.click(add, R.id.btn_sure);
            assertEquals("请输入正确的IP地址", AppStart.toast());
            assertTrue(add.isShowing());
            type(add, R.id.et_ip_address, "127.0.0.1");
            Settings.click(add, R.id.btn_sure);
            assertFalse(add.isShowing());

            View list = settings.findViewById(R.id.lv_printer);
            Settings.click(row(list, name).findViewById(R.id.tv_print_edit));
            Dialog edit = Settings.shownDialog();
            type(edit, R.id.et_print_name, name + " 2");
            Settings.click(edit, R.id.btn_sure);
            PrintInfoBean bar = null;
            // The last printer of store "101" with the new name wins; bar stays null if the rename
            // never reached the database.
            for (PrintInfoBean p : new PrintInfoDB(settings).getPrintInfoList("101")) if ((name + " 2").equals(p.getName())) bar = p;
            assertNotNull(bar);
            assertEquals("127.0.0.1", bar.getIp());
            assertNotNull(row(list, name + " 2"));

            AppStart.click(settings, R.id.btn_print_relation);
            Dialog rela = Settings.shownDialog();
            Settings.click(rela, R.id.btn_add_rela);
            // Adding a relation before any printer is chosen is refused with a toast.
            assertEquals("请选择相应打印机", AppStart.toast());
            Settings.clickText(rela.findViewById(R.id.gv_printer), name + " 2");
            Settings.clickText(rela.findViewById(R.id.gv_rela_catgory), "Drinks");
            Settings.click(rela, R.id.btn_add_rela);
            boolean mapped = false;
            // |= keeps a match found in any row; the Drinks pick is expected to give a row with
            // product id 2 for the renamed printer.
            for (PrintDishBean d : new PrintDishDB(settings).getAllPrintDish("101")) mapped |= d.getPrinterid() == bar.getId() && d.getProductid() == 2;
            assertTrue(mapped);
            Settings.click(rela, R.id.btn_add_rela_close);

            AppStart.click(settings, R.id.uploadDataButton);
            Settings.click(Settings.shownDialog(), R.id.sure_btn);
            assertTrue(AppStart.waitUntil(() -> "上传成功！".equals(AppStart.toast())));
            // Copied to a local so the lambda below can use it.
            int id = bar.getId();
            // has compares both values as strings, so the int id and 2 match values stored as text
            // or as numbers.
            assertTrue(AppStart.waitUntil(() -> has(AppStart.cloud.rows("t_print_product"), "printerid", id, "productid", 2)));
            assertTrue(has(AppStart.cloud.rows("t_print_info"), "id", id, "port", "9101"));
        } finally {
            // Clearing and refilling the same list objects keeps every reference held by the cloud
            // valid.
            AppStart.cloud.rows("t_print_info").clear();
            AppStart.cloud.rows("t_print_info").addAll(printers);
            AppStart.cloud.rows("t_print_product").clear();
            AppStart.cloud.rows("t_print_product").addAll(mapping);
        }
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** The printer list's row showing that printer name. */
    static View row(View list, String name) {
        // Runs pending main-looper work first, so rows added or renamed by the dialog are laid
        // out.
        Settings.idle();
        ListView lv = (ListView) list;
        // Only child views, meaning rows currently laid out, are searched; a row scrolled out of
        // view would not be found.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (AppStart.find(lv.getChildAt(i), name) != null) return lv.getChildAt(i);
        }
        // Failing here names the missing printer, instead of handing back null to the caller.
        throw new AssertionError(name + " not listed");
    }

    static boolean has(List<JSONObject> rows, String k1, Object v1, String k2, Object v2) {
        // Holds the cloud's monitor while iterating, so code that locks the same object cannot
        // change the rows mid-scan.
        synchronized (AppStart.cloud) {
            for (JSONObject r : rows) {
                // For example, v1 = 7 becomes "7" and matches a row whose id is 7 or "7"; both key
                // pairs must match in the same row.
                if (String.valueOf(v1).equals(r.getString(k1)) && String.valueOf(v2).equals(r.getString(k2))) return true;
            }
        }
        return false;
    }
}
