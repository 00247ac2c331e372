/*
 * Stores cooking-practice notes in the local table t_memo_info. Rows synced in are written with
 * REPLACE, while rows made on the device are plain inserts that let SQLite assign the id. Deletion
 * is a soft mark: appupdateflag is set to 2. The list queries hide marked rows, but the single-row
 * lookups by id and by name check only status. Every read maps rows through getPracticeInfo, which
 * relies on the order of queryColumns.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PracticeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 做法备注
 */
public class PracticeMemoDB extends SqliteDB {

	public static final int version = 1;
	static final String tableName = "t_memo_info";
	
	public static final String[] createSql = new String[]{
			"CREATE TABLE t_memo_info " +
			"(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"spid BIGINT NOT NULL," +
			"code VARCHAR(20) NULL," +
			"name VARCHAR(20) NULL," +
			"itype BIGINT NULL," +
			"price DECIMAL(10, 4)  NULL," +
			"memotypeid BIGINT NULL," +
			"appupdateflag INTEGER DEFAULT 0," +
			"updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL," +
			"status BIGINT NULL);"
	};
	
	
	
	/**
	 * getPracticeInfo reads these by position. status comes before appupdateflag here, unlike in
	 * the table definition.
	 */
	static final String[] queryColumns = new String[]{"id","spid","code","name","itype","price","memotypeid",
		"status","appupdateflag","updatetime"};
	
	/**
	 * updatetime is not set here. Because REPLACE deletes the old row and inserts a new one, the
	 * replaced row gets the column default, which is the current local time.
	 */
	static final String sql="replace into t_memo_info (id,spid,code,name,itype,price,memotypeid,status,appupdateflag) values (?,?,?,?,?,?,?,?,?);";

	public PracticeMemoDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}
	
	//更新状态为删除
	public void DelPracticeInfo(String parentstoreid, String id) {
		SQLiteDatabase sqlite = getConnection();
		String sql = "update t_memo_info set appupdateflag = 2 where spid = ? and id = ?";
		sqlite.execSQL(sql, new Object[]{parentstoreid, id});
	}
	
	//保存列表
	public void savePracticeInfo(List<PracticeInfoBean> params) {
		SQLiteDatabase sqlite = getConnection();
		
		// Each element runs its own statement with no transaction, so a failure leaves the earlier
		// elements saved.
		for(PracticeInfoBean sp:params) {
			Object[] ways = new Object[] { sp.id,sp.spid,sp.code,sp.name,sp.itype,sp.price,sp.memotypeid,sp.status,sp.appupdateflag };
			sqlite.execSQL(sql,ways);
		}
	}

	public void saveLocalPracticeinfo(PracticeInfoBean sp) {
		
		// No id is supplied, so AUTOINCREMENT assigns the next one. The bean's own id is ignored.
		String sql_local = "insert into t_memo_info (spid,code,name,itype,price,memotypeid,status,appupdateflag) values (?,?,?,?,?,?,?,?);";
		SQLiteDatabase sqlite = getConnection();
		
		Object[] params = new Object[] { sp.spid,sp.code,sp.name,sp.itype,sp.price,sp.memotypeid,sp.status,sp.appupdateflag };
		sqlite.execSQL(sql_local,params);
	}
	
	public void savePracticeInfo(PracticeInfoBean sp) {
		SQLiteDatabase sqlite = getConnection();
		Object[] params = new Object[] { sp.id,sp.spid,sp.code,sp.name,sp.itype,sp.price,sp.memotypeid,sp.status,sp.appupdateflag };
		sqlite.execSQL(sql,params);
	}

	public PracticeInfoBean getPracticeName(String id) {
		
		SQLiteDatabase sqlite = getConnection();
		
		// Matches on id and status only, with no store or delete-flag check.
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "id=? and status=1", new String[]{id}, null, null, null);
		

		int count = cursor.getCount();
		PracticeInfoBean msg = null;
		
		if(count > 0 && cursor.moveToPosition(0)){
			msg=getPracticeInfo(cursor);
		}

		cursor.close();
		return msg;
	}

	public ArrayList<PracticeInfoBean> getAllPracticeInfo(String parentstoreid, String memotypeid) {
		SQLiteDatabase sqlite = getConnection();

		ArrayList<PracticeInfoBean> pracInfoList = new ArrayList<PracticeInfoBean>();

		PracticeInfoBean msg;
		
		// Returns rows for one memo type that are neither marked deleted nor disabled. No match
		// gives an empty list.
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid = ? and memotypeid = ? and appupdateflag!=2 and status=1", 
				new String[]{parentstoreid, memotypeid}, null, null, null);

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			
			if (!cursor.moveToPosition(i)){break;}
			msg = getPracticeInfo(cursor);
			pracInfoList.add(msg);
		}
		cursor.close();
		return pracInfoList;
	}
	
	public  ArrayList<PracticeInfoBean> getAllPracticeInfo(String parentstoreid) {
		SQLiteDatabase sqlite = getConnection();

		ArrayList<PracticeInfoBean> pracInfoList = new ArrayList<PracticeInfoBean>();

		PracticeInfoBean msg;
		
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and appupdateflag!=2 and status=1", 
				 new String[]{parentstoreid}, null, null, null);

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			
			if (!cursor.moveToPosition(i)){break;}
			msg = getPracticeInfo(cursor);
			pracInfoList.add(msg);
		}
		cursor.close();
		return pracInfoList;
	}
	
	public PracticeInfoBean getPracticeBean(String parentstoreid,String name){
		SQLiteDatabase sqlite = getConnection();
		
		// Only the first row with this name is returned, because no uniqueness holds on name.
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and name=? and status=1", 
				 new String[]{parentstoreid,name}, null, null, null);
		int count = cursor.getCount();
		PracticeInfoBean msg = null;
		if(count > 0 && cursor.moveToPosition(0)){
			msg=getPracticeInfo(cursor);
		}
		cursor.close();
		return msg;
	}
	
	/**
	 * The cursor must be positioned on a row from queryColumns. updatetime comes back as the
	 * stored text.
	 */
	public static PracticeInfoBean getPracticeInfo(Cursor cursor) {
		
		PracticeInfoBean msg = new PracticeInfoBean();
		int idColumn = 0;
		msg.id = cursor.getInt(idColumn++);
		msg.spid= cursor.getInt(idColumn++);
		msg.code = cursor.getString(idColumn++);
		msg.name = cursor.getString(idColumn++);
		msg.itype = cursor.getInt(idColumn++);
		msg.price = cursor.getDouble(idColumn++);
		msg.memotypeid = cursor.getInt(idColumn++);
		msg.status= cursor.getInt(idColumn++);
		msg.appupdateflag = cursor.getInt(idColumn++);
		msg.updatetime = cursor.getString(idColumn++);
		return msg;
	}
}
