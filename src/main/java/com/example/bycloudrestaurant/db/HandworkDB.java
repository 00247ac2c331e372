/*
 * Stores handover master records in t_handover_master. saveHandWork inserts a record and returns
 * its new row id as a string. The first getHandList returns all records for an spid, and the
 * second returns only those for an sid and spid whose upflag is 0; updateflag sets upflag to 1, so
 * a record leaves that second list. Both lists map rows through getHandwork by column position,
 * and every call goes through getConnection, which keeps one database handle in the inherited db
 * field.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.HandworkBean;

import java.util.ArrayList;

public class HandworkDB extends SqliteDB {

	static final String tableName = "t_handover_master";

	public static final String[] createSql = { "CREATE TABLE t_handover_master ("
			+ "id  INTEGER PRIMARY KEY AUTOINCREMENT," + "sid BIGINT  NULL,"
			+ "spid BIGINT  NULL,"
			+ "starttime VARCHAR(20)   NULL ,"
			+ "endtime VARCHAR(20)    NULL ,"
			+ "operid VARCHAR(10)    NULL ,"
			+ "cashier VARCHAR(10)    NULL ,"
			+ "dbamt DECIMAL(10, 4)  NULL,"
			+ "amt DECIMAL(10, 4)  NULL,"
			+ "rramt DECIMAL(10, 4)  NULL,"
			+ "mamt DECIMAL(10, 4)  NULL,"
			+ "mrramt DECIMAL(10, 4)  NULL,"
			+ "createtime VARCHAR(20) NULL ,"
			+ "machid VARCHAR(20) NULL ,"
			+ "appupdateflag INTEGER  NULL,"
			+ "updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,"
			+ "identid BIGINT NULL," + "upflag BIGINT NULL"
			+ ");", };

	public static final int version = 2;

	public HandworkDB(Context context) {
		super(context, tableName, tableName, createSql, version);
	}

	/**
	 * Opens the database on first use and again whenever the held handle has been closed, so
	 * callers can call it before every operation.
	 */
	@Override
	public SQLiteDatabase getConnection() {
		if (db == null) {
			db = getWritableDatabase();
		}
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
		return db;
	}

	/**
	 * getHandwork reads columns by index in exactly this order. identid is listed here but is
	 * absent from Sql, so saveHandWork never sets it.
	 */
	static final String[] queryColumns = { "id", "sid", "spid", "starttime",
			"endtime", "operid", "dbamt", "amt", "rramt", "mamt", "mrramt",
			"createtime", "machid", "identid", "upflag", "appupdateflag", "cashier" };

	/**
	 * id and updatetime are not in the column list: id comes from AUTOINCREMENT and updatetime
	 * from its datetime('now', 'localtime') default. With no unique column besides id, the REPLACE
	 * always adds a new row.
	 */
	static final String Sql = "replace into "
			+ tableName
			+ " (sid,spid,starttime,endtime,operid,dbamt,amt,rramt,mamt,mrramt,createtime,machid,upflag,appupdateflag,cashier)"
			+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

	public void updateflag(String id, String appupdateflag) {
		SQLiteDatabase db = getConnection();
		// Marks the row as handled: after this, getHandList(storeid, parentstoreid) no longer
		// returns it because its filter requires upflag=0. updatetime keeps its insert-time value,
		// since this statement does not touch it.
		String sql = "update " + tableName
				+ " set upflag=1,appupdateflag=?"
				+ " where id = ?";
		db.execSQL(sql, new Object[] { appupdateflag, id });
	}

	/**
	 * 保存交班对象数据，返回对应本地id
	 *
	 * @return 对像ID
	 */
	public String saveHandWork(HandworkBean sp) {
		SQLiteDatabase db = getConnection();
		// Fifteen values bound in the same order as the fifteen columns named in Sql.
		Object[] ways = { sp.sid, sp.spid, sp.starttime, sp.endtime, sp.operid,
				sp.dbamt, sp.amt, sp.rramt, sp.mamt, sp.mrramt, sp.createtime,
				sp.machid, sp.upflag, sp.appupdateflag, sp.cashier };
		db.execSQL(Sql, ways);
		// last_insert_rowid() is evaluated once per table row, and each row gives the same id on
		// this connection, so reading the first row is enough. For example, an insert given id 7
		// makes this return "7". If the cursor has no row, "" is returned.
		Cursor cursor = db
				.query(tableName, new String[] { "last_insert_rowid()" }, null,
						null, null, null, null);
		String id = "";
		if (cursor.moveToPosition(0)) {
			id = cursor.getString(0);
		}
		cursor.close();
		return id;
	}

	public ArrayList<HandworkBean> getHandList(String parentstoreid) {
		SQLiteDatabase db = getConnection();
		ArrayList<HandworkBean> categories = new ArrayList<HandworkBean>();
		// Filters on spid alone, so records are returned whatever their upflag.
		Cursor cursor = db.query(tableName, queryColumns, "spid=?",
				new String[] { parentstoreid }, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; ++i) {
			if (cursor.moveToPosition(i)) {
				HandworkBean msg = getHandwork(cursor);
				categories.add(msg);
			}
		}
		cursor.close();
		return categories;
	}

	public ArrayList<HandworkBean> getHandList(String storeid,
			String parentstoreid) {
		SQLiteDatabase db = getConnection();
		ArrayList<HandworkBean> categories = new ArrayList<HandworkBean>();
		// Only rows whose upflag is exactly 0 match; a NULL upflag does not equal 0 in SQL, so
		// such rows are left out as well.
		Cursor cursor = db.query(tableName, queryColumns,
				"sid = ? and spid=? and upflag=0", new String[] { storeid,
						parentstoreid }, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; ++i) {
			if (cursor.moveToPosition(i)) {
				HandworkBean msg = getHandwork(cursor);
				categories.add(msg);
			}
		}
		cursor.close();
		return categories;
	}

	/**
	 * 交班对象
	 */
	public static HandworkBean getHandwork(Cursor cursor) {
		HandworkBean msg = new HandworkBean();
		int x = 0;
		msg.id = cursor.getInt(x++);
		msg.sid = cursor.getInt(x++);
		msg.spid = cursor.getInt(x++);
		msg.starttime = cursor.getString(x++);
		msg.endtime = cursor.getString(x++);
		msg.operid = cursor.getString(x++);
		msg.dbamt = cursor.getDouble(x++);
		msg.amt = cursor.getDouble(x++);
		msg.rramt = cursor.getDouble(x++);
		msg.mamt = cursor.getDouble(x++);
		msg.mrramt = cursor.getDouble(x++);
		msg.createtime = cursor.getString(x++);
		msg.machid = cursor.getString(x++);
		msg.identid = cursor.getInt(x++);
		msg.upflag = cursor.getInt(x++);
		msg.appupdateflag = cursor.getInt(x++);
		msg.cashier = cursor.getString(x++);
		return msg;
	}

}
