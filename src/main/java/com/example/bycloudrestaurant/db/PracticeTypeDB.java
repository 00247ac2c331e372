/*
 * Stores practice categories in the local table t_memo_type, with a unique index on spid plus
 * code. Synced rows go through REPLACE, new local rows through INSERT, and deletion only sets
 * appupdateflag to 2. getAllPracticeType hides marked and disabled rows and maps each one through
 * getPracticeType in queryColumns order.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PracticeTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 做法类别
 */
public class PracticeTypeDB extends SqliteDB {

	public static final int version = 1;
	static final String tableName = "t_memo_type";
	
	public static final String[] createSql =new String[]{
			"CREATE TABLE t_memo_type " 
			+ "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," 
			+ "spid BIGINT NOT NULL," 
			+ "code VARCHAR(20) NULL," 
			+ "name VARCHAR(20) NULL," 
			+ "pid BIGINT NULL," 
			+ "appupdateflag INTEGER DEFAULT '''''''0''''''' NULL," 
			+ "updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')' NULL," 
			+ "status BIGINT NULL);",
			"CREATE UNIQUE INDEX Index_practice_type on t_memo_type (spid ASC,code ASC);"
	};
	
	
	static final String[] queryColumns = new String[]{ "id", "spid", "code", "name", "pid", "status", "appupdateflag", "updatetime"};
	
	/**
	 * REPLACE can clash on the id or on the spid/code index, and either clash deletes the existing
	 * row first.
	 */
	static final String sql="replace into t_memo_type (id,spid,code,name,pid,status,appupdateflag) values (?,?,?,?,?,?,?);";

	public PracticeTypeDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}
	
	/**
	 * @Description: 更新状态为删除
	 * @param id
	 */
	public void updateflag(String id) {
		// Marks by id alone, whatever the store, and the row stays in the table.
		SQLiteDatabase sqlite = getConnection();
		String sql1 = "update t_memo_type set appupdateflag =2 where id = ?";
		sqlite.execSQL(sql1, new Object[]{id});
	}

	/**
	 * @Description:更新数据
	 * @param sp
	 */
	public void UpdateParams(PracticeTypeBean sp) {
		SQLiteDatabase sqlite = getConnection();
		Object[] ways = new Object[] { sp.id,sp.spid,sp.code,sp.name,sp.pid,sp.status,sp.appupdateflag};
		sqlite.execSQL(sql,ways);
	}
	
	/**
	 * @Description: 新增
	 * @param sp
	 */
	public void saveCategory(PracticeTypeBean sp) {
		SQLiteDatabase sqlite = getConnection();
		// The id is left to AUTOINCREMENT. A duplicate spid and code breaks the unique index, and
		// execSQL throws.
		String sql_dish = "insert into t_memo_type (spid,code,name,pid,status,appupdateflag) values (?,?,?,?,?,?);";
		Object[] ways = new Object[] { sp.spid,sp.code,sp.name,sp.pid,sp.status,sp.appupdateflag};
		sqlite.execSQL(sql_dish,ways);
	}

	/**
	 * @Description: 批量插入
	 * @param params
	 */
	public void savePracticeType(List<PracticeTypeBean> params) {
		SQLiteDatabase sqlite = getConnection();
		
		for(PracticeTypeBean sp:params) {
			Object[] ways = new Object[] { sp.id,sp.spid,sp.code,sp.name,sp.pid,sp.status,sp.appupdateflag };
			sqlite.execSQL(sql,ways);
		}
	}
	
	
	public ArrayList<PracticeTypeBean> getAllPracticeType(String parentstoreid) {
		SQLiteDatabase sqlite = getConnection();

		ArrayList<PracticeTypeBean> pracTypeList = new ArrayList<PracticeTypeBean>();

		PracticeTypeBean msg;
		
		// A store with no visible categories gives an empty list.
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid = ? and appupdateflag!=2 and status=1",new String[]{parentstoreid}, null, null, null);

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (!cursor.moveToPosition(i)){break;}
			msg = getPracticeType(cursor);
			pracTypeList.add(msg);
		}
		cursor.close();
		return pracTypeList;
	}
		
	/**
	 * Reads by position in queryColumns order, so changing that array means changing this method
	 * too.
	 */
	public static PracticeTypeBean getPracticeType(Cursor cursor) {
		
		PracticeTypeBean msg = new PracticeTypeBean();
		int idColumn = 0;
		msg.id = cursor.getInt(idColumn++);
		msg.spid= cursor.getInt(idColumn++);
		msg.code = cursor.getString(idColumn++);
		msg.name = cursor.getString(idColumn++);
		msg.pid = cursor.getInt(idColumn++);
		msg.status= cursor.getInt(idColumn++);
		msg.appupdateflag = cursor.getInt(idColumn++);
		msg.updatetime = cursor.getString(idColumn++);
		return msg;
	}
}
