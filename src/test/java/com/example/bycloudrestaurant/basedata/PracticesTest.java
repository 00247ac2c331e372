/*
 * Covers the practices tab of the base-info activity and the practice-type activity it opens,
 * checking each change both on screen and through the database classes for store 100. practices
 * adds one practice through the add dialog, edits the price of another and deletes a third, then
 * switches the category filter and polls until the list matches. practiceTypes adds, renames and
 * deletes types in the grid and then reads the stored type names back in order. Both tests start
 * from the same data: four practices and the types Taste and Extras.
 */
package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.BaseInfoActivity;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PracticeTypeDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base data, practices tab: practices added, edited, deleted and shown by type; the practice types kept. */
@RunWith(RobolectricTestRunner.class)
public class PracticesTest {

    @Test public void practices() throws Exception {
        Activity main = AppStart.login();
        Activity info = AppStart.launch(BaseInfoActivity.class);
        AppStart.click(info, R.id.ll_baseinfo_prac);
        View prac = BaseData.page(info, 1);
        ListView list = (ListView) prac.findViewById(R.id.lv_dish_data);
        // Four practices before any change; the steps below add one and delete one.
        assertEquals(4, list.getAdapter().getCount());

        BaseData.click(prac, R.id.btn_add_prac);
        View add = BaseData.of(BaseData.dialog());
        BaseData.type(add, R.id.et_specinfo_name, "Extra Cheese");
        BaseData.type(add, R.id.et_prac_price, "3");
        ((Spinner) add.findViewById(R.id.spinner_prac_category)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spinner_prac_type)).setSelection(1);
        // A spinner reports a new selection through a posted message, so BaseData.idle is called
        // before the sure button reads the chosen values.
        BaseData.idle();
        BaseData.click(add, R.id.btn_addspecinfo_sure);
        assertTrue(AppStart.texts(AppStart.row(list, "Extra Cheese")).contains("按整份加价"));
        // Read back by store id 100 and name: spinner position 1 must be stored as memotypeid 2,
        // and the typed 3 as price 3.0.
        PracticeInfoBean cheese = new PracticeMemoDB(main).getPracticeBean("100", "Extra Cheese");
        assertEquals(2, cheese.getMemotypeid());
        assertEquals(3.0, cheese.getPrice(), 0.001);

        AppStart.row(list, "No Onion").findViewById(R.id.tv_prac_edit).performClick();
        View edit = BaseData.of(BaseData.dialog());
        // The edit dialog opens filled with the row's name, which shows it edits that practice
        // instead of adding one.
        assertEquals("No Onion", BaseData.text(edit, R.id.et_specinfo_name));
        BaseData.type(edit, R.id.et_prac_price, "0.5");
        BaseData.click(edit, R.id.btn_addspecinfo_sure);
        assertTrue(AppStart.texts(AppStart.row(list, "No Onion")).contains("0.5"));
        AppStart.row(list, "Less Spicy").findViewById(R.id.tv_prac_del).performClick();
        // BaseData.rows gives one string per row; searching its toString checks that no row still
        // names the deleted practice.
        assertFalse(BaseData.rows(list).toString().contains("Less Spicy"));

        // as the store keeps them, by type
        BaseData.clickText(prac.findViewById(R.id.category_container), "Taste");
        // Taste must leave one row, and the next check shows it carries the 0.5 set by the edit,
        // so the filter reads the stored data.
        assertTrue(AppStart.waitUntil(() -> BaseData.rows(list).size() == 1));
        // (?s) lets .* cross the line breaks between the row's texts; the name must come before
        // the price.
        assertTrue(BaseData.rows(list).get(0).matches("(?s).*No Onion.*0\\.5.*"));
        // the tab also reloads a category on a thread of its own, and the last one to end sets the list: let it end
        AppStart.settle();
        BaseData.clickText(prac.findViewById(R.id.category_container), "Extras");
        // Four practices less Less Spicy plus Extra Cheese makes four; Taste holds one, so Extras
        // must hold the other three, Extra Cheese among them.
        assertTrue(AppStart.waitUntil(() -> BaseData.rows(list).size() == 3 && BaseData.rows(list).toString().contains("Extra Cheese")));
    }

    @Test public void practiceTypes() throws Exception {
        Activity main = AppStart.login();
        Activity info = AppStart.launch(BaseInfoActivity.class);
        AppStart.click(info, R.id.ll_baseinfo_prac);
        BaseData.click(BaseData.page(info, 1), R.id.btn_prac_category);
        Activity types = BaseData.next();
        GridView grid = (GridView) types.findViewById(R.id.gv_prac_category);
        // Both fixture types are listed: Taste, then Extras.
        assertEquals(Arrays.asList("Taste", "Extras"), BaseData.rows(grid));

        AppStart.click(types, R.id.btn_prac_category_add);
        View add = BaseData.of(BaseData.dialog());
        BaseData.type(add, R.id.et_addcategory_name, "Sauce");
        BaseData.click(add, R.id.btn_addcategory_sure);
        // Clicking a type's ll_category cell selects it; the edit and delete buttons then act on
        // the selected type.
        AppStart.row(grid, "Sauce").findViewById(R.id.ll_category).performClick();
        AppStart.click(types, R.id.btn_prac_category_edit);
        View edit = BaseData.of(BaseData.dialog());
        BaseData.type(edit, R.id.et_addcategory_name, "Sauces");
        BaseData.click(edit, R.id.btn_addcategory_sure);
        AppStart.row(grid, "Taste").findViewById(R.id.ll_category).performClick();
        AppStart.click(types, R.id.btn_prac_category_del);
        // Taste is gone and Sauce shows only under its new name.
        assertEquals(Arrays.asList("Sauces", "Extras"), BaseData.rows(grid));

        List<String> kept = new ArrayList<>();
        // Names are gathered from the database for store 100 so the stored order can be compared
        // with the grid's.
        for (PracticeTypeBean t : new PracticeTypeDB(main).getAllPracticeType("100")) kept.add(t.getName());
        assertEquals(Arrays.asList("Sauces", "Extras"), kept);
    }
}
