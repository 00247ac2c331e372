/*
 * Relays a broadcast that carries open sales and tables to the main screen. Both lists are read
 * from the intent's parcelable extras and passed unchanged to
 * UpdateMainUIInterface.updateTablesUI.
 */
package com.example.bycloudrestaurant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.interf.UpdateMainUIInterface;

import java.util.ArrayList;

/**
 * "update_main_tables_ui_actions" from QueryMasterService: hands its open sales ("saleData")
 * and tables ("tableData") to the main screen.
 */
public class UpdateMainUIReceiver extends BroadcastReceiver {
    private UpdateMainUIInterface inter;

    public UpdateMainUIReceiver(UpdateMainUIInterface inter) {
        this.inter = inter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getParcelableArrayListExtra returns null when the extra is absent, so either list can
        // reach updateTablesUI as null.
        ArrayList<SaleMasterBean> saleData = intent.getParcelableArrayListExtra("saleData");
        ArrayList<TableInfoBean> tableData = intent.getParcelableArrayListExtra("tableData");
        // The two boolean flags are always passed as false from this receiver.
        inter.updateTablesUI(saleData, false, tableData, false);
    }
}
