/*
 * Works the staff and tables tabs of the base-info activity. staff counts the employees stored for
 * store 100 first, adds one through the dialog, edits its name and discount field, deletes it
 * after a confirm dialog, and checks the stored count against that starting count, so it does not
 * depend on how many employees the data holds. tables only reads the four tables listed and checks
 * the texts of two rows.
 */
package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.BaseInfoActivity;
import com.example.bycloudrestaurant.db.EmployeeDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base data, staff and tables tabs: a staff member added, edited and deleted in t_user_info; the store's tables listed. */
@RunWith(RobolectricTestRunner.class)
public class StaffAndTablesTest {

    @Test public void staff() throws Exception {
        Activity main = AppStart.login();
        Activity info = AppStart.launch(BaseInfoActivity.class);
        AppStart.click(info, R.id.ll_baseinfo_staff);
        View staff = BaseData.page(info, 2);
        ListView list = (ListView) staff.findViewById(R.id.lv_staff_data);
        // Counted before any change: after the add and edit the store must hold before + 1, after
        // the delete before again.
        int before = new EmployeeDB(main).getAllEmployee("100").size();

        BaseData.click(staff, R.id.btn_add_staff);
        View add = BaseData.of(BaseData.dialog());
        BaseData.type(add, R.id.et_staff_name, "Dora");
        BaseData.type(add, R.id.et_staff_code, "007");
        BaseData.type(add, R.id.et_staff_phone, "13912345678");
        BaseData.type(add, R.id.et_staff_password, "777777");
        BaseData.type(add, R.id.et_staff_mindis, "90");
        BaseData.click(add, R.id.btn_staff_sure);
        // The new row is found by name and must show the typed phone.
        assertTrue(AppStart.texts(AppStart.row(list, "Dora")).contains("13912345678"));

        AppStart.row(list, "Dora").findViewById(R.id.tv_staff_edit).performClick();
        View edit = BaseData.of(BaseData.dialog());
        // The edit dialog comes filled with the saved phone, showing it loaded Dora's record.
        assertEquals("13912345678", BaseData.text(edit, R.id.et_staff_phone));
        BaseData.type(edit, R.id.et_staff_name, "Dora Lee");
        BaseData.type(edit, R.id.et_staff_mindis, "85");
        BaseData.click(edit, R.id.btn_staff_sure);
        assertTrue(AppStart.texts(AppStart.row(list, "Dora Lee")).contains("85"));
        // The edit must change the row in place, not add a second one, so the count is still one
        // more than at the start.
        assertEquals(before + 1, new EmployeeDB(main).getAllEmployee("100").size());
        // Looked up by code 007 because the name has changed; the password typed on add must
        // survive an edit that never touched its field.
        assertEquals("777777", new EmployeeDB(main).getAllEmployee("100").stream()
                .filter(e -> "007".equals(e.getCode())).findFirst().get().getPassword());

        AppStart.row(list, "Dora Lee").findViewById(R.id.tv_staff_del).performClick();
        // Delete asks for confirmation first; sure_btn is pressed in that dialog.
        BaseData.click(BaseData.of(BaseData.dialog()), R.id.sure_btn);
        // Searching for Dora also rules out Dora Lee.
        assertFalse(BaseData.rows(list).toString().contains("Dora"));
        assertEquals(before, new EmployeeDB(main).getAllEmployee("100").size());
    }

    @Test public void tables() throws Exception {
        AppStart.login();
        Activity info = AppStart.launch(BaseInfoActivity.class);
        AppStart.click(info, R.id.ll_baseinfo_table);
        ListView list = (ListView) BaseData.page(info, 3).findViewById(R.id.lv_table_data);
        assertEquals(4, list.getAdapter().getCount());
        // (?s) lets .* span the row's texts: A3's row must show Hall with a 2 somewhere after it,
        // and R1's Room with 10 after it.
        assertTrue(AppStart.texts(AppStart.row(list, "A3")).matches("(?s).*Hall.*2.*"));
        assertTrue(AppStart.texts(AppStart.row(list, "R1")).matches("(?s).*Room.*10.*"));
    }
}
