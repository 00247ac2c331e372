/*
 * Exercises the dishes tab of BaseInfoActivity after AppStart.login(). Every dish a test creates
 * takes tag as its code and in its name, so lookups by code or by like-query find only that test's
 * dish. newDish opens AddDishActivity and fills it in. The tests then save the dish, switch its
 * flags, add sizes or set-meal groups, or edit and delete seed dishes. Results are checked in the
 * GoodsDB, GoodsSpecInfoDB, PackageDB and CategoryDb tables read with store id "100", on the main
 * screen's tiles and bill, and in the cloud's product rows after a partial sync.
 */
package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.AddDishActivity;
import com.example.bycloudrestaurant.activity.BaseInfoActivity;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.PackageDB;
import com.example.bycloudrestaurant.dialog.ExchangeDataDialog;
import com.example.bycloudrestaurant.dialog.SelectPackageDialog;
import com.example.bycloudrestaurant.dialog.SynDataDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base data, dishes tab: add (flags, specs, set-meal groups), edit, delete; the new dish on the main screen and in the next sync. */
@RunWith(RobolectricTestRunner.class)
public class DishesTest {
    /**
     * Taken per test instance from nanoTime: a value ending in 123456789 gives B456789, since
     * modulo a million keeps at most six digits.
     */
    final String tag = "B" + System.nanoTime() % 1000000;

    @Test public void addDishWithFlagsAndSpec() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        View dishes = BaseData.page(AppStart.launch(BaseInfoActivity.class), 0);
        Activity add = newDish(dishes, "Soup " + tag, "14");
        View v = add.getWindow().getDecorView();
        // Two toggles are clicked; the saved dish must then show editnumflag and dscflag as 1, and
        // suitflag stays 0.
        BaseData.click(v, R.id.iv_weight);
        BaseData.click(v, R.id.iv_discount);
        // a new size, then the dish saved: the size is priced for it
        BaseData.click(v, R.id.btn_add_sepcinfo);
        View spec = BaseData.of(BaseData.dialog());
        BaseData.type(spec, R.id.et_specinfo_name, "Bowl");
        BaseData.click(spec, R.id.btn_addspecinfo_sure);
        // Save-and-add keeps the screen open and clears the name for the next dish, so the size
        // can still be priced afterwards.
        AppStart.click(add, R.id.btn_save_and_add);
        assertEquals("添加成功!", AppStart.toast());
        assertEquals("", BaseData.text(v, R.id.et_dish_name));
        // row fails if no row shows Bowl; clicking its spec area opens the price dialog.
        AppStart.row((AdapterView<?>) add.findViewById(R.id.gv_base_unit), "Bowl").findViewById(R.id.ll_spec_info).performClick();
        View price = BaseData.of(BaseData.dialog());
        BaseData.type(price, R.id.et_goodspec_price, "18");
        BaseData.type(price, R.id.et_goodspec_mprice, "16");
        BaseData.click(price, R.id.btn_goodspec_sure);
        // Bowl, once priced, must now be listed in lv_unit.
        AppStart.row((AdapterView<?>) add.findViewById(R.id.lv_unit), "Bowl");

