/*
 * Keeps table categories in the SQLite table t_table_type and converts rows to TableTypeBean
 * objects. Bulk saving and UpdateParams use the id-keyed REPLACE in sql, while the single
 * saveTableType inserts without an id so SQLite assigns one. Every read selects queryColumns so
 * that getTableTypes can map columns by position. Lookups by id return one bean or its name, and
 * getAllTableType lists the categories of one sid.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.utils.DLLog;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TableTypeDB extends SqliteDB {
	static final String tableName = "t_table_type";
	public static final String[] createSql = new String[] { "CREATE TABLE t_table_type (id INTEGER PRIMARY KEY NOT NULL ,spid BIGINT NOT NULL,sid BIGINT "
			+ " NULL,code VARCHAR(20) DEFAULT '' ,name VARCHAR(20) "
			+ "   UNIQUE ,lowtype INTEGER DEFAULT '''''''0''''''' NULL,lowamt decimal(10,4)  NULL,servicetype INTEGER "
			+ "DEFAULT '''''''0''''''' NULL,serviceamt decimal(10,4)  NULL,updatetime TIMESTAMP DEFAULT "
			+ "'datetime(''now'', ''localtime'')' NULL,operid INTEGER NULL,isort INTEGER DEFAULT '''''''0'''''''"+
			" NULL);" };

	public static final int version = 3;

	/**
	 * Parameter order differs from queryColumns (operid comes before updatetime here and after it
	 * there), so bound arrays follow this string, not the read order.
	 */
	static final String sql = "replace into "
			+ tableName
			+ " (id,spid,sid,code,name,lowtype,lowamt,servicetype,serviceamt,operid,updatetime,isort) values (?,?,?,?,?,?,?,?,?,?,?,?);";
	/**
	 * getTableTypes reads these by index 0 to 11, so the two lists must change together.
	 */
	static final String queryColumns[] = new String[] { "id", "spid",
			"sid", "code", "name", "lowtype", "lowamt", "servicetype",
			"serviceamt", "updatetime", "operid","isort" };

	public TableTypeDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}


	/**
	 * lowtype and servicetype are read as doubles; the cursor must already be on a row.
	 */
	private static TableTypeBean getTableTypes(Cursor cursor) {
		TableTypeBean msg = new TableTypeBean();
		int index = 0;
		msg.id = cursor.getInt(index++);
		msg.spid = cursor.getInt(index++);
		msg.sid = cursor.getInt(index++);
		msg.code = cursor.getString(index++);
		msg.name = cursor.getString(index++);
		msg.lowtype = cursor.getDouble(index++);
		msg.lowamt = cursor.getDouble(index++);
		msg.servicetype = cursor.getDouble(index++);
		msg.serviceamt = cursor.getDouble(index++);
		msg.updatetime = cursor.getString(index++);
		msg.operid = cursor.getInt(index++);
		msg.isort = cursor.getInt(index++);
		return msg;
	}


	public void saveTableType(TableTypeBean sp) {

		SQLiteDatabase sqlite = getConnection();
		// No id is bound, so SQLite picks a new row id and updatetime takes its column default.
		// Because name is UNIQUE, saving a name that already exists makes execSQL throw rather
		// than replace.
		String sql_dish = "insert into " + tableName
				+ " (spid,sid,code,name,lowtype,lowamt,servicetype,serviceamt,operid,isort) values (?,?,?,?,?,?,?,?,?,?);";
		Object[] ways = new Object[] { sp.spid, sp.sid, sp.code,
				sp.name, sp.lowtype, sp.lowamt, sp.servicetype, sp.serviceamt,
				sp.operid, sp.isort };// 数据库参数
		sqlite.execSQL(sql_dish, ways);

	}

	public void UpdateParams(TableTypeBean sp) {
		SQLiteDatabase sqlite = getConnection();
		Object[] ways = new Object[] { sp.id, sp.spid, sp.sid, sp.code,
				sp.name, sp.lowtype, sp.lowamt, sp.servicetype, sp.serviceamt,
				sp.operid, sp.updatetime, sp.isort };
		sqlite.execSQL(sql, ways);
	}


	/**
	 * There is no try/catch: the first failing bean throws to the caller, with earlier beans
	 * already written.
	 */
	public void saveTableType(List<TableTypeBean> parmss) {
		SQLiteDatabase sqlite = getConnection();
		for (TableTypeBean sp : parmss) {
			Object[] ways = new Object[] { sp.id, sp.spid, sp.sid, sp.code,
					sp.name, sp.lowtype, sp.lowamt, sp.servicetype,
					sp.serviceamt, sp.operid, sp.updatetime, sp.isort };// 数据库参数
			sqlite.execSQL(sql, ways);
		}
	}

	/**
	 * 获得餐台类别名
	 *
	 * @param id
	 *            餐台类别id
	 */
	public String getTableTypeName(String id) {

		try {
			SQLiteDatabase sqlite = getConnection();
			Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?",
					new String[] { id }, null, null, null);
			// null when no row matches, "" only after a caught exception.
			String name = null;
			int count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToPosition(0)) {
					TableTypeBean msg = getTableTypes(cursor);
					name = msg.name;
				}
			}
			if (cursor != null) {
				cursor.close();// 释放Cursor资源
			}
			LogUtils.i("TableTypeDb菜品类别：" + name + ",菜品id:" + id);
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}
		return "";
	}

	/**
	 * 获得餐台类别
	 *
	 * @param id
	 *            餐台类别id
	 */
	public TableTypeBean getTableType(String id) {

		try {
			SQLiteDatabase sqlite = getConnection();
			Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?",
					new String[] { id }, null, null, null);
			String name = null;
			int count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToPosition(0)) {
					TableTypeBean msg = getTableTypes(cursor);
					// On a match the cursor is closed and the bean returned here, so the log line
					// below runs only when nothing matched, with name still null.
					if (cursor != null) {
						cursor.close();// 释放Cursor资源
					}
					return msg;
				}
			}
			cursor.close();// 释放Cursor资源
			LogUtils.i("TableTypeDb菜品类别：" + name + ",菜品id:" + id);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}
		return null;
	}


	public ArrayList<TableTypeBean> getAllTableType(String sid) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<TableTypeBean> categories = new ArrayList<TableTypeBean>();
		try {
			// No ordering clause, so rows come in SQLite's own order; on an exception the beans
			// read so far are still returned.
			Cursor cursor = sqlite.query(tableName, queryColumns,
					"sid = ? ", new String[] { sid }, null, null, null);
			int count = cursor.getCount();
			for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
				// 转数据对象
				TableTypeBean msg = getTableTypes(cursor);
				categories.add(msg);
			}
			if (cursor != null) {
				cursor.close();// 释放Cursor资源
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());

			DLLog.i("报错：", e.getMessage());
		}
		return categories;
	}

}
