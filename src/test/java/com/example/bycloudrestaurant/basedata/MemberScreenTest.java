/*
 * Drives the member activity after login through its tab buttons, checking that each click shows
 * one page and hides the one shown before, then uses a control on each page. The five pages are
 * fetched once by index through BaseData.page and kept, so later visibility checks hit the same
 * view objects. The info page's query dialog is given a card number and polled with
 * AppStart.waitUntil until its name field matches the record AppStart.cloud holds for that number.
 * The setting check reads the recharge-print preference before and after one click, so it passes
 * whichever value was stored.
 */
package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MemberActivity;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.dialog.PublishValueCardDialog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member screen: each of its five tabs shows what its name says. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreenTest {

    @Test public void fiveTabs() throws Exception {
        AppStart.login();
        Activity member = AppStart.launch(MemberActivity.class);
        // added in the order type, card management, info, recharge, setting
        View type = BaseData.page(member, 0), cards = BaseData.page(member, 1), info = BaseData.page(member, 2),
                recharge = BaseData.page(member, 3), setting = BaseData.page(member, 4);
        assertEquals(View.VISIBLE, type.getVisibility());
        // The row holding Gold must also show 90.0 somewhere among the texts AppStart.texts
        // gathers from it.
        assertTrue(AppStart.texts(AppStart.row((ListView) type.findViewById(R.id.lv_member_type), "Gold")).contains("90.0"));

        AppStart.click(member, R.id.ll_member_info);
        assertEquals(View.GONE, type.getVisibility());
        assertEquals(View.VISIBLE, info.getVisibility());
        // The expected card name is taken from the cloud's own record for 8001 rather than written
        // in, so both checks follow whatever that record holds.
        JSONObject alice = AppStart.cloud.member("8001");
        assertTrue(AppStart.texts(AppStart.row((ListView) info.findViewById(R.id.lv_member_info), "8001")).contains(alice.getString("cardname")));
        BaseData.click(info, R.id.btn_member_query);
        Dialog query = BaseData.dialog();
        assertTrue(query instanceof MemberQueryDialog);
        BaseData.type(BaseData.of(query), R.id.input_et, "8001");
        BaseData.click(BaseData.of(query), R.id.btn_query);
        // The query answers asynchronously, so the name field is polled instead of read once.
        assertTrue(AppStart.waitUntil(() -> alice.getString("cardname").equals(BaseData.text(BaseData.of(query), R.id.et_member_name))));
        query.dismiss();

        AppStart.click(member, R.id.ll_member_setting);
        assertEquals(View.VISIBLE, setting.getVisibility());
        String print = SharedPreferencesUtil.getString("is_member_recharge_print", "0");
        BaseData.click(setting, R.id.ll_recharge_print);
        // Works from either starting state: a stored 1 must become 0, and anything else, including
        // the default 0 when nothing is stored, must become 1.
        assertEquals("1".equals(print) ? "0" : "1", SharedPreferencesUtil.getString("is_member_recharge_print", "0"));

        AppStart.click(member, R.id.ll_member_gift);
        assertEquals(View.VISIBLE, cards.getVisibility());
        BaseData.click(cards, R.id.btn_member_sendcard);
        assertTrue(BaseData.dialog() instanceof PublishValueCardDialog);
        // BaseData.dialog() is called again to dismiss the same dialog, so each dialog is closed
        // before the next button opens another.
        BaseData.dialog().dismiss();
        BaseData.click(cards, R.id.btn_member_card_query);
        assertTrue(BaseData.dialog() instanceof MemberQueryDialog);
        BaseData.dialog().dismiss();

        AppStart.click(member, R.id.ll_member_recharge);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        // Card management was the page shown before this click, so it must now be hidden.
        assertEquals(View.GONE, cards.getVisibility());
        BaseData.click(recharge, R.id.btn_member_recharge);
        assertTrue(BaseData.dialog() instanceof MemberRechargeDialog);
    }
}