        // Looked up by the dish code tag in store 100.
        GoodsBean saved = new GoodsDB(main).getGoodsBean(tag, "100");
        assertEquals("Soup " + tag, saved.getName());
        assertEquals(1, saved.getEditnumflag());
        assertEquals(1, saved.getDscflag());
        assertEquals(0, saved.getSuitflag());
        List<GoodSpecInfoBean> specs = new GoodsSpecInfoDB(main).getGoodSpecList(saved.getId() + "");
        assertEquals(1, specs.size());
        // The 18 typed in the dialog is stored as price1; the 0.001 tolerance absorbs double
        // rounding.
        assertEquals(18.0, specs.get(0).getPrice1(), 0.001);
        // the size taken off again: the dish has none
        AppStart.row((AdapterView<?>) add.findViewById(R.id.lv_unit), "Bowl").findViewById(R.id.tv_spec_edit).performClick();
        // Read from the table again, so the removal is checked where it is stored.
        assertTrue(new GoodsSpecInfoDB(main).getGoodSpecList(saved.getId() + "").isEmpty());
    }

    @Test public void newDishSellsOnMainScreenAndIsUploaded() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        View dishes = BaseData.page(AppStart.launch(BaseInfoActivity.class), 0);
        Activity add = newDish(dishes, "Stew " + tag, "22");
        // Confirm saves the dish and closes the add screen.
        AppStart.click(add, R.id.btn_add_dish_sure);
        assertTrue(add.isFinishing());
        // Hot Dishes is selected first, because the new dish was filed in that category.
        BaseData.clickText(dishes, "Hot Dishes");
        AppStart.row((ListView) dishes.findViewById(R.id.lv_dish_data), "Stew " + tag);

        // the next sync takes it to the back office; the main screen sells it
        AppStart.click(main, R.id.iv_change_data);
        Dialog choose = AppStart.dialog();
        assertTrue(choose instanceof ExchangeDataDialog);
        // The partial-data button of ExchangeDataDialog starts the sync.
        choose.findViewById(R.id.btn_part_data).performClick();
        // Done once the progress dialog is no longer the latest dialog and the latest dialog's
        // tips show the success text.
        assertTrue(AppStart.waitUntil(() -> !(AppStart.dialog() instanceof SynDataDialog)
                && "同步成功".equals(((TextView) AppStart.dialog().findViewById(R.id.tips_tv)).getText().toString())));
        // The cloud's product table must hold a row with both the dish's code and its name.
        assertTrue(AppStart.cloud.rows("t_product_info").stream()
                .anyMatch(r -> tag.equals(r.getString("code")) && ("Stew " + tag).equals(r.getString("name"))));
        BaseData.clickText(main.findViewById(R.id.categoryRecyclerView), "Hot Dishes");
        // Clicking the tile's picture puts the dish on the bill; the first bill line must be this
        // dish at its price of 22.
        AppStart.tile(main, R.id.tv_goods_name, "Stew " + tag).findViewById(R.id.iv_picture).performClick();
        BaseData.idle();
        assertEquals("Stew " + tag, main.billOrders.get(0).goods.getName());
        assertEquals(22.0, main.billOrders.get(0).totalprice, 0.001);
    }

    @Test public void setMealWithGroup() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        View dishes = BaseData.page(AppStart.launch(BaseInfoActivity.class), 0);
        Activity add = newDish(dishes, "Combo " + tag, "30");
        View v = add.getWindow().getDecorView();
        // switched to a set meal: the dish is saved so its groups can be added
        BaseData.click(v, R.id.iv_issuit);
        // The set-meal details area appears once the dish is switched to a set meal.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_suit_details).getVisibility());
        BaseData.click(v, R.id.btn_add_suit_category);
        View group = BaseData.of(BaseData.dialog());
        BaseData.type(group, R.id.et_package_category_name, "Main");
        BaseData.type(group, R.id.et_package_dish_number, "1");
        // Group Main with a count of 1; it must then be listed in lv_suit_category.
        BaseData.click(group, R.id.btn_package_sure);
        AppStart.row((ListView) add.findViewById(R.id.lv_suit_category), "Main");
        AppStart.click(add, R.id.btn_add_dish_sure);
        assertTrue(add.isFinishing());

        List<GoodsBean> saved = new GoodsDB(main).queryLikeGoods("100", tag);
        // Exactly one like-match on tag shows the save made on switching to a set meal was not
        // repeated on confirm.
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getSuitflag());
        // getSuitID returns the dish's groups by the dish id; the first one must be Main.
        assertEquals("Main", new PackageDB(main).getSuitID(saved.get(0).getId() + "").get(0).getName());
        // iv_show_suit switches the list to set meals, where the combo must appear.
        BaseData.click(dishes, R.id.iv_show_suit);
        AppStart.row((ListView) dishes.findViewById(R.id.lv_dish_data), "Combo " + tag);
    }

    @Test public void dishWithoutMemberPriceSwitchedFromSetMealIsSavedOnce() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        Activity add = newDish(BaseData.page(AppStart.launch(BaseInfoActivity.class), 0), "Rice " + tag, "12");
        View v = add.getWindow().getDecorView();
        // The member price is emptied after newDish filled it.
        BaseData.type(v, R.id.et_dish_member_price, "");
        // a set meal (which saves the dish) and back again, then confirmed: one dish, members pay its price
        BaseData.click(v, R.id.iv_issuit);
        BaseData.click(v, R.id.iv_issuit);
        AppStart.click(add, R.id.btn_add_dish_sure);
        assertTrue(add.isFinishing());

        List<GoodsBean> saved = new GoodsDB(main).queryLikeGoods("100", tag);
        assertEquals(1, saved.size());
        // suitflag is 0, since the second click switched the set meal off again.
        assertEquals(0, saved.get(0).getSuitflag());
        // An empty member price is stored as the dish price, 12.
        assertEquals(12.0, saved.get(0).getMprice1(), 0.001);
    }

    @Test public void setMealDishesOfferedAtTill() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        Activity add = newDish(BaseData.page(AppStart.launch(BaseInfoActivity.class), 0), "Set " + tag, "25");
        View v = add.getWindow().getDecorView();
        BaseData.click(v, R.id.iv_issuit);
        BaseData.click(v, R.id.btn_add_suit_category);
        // dialog() is called again on each step; it returns the latest showing dialog, which is
        // still the group dialog.
        BaseData.type(BaseData.of(BaseData.dialog()), R.id.et_package_category_name, "Main");
        BaseData.type(BaseData.of(BaseData.dialog()), R.id.et_package_dish_number, "1");
        BaseData.click(BaseData.of(BaseData.dialog()), R.id.btn_package_sure);
        // The group is selected, so the dishes picked next go into it.
        AppStart.row((ListView) add.findViewById(R.id.lv_suit_category), "Main").findViewById(R.id.ll_select_package).performClick();
        // two of the store's dishes picked into the group
        BaseData.click(v, R.id.btn_add_suit_details);
        // The pick dialog lists the store's dishes; Noodles and Cola are seed dishes.
        ListView picks = (ListView) BaseData.dialog().findViewById(R.id.lv_package_details);
        AppStart.row(picks, "Noodles").findViewById(R.id.ll_select_package).performClick();
        AppStart.row(picks, "Cola").findViewById(R.id.ll_select_package).performClick();
        BaseData.click(BaseData.of(BaseData.dialog()), R.id.btn_package_details_sure);
        // Each row reads as its position, a dot, a newline and the dish name, in the order picked.
        assertEquals(Arrays.asList("1. \nNoodles", "2. \nCola"), BaseData.rows((ListView) add.findViewById(R.id.lv_suit_details)));
        AppStart.click(add, R.id.btn_add_dish_sure);

        // the till offers the set meal with those two dishes in its group
        BaseData.clickText(main.findViewById(R.id.categoryRecyclerView), "Hot Dishes");
        AppStart.tile(main, R.id.tv_goods_name, "Set " + tag).findViewById(R.id.iv_picture).performClick();
        Dialog offer = BaseData.dialog();
        assertTrue(offer instanceof SelectPackageDialog);
        // The group view's texts joined by newlines: the group name, its choice line, then each
        // picked dish followed by its "1 * 0.0" line.
        assertEquals("Main\n（2选1）\nNoodles\n1 * 0.0\nCola\n1 * 0.0\n", AppStart.texts(offer.findViewById(R.id.packageGroupRecyclerView)));
    }

    @Test public void editAndDeleteDish() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        View dishes = BaseData.page(AppStart.launch(BaseInfoActivity.class), 0);
        ListView list = (ListView) dishes.findViewById(R.id.lv_dish_data);
        // Noodles is a seed dish; its edit button opens the edit screen filled from the table.
        AppStart.row(list, "Noodles").findViewById(R.id.tv_dish_edit).performClick();
        Activity edit = BaseData.next();
        View v = edit.getWindow().getDecorView();
        assertEquals("Hot Dishes", BaseData.text(v, R.id.et_dish_category));
        // The stored price is shown as a double, hence 15.0.
        assertEquals("15.0", BaseData.text(v, R.id.et_dish_price));
        BaseData.type(v, R.id.et_dish_price, "16.5");
        AppStart.click(edit, R.id.btn_add_dish_sure);
        assertTrue(edit.isFinishing());
        BaseData.clickText(dishes, "Hot Dishes");
        // Polled until the list, refreshed after the edit screen closes, shows the new price.
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(AppStart.row(list, "Noodles")).contains("16.5")));

        // deleted after the question: gone from the list, flagged for the back office
        AppStart.row(list, "Dumplings").findViewById(R.id.tv_dish_del).performClick();
        BaseData.click(BaseData.of(BaseData.dialog()), R.id.sure_btn);
        assertFalse(BaseData.rows(list).toString().contains("Dumplings"));
        // Dumplings, code 103, is still in the table with appupdateflag 2, while getAllGoods
        // leaves it out.
        GoodsBean gone = new GoodsDB(main).getGoodsBean("103", "100");
        assertEquals(2, gone.appupdateflag);
        assertFalse(new GoodsDB(main).getAllGoods("100").stream().anyMatch(g -> "Dumplings".equals(g.getName())));
    }

    @Test public void categories() throws Exception {
        MainGoodsActivity main = (MainGoodsActivity) AppStart.login();
        View dishes = BaseData.page(AppStart.launch(BaseInfoActivity.class), 0);
        BaseData.click(dishes, R.id.btn_category_manage);
        Activity manage = BaseData.next();
        GridView grid = (GridView) manage.findViewById(R.id.lv_category);
        AppStart.click(manage, R.id.btn_category_add);
        BaseData.type(BaseData.of(BaseData.dialog()), R.id.et_addcategory_name, "Soups");
        BaseData.click(BaseData.of(BaseData.dialog()), R.id.btn_addcategory_sure);
        // A new category is listed first, ahead of the three seed ones.
        assertEquals(Arrays.asList("Soups", "Hot Dishes", "Drinks", "Set Meals"), BaseData.rows(grid));
        // the new one edited right away; "Drinks" moved up a place; "Hot Dishes" deleted
        AppStart.row(grid, "Soups").findViewById(R.id.ll_category).performClick();
        // Edit acts on the category selected by the click above, and its dialog opens with the
        // current name.
        AppStart.click(manage, R.id.btn_category_edit);
        View edit = BaseData.of(BaseData.dialog());
        assertEquals("Soups", BaseData.text(edit, R.id.et_addcategory_name));
        BaseData.type(edit, R.id.et_addcategory_name, "Broths");
        BaseData.click(edit, R.id.btn_addcategory_sure);
        AppStart.row(grid, "Drinks").findViewById(R.id.ll_category).performClick();
        AppStart.click(manage, R.id.btn_category_sort);
        // Drinks and Hot Dishes have swapped; Broths keeps first place.
        assertEquals(Arrays.asList("Broths", "Drinks", "Hot Dishes", "Set Meals"), BaseData.rows(grid));
        AppStart.row(grid, "Hot Dishes").findViewById(R.id.ll_category).performClick();
        AppStart.click(manage, R.id.btn_category_del);
        assertEquals(Arrays.asList("Broths", "Drinks", "Set Meals"), BaseData.rows(grid));

        // kept so: the order and names the dishes tab and the main screen read
        List<String> kept = new ArrayList<>();
        // Read from CategoryDb for store 100, in the order it returns them.
        for (CategoryBean c : new CategoryDb(main).getAllCategory("100")) kept.add(c.getName());
        assertEquals(Arrays.asList("Broths", "Drinks", "Set Meals"), kept);
    }

    /** The dishes tab's "新增菜品": the add screen with name, code, price, member price and category filled in. */
    Activity newDish(View dishes, String name, String price) throws Exception {
        // Fills in the name and price given, uses tag as the code, sets the member price equal to
        // the price and picks Hot Dishes; the caller saves.
        BaseData.click(dishes, R.id.btn_add_dish);
        Activity add = BaseData.next();
        assertEquals(AddDishActivity.class, add.getClass());
        View v = add.getWindow().getDecorView();
        BaseData.type(v, R.id.et_dish_name, name);
        BaseData.type(v, R.id.et_dish_code, tag);
        BaseData.type(v, R.id.et_dish_price, price);
        BaseData.type(v, R.id.et_dish_member_price, price);
        BaseData.click(v, R.id.btn_select_category);
        ListView categories = (ListView) BaseData.dialog().findViewById(R.id.lv_select_category);
        // The category picker's Hot Dishes row is clicked, and the chosen name must then show in
        // et_dish_category.
        AppStart.row(categories, "Hot Dishes").findViewById(R.id.ll_select_category).performClick();
        assertEquals("Hot Dishes", BaseData.text(v, R.id.et_dish_category));
        return add;
    }
}
