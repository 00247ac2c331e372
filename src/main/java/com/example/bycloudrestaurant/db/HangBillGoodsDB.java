/*
 * Holds the goods lines of suspended bills in hangbillgoods, grouped by billno. saveGoods inserts
 * one row per BillOrder, combining its billno and num with the fields of its GoodsBean.
 * getBillOrder reads the rows for one billno back into BillOrder objects through getGoods, and
 * deleteByBillno removes all lines of one bill at once. getGoods reads columns by position, so its
 * order, the query column list and the schema column names must agree.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂单商品
 *
 */
public class HangBillGoodsDB extends SqliteDB {

    static final String tableName = "hangbillgoods";

    /**
     * billno, number, code, tm and name are NOT NULL, so saving a line with any of those null
     * makes execSQL throw an SQLiteConstraintException.
     */
    public static final String[] createSql = {
            "CREATE TABLE hangbillgoods ("
                    + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "billno VARCHAR(60)  NOT NULL,"
                    + "number NUMERIC(10,2)  NOT NULL," + "spid bigint  NULL,"
                    + "code VARCHAR(60)  NOT NULL,"
                    + "tm VARCHAR(60)  NOT NULL,"
                    + "name VARCHAR(255)  NOT NULL," + "ename VARCHAR(400)   NULL,"
                    + "spell VARCHAR(60)   NULL," + "typeid INTEGER  NULL,"
                    + "unitname VARCHAR(10)  NULL,"
                    + "price1 NUMERIC(10,2)  NULL,"
                    + "mprice1 NUMERIC(10,2)  NULL,"
                    + "lowflag INTEGER  NULL," + "serviceflag INTEGER  NULL,"
                    + "stopflag INTEGER  NULL," + "dscflag INTEGER  NULL,"
                    + "editnumflage INTEGER  NULL," + "suitflag INTEGER  NULL,"
                    + "zfflag INTEGER  NULL," + "curflag INTEGER  NULL,"
                    + "cost NUMERIC(10,2)  NULL,"
                    + "saleducttype INTEGER  NULL,"
                    + "saleductamt NUMERIC(10,2)  NULL,"
                    + "togoducttype INTEGER  NULL,"
                    + "togoductamt NUMERIC(10,2)  NULL,"
                    + "operid INTEGER  NULL,"
                    + "updatetime VARCHAR(60)  NULL,"
                    + "status VARCHAR(60)  NULL,"
                    + "imageurl VARCHAR(60)  NULL" + ");", };

    public static final int version = 1;

    public HangBillGoodsDB(Context ctx) {
        super(ctx, tableName, tableName, createSql, version);
    }

    public void deleteByBillno(String billno) {
        SQLiteDatabase db = getConnection();
        // Removes every line carrying that billno; an unknown billno deletes nothing.
        String sql = "delete from hangbillgoods where billno = ?";
        db.execSQL(sql, new Object[] { billno });
    }

    public void saveGoods(List<BillOrder> params) {
        // The column list and args each name 29 values in the same order: bo.num goes into number,
        // and sp.editnumflag goes into the column spelled editnumflage. id is not supplied, so the
        // REPLACE acts as a plain insert with a new AUTOINCREMENT id.
        String sql = "replace into "
                + tableName
                + " (billno ,number ,spid ,code ,tm ,name ,ename ,spell ,typeid ,unitname, price1 ,mprice1 ,lowflag ,serviceflag, stopflag ,dscflag ,editnumflage, suitflag ,zfflag ,curflag ,\tcost ,saleducttype, saleductamt ,togoducttype ,togoductamt ,operid ,updatetime ,status ,imageurl ) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase db = getConnection();
        // Each BillOrder is written with its own execSQL call, so an empty list writes nothing.
        for (BillOrder bo : params) {

            GoodsBean sp = bo.goods;

            Object[] args = { bo.billno, bo.num, sp.spid, sp.code, sp.tm,
                    sp.name, sp.ename, sp.spell, sp.typeid, sp.unitname,
                    sp.price1, sp.mprice1, sp.lowflag, sp.serviceflag,
                    sp.stopflag, sp.dscflag, sp.editnumflag, sp.suitflag,
                    sp.zfflag, sp.curflag, sp.cost, sp.saleducttype,
                    sp.saleductamt, sp.togoducttype, sp.togoductamt, sp.operid,
                    sp.updatetime, sp.status, sp.imageurl };
            db.execSQL(sql, args);
        }
    }

    public ArrayList<BillOrder> getBillOrder(String billno) {
        SQLiteDatabase db = getConnection();
        ArrayList<BillOrder> orders = new ArrayList<BillOrder>();
        // getGoods reads by index and matches this order one to one; keep both in step when
        // columns change.
        String[] queryColumns = { "id", "billno", "number", "spid", "code", "tm",
                "name", "ename", "spell", "typeid", "unitname", "price1",
                "mprice1", "lowflag", "serviceflag", "stopflag", "dscflag",
                "editnumflage", "suitflag", "zfflag", "curflag", "cost",
                "saleducttype", "saleductamt", "togoducttype", "togoductamt",
                "operid", "updatetime", "status", "imageurl" };

        Cursor cursor = db.query(tableName, queryColumns, "billno = ?",
                new String[] { billno }, null, null, null);

        // Returns an empty list when no line has this billno.
        int count = cursor.getCount();

        for (int i = 0; i < count; ++i) {
            if (cursor.moveToPosition(i)) {
                BillOrder msg = getGoods(cursor);
                orders.add(msg);
            }
        }
        cursor.close();
        return orders;
    }

    public static BillOrder getGoods(Cursor cursor) {
        BillOrder bo = new BillOrder();
        GoodsBean msg = new GoodsBean();
        // All goods fields below are written through bo.goods, so they end up in the returned
        // BillOrder.
        msg = bo.goods;
        int x = 0;
        // This is the hangbillgoods row id, not an id taken from the saved GoodsBean, since
        // saveGoods never stores sp.id.
        msg.id = cursor.getInt(x++);
        bo.billno = cursor.getString(x++);
        // number is read back as a double into bo.num, the same field saveGoods wrote it from.
        bo.num = cursor.getDouble(x++);
        msg.spid = cursor.getInt(x++);
        msg.code = cursor.getString(x++);
        msg.tm = cursor.getString(x++);
        msg.name = cursor.getString(x++);
        msg.ename = cursor.getString(x++);
        msg.spell = cursor.getString(x++);
        msg.typeid = cursor.getInt(x++);
        msg.unitname = cursor.getString(x++);
        msg.price1 = cursor.getDouble(x++);
        msg.mprice1 = cursor.getDouble(x++);
        msg.lowflag = cursor.getInt(x++);
        msg.serviceflag = cursor.getInt(x++);
        msg.stopflag = cursor.getInt(x++);
        msg.dscflag = cursor.getInt(x++);
        msg.editnumflag = cursor.getInt(x++);
        msg.suitflag = cursor.getInt(x++);
        msg.zfflag = cursor.getInt(x++);
        msg.curflag = cursor.getInt(x++);
        msg.cost = cursor.getDouble(x++);
        msg.saleducttype = cursor.getInt(x++);
        msg.saleductamt = cursor.getDouble(x++);
        msg.togoducttype = cursor.getInt(x++);
        msg.togoductamt = cursor.getDouble(x++);
        msg.operid = cursor.getInt(x++);
        msg.updatetime = cursor.getString(x++);
        msg.status = cursor.getString(x++);
        msg.imageurl = cursor.getString(x++);
        return bo;
    }

}
