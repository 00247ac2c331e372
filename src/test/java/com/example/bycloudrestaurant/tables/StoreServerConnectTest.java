/*
 * Checks how table-service login reaches the store's SQL Server. With an address already saved,
 * the login lands on the goods screen with no address dialog. With the cloud's store record
 * blanked, the address dialog appears and its scan finds nothing. A test connection then fails on
 * a wrong port and succeeds on the right one, and closing the dialog saves the address locally and
 * writes it into the cloud record, after which a second login goes straight in. The second test
 * puts the cloud record back in a finally block.
 */
package com.example.bycloudrestaurant.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.dialog.LocalIPSetDialog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Table service reaches the store's SQL Server: straight in with the saved address, else through the address dialog. */
@RunWith(RobolectricTestRunner.class)
public class StoreServerConnectTest {
    @Test public void savedAddressEntersWithoutDialog() throws Exception {
        Activity main = AppStart.loginTables();
        assertEquals(MainGoodsActivity.class, main.getClass());
        assertEquals("127.0.0.1", SharedPreferencesUtil.getString("LOCAL_CONNECT_IP", ""));
        assertFalse(AppStart.dialog() instanceof LocalIPSetDialog);
    }

    @Test public void addressDialogTestsSavesAndUploadsTheAddress() throws Exception {
        AppStart.hostsUp();
        // The JSONObject returned is the record AppStart.cloud serves and updates, which is why
        // the asserts further down can read the uploaded address from it.
        JSONObject store = AppStart.cloud.store(101);
        String port = String.valueOf(AppStart.sqlServer.port());
        // A blank address and port with store type 2 make the login show the address dialog
        // instead of connecting.
        store.put("storeip", "");
        store.put("storeport", "");
        store.put("storetype", "2");
        try {
            // The machine serial is saved and bound to store 101 before the app launches and logs
            // in with store number 1001.
            SharedPreferencesUtil.putString("MACHSERIAL", AppStart.SERIAL);
            AppStart.cloud.bindMachine(101, AppStart.SERIAL);
            Activity login = AppStart.launch();
            ((TextView) login.findViewById(R.id.et_store_num)).setText("1001");
            ((TextView) login.findViewById(R.id.et_password)).setText("123456");
            AppStart.click(login, R.id.btn_login);
            Dialog d = Board.shown(LocalIPSetDialog.class);
            TextView scan = (TextView) d.findViewById(R.id.scanStateTextView);
            // the test JVM's network has only loopback, which the scan skips: it finds no interface to probe and no server
            assertTrue(Board.await(() -> "未扫描到服务器，请手动输入".equals(scan.getText().toString())));

            ((TextView) d.findViewById(R.id.ipEditText)).setText("127.0.0.1");
            ((TextView) d.findViewById(R.id.portEditText)).setText("1");
            // Port 1 is not the SQL Server's port, so the test connection fails with the failure
            // toast; the real port from sqlServer.port() then connects.
            d.findViewById(R.id.testConnectButton).performClick();
            assertTrue(Board.await(() -> "连接失败！请检查您的IP和端口".equals(AppStart.toast())));
            ((TextView) d.findViewById(R.id.portEditText)).setText(port);
            d.findViewById(R.id.testConnectButton).performClick();
            assertTrue(Board.await(() -> "连接成功！".equals(AppStart.toast())));

            // Closing the dialog saves: the save toast shows, the dialog is gone, and the cloud
            // record holds the address and port.
            d.findViewById(R.id.btn_close).performClick();
            assertTrue(Board.await(() -> "保存成功!".equals(AppStart.toast())));
            assertFalse(d.isShowing());
            assertEquals("127.0.0.1", store.getString("storeip"));
            assertEquals(port, store.getString("storeport"));

            // the next login takes the uploaded address and goes in
            AppStart.click(login, R.id.btn_login);
            // The second login reads the address now in the cloud record and stores the port in
            // LOCAL_CONNECT_PORT.
            assertEquals(MainGoodsActivity.class, AppStart.next(AppStart.waitForStart()).getClass());
            assertEquals(port, SharedPreferencesUtil.getString("LOCAL_CONNECT_PORT", ""));
        } finally {
            // This runs even when an assertion fails, so later tests get the store record back
            // with store type 1.
            store.put("storeip", "${sqlServerIp}");
            store.put("storeport", "${sqlServerPort}");
            store.put("storetype", "1");
        }
    }
}
