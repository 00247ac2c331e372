/*
 * Saves takeout delivery addresses in t_togo_address and reads the visible ones back as
 * TakeOutAddressBean objects. Because address is UNIQUE, both REPLACE paths swap out an existing
 * row with the same address instead of adding a second one. The flag updates control what is
 * listed: getTakeOutAddress(String) returns only rows with status 1 and appupdateflag other than
 * 2. UpdateAppFlag sets status to 0, which drops that row from the list.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.TakeOutAddressBean;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeOutAddressDB extends SqliteDB {
    static final String tableName = "t_togo_address";// 外卖地址显示信息
    public static final String[] createSql = new String[]{
            "CREATE TABLE t_togo_address (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "sid INTEGER NOT NULL,itype INTEGER NULL,status BIGINT NULL,usecount BIGINT NULL,appupdateflag INTEGER DEFAULT '''''''0'''''''"
                    + " NULL,updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,address VARCHAR(100) UNIQUE);"
    };
    public static final int version = 1;
    /**
     * Bulk REPLACE that can conflict on both id and address; the bound values follow this column
     * order.
     */
    static final String sql = "replace into " + tableName
            + " (id,sid,itype,address,appupdateflag,updatetime,status,usecount) values (?,?,?,?,?,?,?,?);";
    /**
     * getTakeOutAddress(Cursor) reads these by index, so the order must match it.
     */
    static final String[] queryColums = new String[]{"id", "sid",
            "itype", "address", "appupdateflag", "updatetime", "status",
            "usecount"};

    public TakeOutAddressDB(Context context) {
        super(context, tableName, tableName, createSql, version);

    }
    /**
     * 创建对象赋值
     * @param cursor 当前行游标
     */
    public static TakeOutAddressBean getTakeOutAddress(Cursor cursor) {
        // Maps columns by position per queryColums; itype comes back as a string even though the
        // column is INTEGER.
        TakeOutAddressBean msg = new TakeOutAddressBean();
        int index = 0;
        msg.id = cursor.getInt(index++);
        msg.sid = cursor.getInt(index++);
        msg.itype = cursor.getString(index++);
        msg.address = cursor.getString(index++);
        msg.appupdateflag = cursor.getInt(index++);
        msg.updatetime = cursor.getString(index++);
        msg.status = cursor.getInt(index++);
        msg.usecount = cursor.getInt(index++);
        return msg;
    }

    /**
     * 按地址修改appupdateflag和id
     * @param appupdateflag
     * @param id
     * @param address
     */
    public boolean UpdateAddrFlag(String appupdateflag,String id,String address) {

        try {
            SQLiteDatabase sqlite = getConnection();
            // Moves the row with this address to the given id; if another row already holds that
            // id, the primary key check throws, the error is logged and false is returned.
            String AddrSql = "update t_togo_address set appupdateflag=?,id=?"+
                    " where address=?";
            sqlite.execSQL(AddrSql,new String[]{appupdateflag,id,address});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            return false;
        }

    }

    /**
     * 修改地址的appupdateflag，并将status置为0
     * @param appupdateflag
     * @param id
     */
    public void UpdateAppFlag(String appupdateflag,String id) {
        SQLiteDatabase connect = getConnection();
        // Setting status to 0 hides the address from getTakeOutAddress(String), which returns only
        // rows with status 1.
        String UpdateSql = "update t_togo_address set appupdateflag=?,status=0"+ " where id=?;";
        connect.execSQL(UpdateSql,new String[]{appupdateflag,id});
        connect.close();
    }

    // 保存外卖地址
    public void saveTakeOutAddress(List<TakeOutAddressBean> parmss) {
        SQLiteDatabase sqlite = getConnection();
        for (TakeOutAddressBean sp : parmss) {
            Object[] ways = new Object[]{sp.id, sp.sid, sp.itype, sp.address,
                    sp.appupdateflag, sp.updatetime, sp.status, sp.usecount};// 数据库参数
            sqlite.execSQL(sql, ways);
        }
    }

    // 保存外卖地址
    public String saveTakeOutAddress(TakeOutAddressBean sp) {
        SQLiteDatabase sqlite = getConnection();
        // No id is bound, so AUTOINCREMENT assigns one above any used before. If the address
        // already exists, REPLACE deletes that row and the address comes back under the new id.
        // usecount stays NULL, and updatetime takes the current local time.
        String AddSql = "replace into " + tableName
                + " (sid,itype,address,appupdateflag,status) values (?,?,?,?,?);";

        Object[] ways = new Object[]{sp.sid, sp.itype, sp.address,
                sp.appupdateflag,sp.status};
        sqlite.execSQL(AddSql, ways);

        // last_insert_rowid() is tracked per connection, so it runs on the same handle right after
        // the REPLACE to get that row's id; "0" is returned if the query yields no row.
        Cursor cursor = sqlite.rawQuery("select last_insert_rowid() ", null);
        int id = 0;
        if (cursor.moveToFirst()) // 判断游标是否为空
        {

            id = cursor.getInt(0);
        }
        cursor.close();// 释放Cursor资源
        return id+"";
    }
    /**
     * 显示外卖地址返回
     * @param storeid 门店id
     */
    public ArrayList<TakeOutAddressBean> getTakeOutAddress(String storeid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutAddressBean> list = new ArrayList<TakeOutAddressBean>();
        Cursor cursor = sqlite.query(tableName, queryColums,
                "sid = ? and appupdateflag!=2 and status=1", new String[]{storeid}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            // 转数据对象
            TakeOutAddressBean msg = getTakeOutAddress(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;

    }
}
