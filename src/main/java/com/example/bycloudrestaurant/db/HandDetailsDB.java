/*
 * Keeps payment detail rows in t_handover_details, keyed by masterid. saveHandWorkDetail writes
 * one row from a HandworkDetailsBean with REPLACE. getHandList selects the rows for one masterid
 * and turns each into a bean through getHandWorkDetails, which reads columns by position in
 * queryColumns order.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.HandworkDetailsBean;

import java.util.ArrayList;

/**
 * 交班记录
 *
 */
public class HandDetailsDB extends SqliteDB {

	static final String tableName = "t_handover_details";

	/**
	 * masterid is UNIQUE, so the REPLACE in Sql deletes any row already holding that masterid
	 * before inserting; saving paytype 1 and then paytype 2 under masterid 7 leaves only the
	 * paytype 2 row.
	 */
	public static final String[] createSql = {
			"CREATE TABLE t_handover_details (" +
					"id  INTEGER PRIMARY KEY AUTOINCREMENT," +
					"masterid BIGINT  UNIQUE," +
					"paytype INTEGER DEFAULT 1," +
					"payname VARCHAR(20)   NULL ," +
					"count BIGINT NULL," +
					"amt DECIMAL(10, 4)  NULL," +
					"face DECIMAL(10, 4)  NULL" +
					");",};

	public static final int version = 1;

	public HandDetailsDB(Context context) {
		super(context, tableName, tableName, createSql, version);
	}

	/**
	 * getHandWorkDetails reads these by index, so adding, removing or reordering a name here must
	 * be mirrored there.
	 */
	static final String[] queryColumns = {
			"id",
			"masterid",
			"paytype",
			"payname",
			"count",
			"amt",
			"face",
	};

	static final String Sql = "replace into " + tableName
			+ " (masterid,paytype,payname,count,amt,face)"
			+ " values (?,?,?,?,?,?);";

	public void saveHandWorkDetail(HandworkDetailsBean sp) {
		SQLiteDatabase db = getConnection();
		// Values are bound in the same order as the column list in Sql; id is left out and
		// assigned by AUTOINCREMENT.
		Object[] ways = {
				sp.masterid,
				sp.paytype,
				sp.payname,
				sp.count,
				sp.amt,
				sp.face,
		};
		db.execSQL(Sql, ways);
	}

	public ArrayList<HandworkDetailsBean> getHandList(String masterid) {
		SQLiteDatabase db = getConnection();
		ArrayList<HandworkDetailsBean> categories = new ArrayList<HandworkDetailsBean>();
		Cursor cursor = db.query(tableName, queryColumns, "masterid=?",
				new String[] { masterid }, null, null, null);
		// With no matching masterid the count is 0 and an empty list is returned.
		int count = cursor.getCount();
		for (int i = 0; i < count; ++i) {
			if (cursor.moveToPosition(i)) {
				HandworkDetailsBean msg = getHandWorkDetails(cursor);
				categories.add(msg);
			}
		}
		cursor.close();
		return categories;
	}

	/**
	 * 支付类型
	 */
	public static HandworkDetailsBean getHandWorkDetails(Cursor cursor) {
		HandworkDetailsBean msg = new HandworkDetailsBean();
		int x = 0;
		msg.id = cursor.getInt(x++);
		msg.masterid = cursor.getInt(x++);
		msg.paytype = cursor.getInt(x++);
		msg.payname = cursor.getString(x++);
		msg.count = cursor.getInt(x++);
		msg.amt = cursor.getDouble(x++);
		msg.face = cursor.getDouble(x++);
		return msg;
	}

}
