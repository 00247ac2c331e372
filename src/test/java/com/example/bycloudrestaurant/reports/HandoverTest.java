/*
 * Hands over a cashier's shift and checks the totals it covers, what is saved, printed and
 * uploaded, and which sales the next shift counts. The first test remembers how many uploads the
 * cloud already has, so that handoverUploaded searches only the later ones for the
 * t_handover_master row. After the handover it sells again and checks that the new shift starts at
 * the handover time and counts only that sale. The second test makes a handover and then checks
 * the records list and its printout.
 */
package com.example.bycloudrestaurant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.HandWorkActivity;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.bean.HandworkDetailsBean;
import com.example.bycloudrestaurant.db.HandDetailsDB;
import com.example.bycloudrestaurant.db.HandworkDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Shift handover (btn_next_duty): the cashier's totals since the last handover, saved, printed and uploaded; the handover records. */
@RunWith(RobolectricTestRunner.class)
public class HandoverTest {
    @Test public void handOverTheShiftThenOnlyLaterSalesCount() throws Exception {
        Reports.open();
        Reports.sell("101");
        Reports.sell("104", "105");
        // The number of uploads before the handover, so the search below skips older ones.
        int uploaded = AppStart.cloud.uploads().size();
        Thread.sleep(1100); // the handover comes at least a second after the last sale
        Activity shift = Reports.more(R.id.btn_next_duty);
        assertEquals(HandWorkActivity.class, shift.getClass());
        // The first shift starts at the time saved in FIRSTENTERTIME.
        assertEquals(SharedPreferencesUtil.getString("FIRSTENTERTIME", ""), AppStart.text(shift, R.id.tv_starttime));
        assertEquals("2", AppStart.text(shift, R.id.tv_cashier_check_cashnumber));
        // The two bills come to 18 plus 8, which is 26.00.
        assertEquals("26.00", AppStart.text(shift, R.id.tv_cashier_check_cashamount));
        // Polls, because the handover amount is filled in later than the totals above.
        assertTrue(AppStart.waitUntil(() -> "26.00".equals(AppStart.text(shift, R.id.tv_hand_amount))));

        ((CheckBox) shift.findViewById(R.id.isPrintCheck)).setChecked(true);
        AppStart.click(shift, R.id.btn_hand_work);
        assertEquals("交班成功!", AppStart.toast());
        assertTrue(shift.isFinishing());
        // Handovers are stored per parent store id; only this one exists.
        List<HandworkBean> saved = new HandworkDB(shift).getHandList(SharedPreferencesUtil.getString("PARENTSTOREID", ""));
        assertEquals(1, saved.size());
        assertEquals(26.0, saved.get(0).rramt, 0.001);
        HandworkDetailsBean detail = new HandDetailsDB(shift).getHandList(String.valueOf(saved.get(0).id)).get(0);
        assertEquals(2, detail.count);
        assertEquals(26.0, detail.amt, 0.001);
        // HANDOVERTIME is set to the saved handover's time, and the next shift starts from it.
        assertEquals(saved.get(0).createtime, SharedPreferencesUtil.getString("HANDOVERTIME", ""));
        String ticket = Reports.printed(Reports.RECEIPTS);
        assertTrue(ticket, ticket.contains("笔数:2       金额: 26.00") && ticket.contains("Fried Rice"));
        assertTrue(AppStart.waitUntil(() -> handoverUploaded(uploaded) != null));
        assertEquals(26.0, handoverUploaded(uploaded).getDoubleValue("rramt"), 0.001);

        // the next shift starts at the handover: only the sale made after it counts
        Thread.sleep(1100);
        Reports.sell("105");
        Activity next = Reports.more(R.id.btn_next_duty);
        assertEquals(saved.get(0).createtime, AppStart.text(next, R.id.tv_starttime));
        assertEquals("1", AppStart.text(next, R.id.tv_cashier_check_cashnumber));
        // Only the single sale after the handover counts, at 3.00.
        assertEquals("3.00", AppStart.text(next, R.id.tv_cashier_check_cashamount));
    }

    @Test public void handoverRecordsListedAndPrinted() throws Exception {
        Reports.open();
        Reports.sell("101");
        // A handover without the print box, only to create a record.
        AppStart.click(Reports.more(R.id.btn_next_duty), R.id.btn_hand_work);
        String handedOver = SharedPreferencesUtil.getString("HANDOVERTIME", "");
        Reports.mark();

        Activity shift = Reports.more(R.id.btn_next_duty);
        AppStart.click(shift, R.id.btn_to_record);
        ListView records = (ListView) shift.findViewById(R.id.lv_order_data);
        assertTrue(records.isShown());
        // The list holds just the one handover made above.
        assertEquals(1, records.getAdapter().getCount());
        assertEquals(handedOver, AppStart.text(Reports.row(records, 0), R.id.tv_hand_time));
        // The operator shown is the login user 1001.
        assertEquals("1001", AppStart.text(Reports.row(records, 0), R.id.tv_hand_opertor));
        AppStart.click(shift, R.id.btn_record_print);
        String ticket = Reports.printed(Reports.RECEIPTS);
        assertTrue(ticket, ticket.contains("交班单") && ticket.contains(handedOver));
    }

    /** The handover rows the app uploaded (tableupdate of t_handover_master) since that many uploads. */
    static JSONObject handoverUploaded(int since) {
        List<JSONObject> all = AppStart.cloud.uploads();
        // Only uploads after the first since entries are searched; the first t_handover_master
        // upload found gives its first data row.
        for (JSONObject u : all.subList(since, all.size())) {
            if ("t_handover_master".equals(u.getString("tablename"))) return u.getJSONArray("data").getJSONObject(0);
        }
        return null;
    }
}
