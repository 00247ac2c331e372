/*
 * Caches parameter settings in the t_parameter SQLite table; code is UNIQUE, so at most one row
 * holds any non-null code. The value of a parameter lives in the name column. getParamsValues and
 * getSysParamsBean look a row up by store id, parent store id and code, and saveParamSet writes
 * whole beans with REPLACE. appupdateflag marks local edits: updateParamsValue changes a value and
 * sets the flag to 3, getSysParams lists rows by flag, and updateflag writes back an id and resets
 * the flag to 0.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.SysParamsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 参数设置信息缓存表
 * 
 */
public class ParameterDB extends SqliteDB {
	
	static final String tableName = "t_parameter";
	public static final int version = 1;
	public static final String[] createSql = new String[] {
		"CREATE TABLE t_parameter (" +
			"id  INTEGER PRIMARY KEY AUTOINCREMENT," +
			"sid BIGINT NOT NULL," +
			"spid BIGINT NOT NULL," +
			"appupdateflag INTEGER DEFAULT 0," +
			"typecode VARCHAR(20)   NULL ," +
			"code VARCHAR(20)    UNIQUE ," +
			"name VARCHAR(20)    NULL ," +
			"systemflag BIGINT NULL," +
			"operid BIGINT NULL," +
			"updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL);"};

	/**
	 * REPLACE removes any row that clashes on id or on the UNIQUE code. So saving a bean whose
	 * code already exists under another id drops the older row and keeps the new one. The ten
	 * bound values must follow this column list.
	 */
	final static String Sql = "replace into t_parameter (id,sid,spid,typecode,code,name,systemflag,operid,updatetime,appupdateflag) values "+
			"(?,?,?,?,?,?,?,?,?,?);" ;
	/**
	 * getParams reads by index in this order, from id at 0 to appupdateflag at 9.
	 */
	final static String[] queryColumns = new String[] {"id", "sid", "spid","typecode","code", "name", "systemflag","operid","updatetime","appupdateflag" };
	public ParameterDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}
	/**
	 * 查询
	 * @return
	 */
	public String getParamsValues(String storeid, String parentstoreid,String code) {
		SQLiteDatabase db = getConnection();
		Cursor cursor = db.query(tableName, queryColumns, "sid=? and spid=? and code=?", new String[] { storeid, parentstoreid, code }, null, null, null);
		SysParamsBean msg = null;
		// Returns the name of the first matching row, or the empty string when nothing matches.
		// Because code is UNIQUE, at most one row can match a non-null code.
		String value = "";
		int nbr = cursor.getCount();
		if (nbr > 0) {
			if (cursor.moveToPosition(0)) {
				msg = getParams(cursor);
				value = msg.getName();
			}
		}
		cursor.close();
		return value;
	}
	
	//多个保存
	public void saveParamSet(List<SysParamsBean> parmss) {
		SQLiteDatabase db = getConnection();
		for(SysParamsBean sp : parmss) {
			Object[] ways = new Object[] {sp.id, sp.sid, sp.spid, sp.typecode,sp.code, sp.name,sp.systemflag,sp.operid,sp.updatetime,sp.appupdateflag};
			db.execSQL(Sql, ways);
		}
	}
	//单个保存
	public void saveParamSet(SysParamsBean sp) {
		SQLiteDatabase db = getConnection();
		Object[] ways = new Object[] {sp.id, sp.sid, sp.spid, sp.typecode,sp.code, sp.name,sp.systemflag,sp.operid,sp.updatetime,sp.appupdateflag};
		db.execSQL(Sql, ways);
	}

	public SysParamsBean getSysParamsBean(String storeid,String parentstoreid,String code) {
		SQLiteDatabase db = getConnection();
		Cursor cursor = db.query(tableName, queryColumns, "sid=? and spid=? and code=?", new String[] { storeid,parentstoreid,code}, null, null, null);
		// Same lookup as getParamsValues but returns the whole bean. It returns null when no row
		// matches, so callers must check for null.
		SysParamsBean msg = null;
		int nbr = cursor.getCount();
		if (nbr > 0) {
			if (cursor.moveToPosition(0)) {
				msg = getParams(cursor);
			}
		}
		cursor.close();
		return msg;
	}
	
	/*查询*/
	public ArrayList<SysParamsBean> getSysParams(String storeid,String parentstoreid,String appupdateflag) {
		SQLiteDatabase db = getConnection();
		ArrayList<SysParamsBean> categories = new ArrayList<SysParamsBean>();
		// appupdateflag is compared as given. updateParamsValue sets 3 and updateflag sets 0, so
		// these values select edited rows and settled rows respectively.
		Cursor cursor = db.query(tableName, queryColumns, "sid=? and spid=? and appupdateflag=?", new String[] {storeid,parentstoreid,appupdateflag}, null, null, null);
		int nbr = cursor.getCount();
		for(int i = 0; i < nbr && cursor.moveToPosition(i); i++) {
			SysParamsBean msg = getParams(cursor);
			categories.add(msg);
		}
		cursor.close();
		return categories;
	}
	
	/*更新标识*/
	public void updateflag(String id,String code){
		SQLiteDatabase db = getConnection();
		// Matches by code alone, across every sid and spid, and overwrites the primary key with
		// the given id. If another row already holds that id, the update fails on the primary key
		// constraint.
		String sql = "update t_parameter set id=?,appupdateflag=0 where code = ?;";
		db.execSQL(sql,new Object[] {id,code});
	}
	
	public void updateParamsValue(String name,String code) {
		System.out.println("---------修改参数----------"+name);
		SQLiteDatabase db = getConnection();
		// Also matches by code alone. Setting appupdateflag to 3 is what lets a later call to
		// getSysParams with "3" find this row.
		String sql_update = "update t_parameter set name=?,appupdateflag=3 where code=?;";
		db.execSQL(sql_update, new Object[]{name,code});
		
	}
	
	/*结构体*/
	public static SysParamsBean getParams(Cursor cursor) {
		// Fills the bean by position, following queryColumns. updatetime comes back as the text
		// SQLite stored; the table default writes it as yyyy-MM-dd HH:mm:ss local time.
		SysParamsBean msg = new SysParamsBean();
		int index = 0;
		msg.id = cursor.getInt(index++);
		msg.sid = cursor.getInt(index++);
		msg.spid = cursor.getInt(index++);
		msg.typecode = cursor.getString(index++);
		msg.code = cursor.getString(index++);
		msg.name = cursor.getString(index++);
		msg.systemflag = cursor.getInt(index++);
		msg.operid = cursor.getInt(index++);
		msg.updatetime = cursor.getString(index++);
		msg.appupdateflag = cursor.getInt(index++);
		return msg;
	}
}
