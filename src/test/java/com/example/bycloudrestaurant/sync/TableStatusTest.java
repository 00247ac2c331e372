/*
 * The first test opens the main machine's board with QueryMasterService running. It inserts and
 * then deletes a sale master for table A4 directly on the store SQL server, and expects both the
 * occupied count and the local table status to follow: 3 while the bill is open and 0 after. The
 * second test swaps the active network to a disconnected Wi-Fi info and back, broadcasting
 * CONNECTIVITY_ACTION each time, and compares the signal icon's background with the no_single and
 * single drawables.
 */
package com.example.bycloudrestaurant.sync;

import static com.example.bycloudrestaurant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.service.QueryMasterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Table service: the board follows the bills other terminals open on the store server, and the signal icon follows the network. */
@RunWith(RobolectricTestRunner.class)
public class TableStatusTest {

    @Test public void boardFollowsTheStoreServer() throws Exception {
        Activity main = Heartbeat.open();
        assertNotNull(AppStart.startService(QueryMasterService.class));
        TableInfoDB tables = new TableInfoDB(main);
        // Starting from zero occupied tables means the later count of one can only come from the
        // inserted A4 bill.
        assertTrue(AppStart.waitUntil(() -> "0".equals(text(main, R.id.occupyTableNumTextView))));

        // another terminal opens table A4
        AppStart.sqlServer.update("insert into t_sale_master (sid, spid, billno, tableid, tableno, personnum, printcount, hangdishflag)"
                + " values (101, 100, 'B-002-OTHER', 4, 'A4', 2, 0, 0)");
        assertTrue(AppStart.waitUntil(() -> "1".equals(text(main, R.id.occupyTableNumTextView))));
        assertEquals(3, tables.getTableInfoBean("4").getTableStatus());

        // and settles it: the table is free again
        AppStart.sqlServer.update("delete from t_sale_master where billno = 'B-002-OTHER'");
        assertTrue(AppStart.waitUntil(() -> "0".equals(text(main, R.id.occupyTableNumTextView))));
        assertEquals(0, tables.getTableInfoBean("4").getTableStatus());
    }

    @Test public void signalIconFollowsTheNetwork() throws Exception {
        Activity main = AppStart.login();
        View signal = main.findViewById(R.id.iv_single);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network info so it can be restored for the second half.
        NetworkInfo up = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The condition is already true, so this only lets the looper deliver the broadcast before
        // the check.
        AppStart.waitUntil(() -> true);
        // getDrawable returns a new Drawable each call, so the test compares constant states,
        // which are shared per resource, rather than the objects.
        assertSame(main.getDrawable(R.drawable.no_single).getConstantState(), signal.getBackground().getConstantState());

        shadowOf(cm).setActiveNetworkInfo(up);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.waitUntil(() -> true);
        assertSame(main.getDrawable(R.drawable.single).getConstantState(), signal.getBackground().getConstantState());
    }
}
