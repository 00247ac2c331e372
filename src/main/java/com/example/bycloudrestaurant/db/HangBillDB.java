/*
 * Stores suspended bill headers in hangbillinfo. saveHandBill inserts a store id, bill number and
 * amount, getHangBill lists every row for a store, and delete removes one row by id. Rows come
 * back through the static getHangBill(Cursor), which reads columns by position.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.HangBillBean;

import java.util.ArrayList;

/**
 * 挂单
 *
 */
public class HangBillDB extends SqliteDB {

	static final String tableName = "hangbillinfo";

	public static final String[] createSql = { "CREATE TABLE " + tableName + " ("
			+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "storeid bigint, "
			+ "  billno VARCHAR(60),  amt NUMERIC(15,2),  createtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))"
			+ ");", };

	public static final int version = 1;

	public HangBillDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}

	/**
	 * 删除挂单
	 */
	public void delete(String id) {
		SQLiteDatabase db = getConnection();
		String sql = "delete from " + tableName + " where id =?";
		// A non-matching id deletes nothing and raises no error.
		db.execSQL(sql, new Object[] { id });
	}

	public void saveHandBill(HangBillBean sp) {
		// id and createtime are not supplied, so AUTOINCREMENT and the localtime default fill
		// them. With no other unique column, the REPLACE always inserts a new row.
		String sql = "replace into " + tableName
				+ " (storeid,billno,amt)" + " values (?,?,?);";
		SQLiteDatabase db = getConnection();
		Object[] params = { sp.storeid, sp.billno, sp.amt };
		db.execSQL(sql, params);
	}

	/**
	 * 获取门店的所有挂单
	 */
	public ArrayList<HangBillBean> getHangBill(String storeid) {
		SQLiteDatabase db = getConnection();
		ArrayList<HangBillBean> categories = new ArrayList<HangBillBean>();
		// The static getHangBill(Cursor) reads these by index, so this order must stay in step
		// with it.
		String queryColumns[] = {"id", "storeid", "billno",
				"amt", "createtime"};
		Cursor cursor = db.query(tableName, queryColumns,
				"storeid = ?", new String[] { storeid }, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; ++i) {
			if (cursor.moveToPosition(i)) {
				HangBillBean msg = getHangBill(cursor);
				categories.add(msg);
			}
		}
		cursor.close();
		return categories;
	}

	public static HangBillBean getHangBill(Cursor cursor) {
		HangBillBean msg = new HangBillBean();
		int x = 0;
		msg.id = cursor.getInt(x++);
		msg.storeid = cursor.getInt(x++);
		msg.billno = cursor.getString(x++);
		msg.amt = cursor.getDouble(x++);
		msg.createtime = cursor.getString(x++);
		return msg;
	}

}
