/*
 * Stores restaurant tables in the local SQLite table t_table_info and reads them back as
 * TableInfoBean objects. Writers bind bean fields by position into REPLACE statements, so a row
 * with an existing id is swapped out whole rather than merged. The reader getTableInfos maps
 * cursor columns by position, which is why every query passes queryColumns. Each public method
 * gets its database through getConnection, which reopens a missing or closed handle. Lookups by id
 * return one bean or one field, while list queries filter by store, type or status, skip rows
 * whose stopflag is not 0, and sort by numeric code.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.utils.DLLog;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableInfoDB extends SqliteDB {
	static final String tableName = "t_table_info";
	public static final String[] createSql = new String[] { 
		"CREATE TABLE t_table_info (id INTEGER PRIMARY KEY NOT NULL ,spid BIGINT NOT NULL,sid BIGINT  NULL,code VARCHAR(20) DEFAULT '' ,name VARCHAR(20) "
			+ " UNIQUE ,typeid INTEGER DEFAULT '''''''0''''''' NULL,person decimal(10,4)  NULL,stopflag INTEGER"
			+ " DEFAULT '''''''0''''''' NULL,operid INTEGER NULL,updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')'"
			+ " NULL,tableStatus INTEGER DEFAULT '''''''0''''''' NULL,amt decimal(10,4)  NULL,saleid INTEGER DEFAULT '''''''0'''''''"
			+ " NULL);" }; // amt 当前桌台金额

	public static final int version = 4;

	/**
	 * Binds 13 values in the same column order as queryColumns, so callers build their arrays in
	 * that order. REPLACE deletes any row with the same id, or the same unique name, before
	 * inserting.
	 */
	static final String sql = "replace into "
			+ tableName
			+ " (id,spid,sid,code,name,typeid,person,stopflag,operid,updatetime,saleid,tableStatus,amt) values (?,?,?,?,?,?,?,?,?,?,?,?,?);";
	/**
	 * getTableInfos reads these columns by index 0 to 12, so adding or moving a name here needs
	 * the same change there.
	 */
	static final String queryColumns[] = new String[] { "id", "spid",
			"sid", "code", "name", "typeid", "person", "stopflag", "operid",
			"updatetime", "saleid", "tableStatus", "amt" };

	public TableInfoDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}

	/**
	 * Reads the current row into a new bean by column index, following queryColumns; the cursor
	 * must already be positioned on a row.
	 */
	private static TableInfoBean getTableInfos(Cursor cursor) {
		TableInfoBean msg = new TableInfoBean();
		int index = 0;
		msg.id = cursor.getInt(index++);
		msg.spid = cursor.getInt(index++);
		msg.sid = cursor.getInt(index++);
		msg.code = cursor.getString(index++);
		msg.name = cursor.getString(index++);
		msg.typeid = cursor.getInt(index++);
		msg.person = cursor.getInt(index++);
		msg.stopflag = cursor.getInt(index++);
		msg.operid = cursor.getInt(index++);
		msg.updatetime = cursor.getString(index++);
		msg.saleid = cursor.getInt(index++);
		msg.tableStatus = cursor.getInt(index++);
		msg.amt = cursor.getDouble(index++);
		return msg;
	}

	@Override
	public SQLiteDatabase getConnection() {
		// Opens the writable database on first use, and opens it again below if a caller closed
		// it.
		if (db == null) {
			db = getWritableDatabase();
		}
		// 判断数据库是否处于打开状态
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
		checkSQLiteIsLock();
		return db;
	}

	/**
	 * Writes 12 columns and leaves tableStatus out. Because REPLACE removes the old row first, the
	 * saved table gets the column default for tableStatus instead of keeping its previous value.
	 */
	public void saveTableInfo(TableInfoBean sp) {
		SQLiteDatabase sqlite = getConnection();
		String sql_dish = "replace into "
				+ tableName
				+ " (id,spid,sid,code,name,typeid,person,stopflag,operid,updatetime,saleid,amt) values (?,?,?,?,?,?,?,?,?,?,?,?);";
		Object[] ways = new Object[] { sp.id, sp.spid, sp.sid, sp.code,
				sp.name, sp.typeid, sp.person, sp.stopflag, sp.operid,
				sp.updatetime, sp.saleid, sp.amt };// 数据库参数
		sqlite.execSQL(sql_dish, ways);
	}

	/**
	 * Writes all 13 columns through the shared sql, so the bean's tableStatus and amt overwrite
	 * what the row held.
	 */
	public void UpdateParams(TableInfoBean sp) {
		SQLiteDatabase sqlite = getConnection();
		Object[] ways = new Object[] { sp.id, sp.spid, sp.sid, sp.code,
				sp.name, sp.typeid, sp.person, sp.stopflag, sp.operid,
				sp.updatetime, sp.saleid, sp.tableStatus, sp.amt };
		sqlite.execSQL(sql, ways);
	}

	/**
	 * 合并或改变餐桌id
	 * 
	 * @param uniontableno
	 *            主台no
	 * @param saleid
	 *            主台saleid
	 * @param id
	 *            副台id
	 */
	public void UpdateUnionTableNo(String uniontableno, int saleid, String id) {
		String UpdateUnionTableNoSql = "update t_table_info set uniontableno=?,saleid=?"
				+ " where id=?;";
		SQLiteDatabase sqlite = getConnection();
		// All values are bound as text; saleid + "" turns the int into a string to fit the
		// String[] argument.
		sqlite.execSQL(UpdateUnionTableNoSql, new String[] { uniontableno,
				saleid + "", id });
	}

	/**
	 * Writes each bean with the full 13-column REPLACE, synchronized on this instance. An
	 * exception stops the loop at the failing bean, leaves the earlier rows written, and is only
	 * logged.
	 */
	public synchronized void saveTableInfo(List<TableInfoBean> parmss) {
		try {
			SQLiteDatabase sqlite = getConnection();
			for (TableInfoBean sp : parmss) {
				Object[] ways = new Object[] { sp.id, sp.spid, sp.sid, sp.code,
						sp.name, sp.typeid, sp.person, sp.stopflag, sp.operid,
						sp.updatetime, sp.saleid, sp.tableStatus, sp.amt };// 数据库参数
				sqlite.execSQL(sql, ways);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}

	}

	/**
	 * 获得餐台名
	 * 
	 * @param id
	 *            餐台id
	 */
	public String getTableInfoName(String id) {

		try {
			SQLiteDatabase sqlite = getConnection();
			Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?",
					new String[] { id }, null, null, "(code+0) asc");
			// Stays null when no row has this id; the empty string is returned only after a caught
			// exception.
			String name = null;
			try {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToPosition(0)) {
						TableInfoBean msg = getTableInfos(cursor);
						name = msg.name;
					}
				}
			} finally {
				// Closed in finally so the cursor is released even if reading the row throws.
				cursor.close();// 释放Cursor资源
			}
			LogUtils.i("TableInfoDb菜品类别：" + name + ",菜品id:" + id);
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}
		return "";
	}

	/**
	 * 获得餐台代码
	 * 
	 * @param id
	 *            餐台id
	 */
	public String getTableInfoCode(String id) {

		try {
			SQLiteDatabase sqlite = getConnection();
			Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?",
					new String[] { id }, null, null, "(code+0) asc");
			// null when no row matches, "" only from the catch block.
			String code = null;
			int count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToPosition(0)) {
					TableInfoBean msg = getTableInfos(cursor);
					code = msg.code;
				}
			}
			cursor.close();// 释放Cursor资源
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}
		return "";
	}

	/**
	 * 通过餐桌id，获得餐桌信息
	 * 
	 * @param id
	 *            餐桌id
	 */
	public TableInfoBean getTableInfoBean(String id) {

		try {
			SQLiteDatabase sqlite = getConnection();
			Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?",
					new String[] { id }, null, null, "(code+0) asc");
			// null both when no row matches and when an exception is caught.
			TableInfoBean msg = null;
			int count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToPosition(0)) {
					msg = getTableInfos(cursor);
				}
			}
			cursor.close();// 释放Cursor资源
			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}
		return null;
	}

	/**
	 * 获得某餐台类别下的餐台
	 * 
	 * @param typeid
	 *            餐台类别id
	 */
	public ArrayList<TableInfoBean> getTableInfosFromTypeId(String typeid,
			String parentstoreid) {
		ArrayList<TableInfoBean> tableInfoBeens = new ArrayList<TableInfoBean>();
		SQLiteDatabase sqlite = getConnection();
		// (code+0) makes SQLite compare codes as numbers: codes "2" and "10" come out 2 then 10,
		// where text order would put "10" first.
		Cursor cursor = sqlite
				.query(tableName, queryColumns,
						"typeid = ? and spid = ? and stopflag = 0 ",
						new String[] { typeid, parentstoreid }, null, null,
						"(code+0) asc");
		int count = cursor.getCount();
		// The loop also stops if moveToPosition fails, so the list holds at most count beans.
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			// 转数据对象
			TableInfoBean msg = getTableInfos(cursor);
			tableInfoBeens.add(msg);
		}
		cursor.close();// 释放Cursor资源
		return tableInfoBeens;

	}

	/**
	 * 获得某餐台状态下的餐台
	 * 
	 * @param tableStatus
	 *            餐台状态
	 */
	public ArrayList<TableInfoBean> getTableInfosFromStatus(String tableStatus,
			String parentstoreid) {
		ArrayList<TableInfoBean> tableInfoBeens = new ArrayList<TableInfoBean>();
		SQLiteDatabase sqlite = getConnection();
		// Same filtering as getTableInfosFromTypeId, with tableStatus in place of typeid.
		Cursor cursor = sqlite
				.query(tableName, queryColumns,
						"tableStatus = ? and spid = ? and stopflag = 0 ",
						new String[] { tableStatus, parentstoreid }, null,
						null, "(code+0) asc");
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			// 转数据对象
			TableInfoBean msg = getTableInfos(cursor);
			tableInfoBeens.add(msg);
		}
		if (cursor != null) {
			cursor.close();// 释放Cursor资源
		}

		return tableInfoBeens;

	}

	public ArrayList<TableInfoBean> getTableInfosFromTypeIdAndStatus(
			String typeid, String tableStatus, String parentstoreid) {
		ArrayList<TableInfoBean> tableInfoBeens = new ArrayList<TableInfoBean>();
		SQLiteDatabase sqlite = getConnection();
		// All three arguments must match, and stopped tables are left out.
		Cursor cursor = sqlite
				.query(tableName,
						queryColumns,
						"typeid = ? and tableStatus = ? and spid = ? and stopflag = 0 ",
						new String[] { typeid, tableStatus, parentstoreid },
						null, null, "(code+0) asc");
		int count = cursor.getCount();

		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			// 转数据对象
			TableInfoBean msg = getTableInfos(cursor);
			tableInfoBeens.add(msg);
		}
		if (cursor != null) {
			cursor.close();// 释放Cursor资源
		}

		return tableInfoBeens;
	}

	public ArrayList<TableInfoBean> getAllTableInfo(String sid,
			int... tablestatus) {
		
		SQLiteDatabase sqlite = getConnection();
		ArrayList<TableInfoBean> categories = new ArrayList<TableInfoBean>();
		String _tablestatus = "";
		// -1 表示不按状态过滤
		if (tablestatus.length > 0) {
			_tablestatus = tablestatus[0] != -1 ? (" and tableStatus"+ "=" + tablestatus[0])
					: "";
		} 
		Cursor cursor = sqlite.query(tableName, queryColumns,
				"sid = ? and stopflag = 0 " +_tablestatus ,
				new String[] { sid }, null, null, "(code+0) asc");
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			// 转数据对象
			TableInfoBean msg = getTableInfos(cursor);
			categories.add(msg);
		}
		if (cursor != null) {
			cursor.close();// 释放Cursor资源
		}

		return categories;
	}

	public Map<Integer, TableInfoBean> getAllTableInfoMap(String sid) {
		SQLiteDatabase sqlite = getConnection();
		Map<Integer, TableInfoBean> map = new HashMap<Integer, TableInfoBean>();
		Cursor cursor = sqlite.query(tableName, queryColumns,
				"sid = ? and stopflag = 0 ", new String[] { sid }, null, null,
				"(code+0) asc");
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			// 转数据对象
			TableInfoBean msg = getTableInfos(cursor);
			// Keys are table ids, unique as the primary key, so no entry is overwritten; the
			// HashMap does not keep the code order of the query.
			map.put(msg.getId(), msg);
		}
		if (cursor != null) {
			cursor.close();// 释放Cursor资源
		}
		return map;
	}

}
