/*
 * Keeps reason entries in a local SQLite table, with a single-row insert and a batched replace for
 * writes. Queries filter by spid and status 1. They can list the reasons of one rtype, look up a
 * name by id, or find the newest timestamp. Listing reuses a private mapper that reads columns by
 * position.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.ReasonInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 *	描述：reason table
 *
 */

public class ReasonInfoDB extends SqliteDB
{
	final static String tableName = "t_reason_info";
	public final static int version = 1;
	public final static String[] createSql = {
			"CREATE TABLE "+ tableName + " ("
			+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "sid BIGINT NOT NULL," +
			"spid BIGINT NOT NULL," +
			"rtype BIGINT NOT NULL," +
			"name VARCHAR(20)   NULL ,"
			+ "status BIGINT NULL,"
			+ "createtime TIMESTAMP NULL," +
			"updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL"
			+");"
	};

	/**
	 * REPLACE overwrites any row with the same id, so a re-sent batch updates entries instead of
	 * duplicating them.
	 */
	static final String Sql = "replace into " + tableName + " (" +
			"id,sid,spid,rtype,name,status,createtime,updatetime" +
			") values (?,?,?,?,?,?,?,?);";


	/**
	 * Order must match the mapper: id, sid, spid, rtype, name, status, createtime, updatetime.
	 */
	final static String[] queryColumns = new String[] {
		"id","sid","spid","rtype","name","status","createtime" ,"updatetime"
	};

	public ReasonInfoDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}


	/**
	 * Unlike the batch save, this is a plain insert that includes the id. A bean whose id already
	 * exists makes execSQL throw a constraint error instead of replacing the row.
	 */
	public void saveReasonInfo(ReasonInfoBean sp)
	{
		SQLiteDatabase sqlite = getConnection();
		String sql_Reason = "insert into t_reason_info " +
				"(id,sid,spid,rtype,name,status,createtime,updatetime" +
				") values (?,?,?,?,?,?,?,?);";
		Object[] ways = new Object[] {
				sp.id,sp.sid,sp.spid, sp.rtype,sp.name,sp.status,sp.createtime,sp.updatetime
		};
		sqlite.execSQL(sql_Reason, ways);
	}

	/**
	 * Each bean is written with its own statement, and an empty list writes nothing.
	 */
	public void saveReasonInfo(List<ReasonInfoBean> parmss) {
		SQLiteDatabase sqlite = getConnection();
		for (ReasonInfoBean sp : parmss) {
			Object[] ways = new Object[] {
					sp.id,sp.sid,sp.spid, sp.rtype,sp.name,sp.status,sp.createtime,sp.updatetime
			};
			sqlite.execSQL(Sql, ways);
		}
	}

	public ArrayList<ReasonInfoBean> getReasonInfo(String parentstoreid,String rtype)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<ReasonInfoBean> reasonlist = new ArrayList<ReasonInfoBean>();
		// Both arguments are bound as text and filtered together with status 1, so only active
		// reasons of that rtype are returned.
		Cursor cursor = sqlite.query(tableName, queryColumns, "spid = ? and rtype=? and status=1", new String[]{parentstoreid,rtype}, null, null,null);
		int count =cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++)
		{
			ReasonInfoBean msg = getReasonInfo(cursor);
			reasonlist.add(msg);
		}
		cursor.close();
		return reasonlist;
	}

	/** 获得原因名称 */
	public String getReasonName (String parentstoreid,String productid){
		String name="";
		// The productid argument is matched against the id column. When no active row matches, the
		// method returns the empty string.
		String sql_org = "select name from t_reason_info where spid = ? and id = ? and status=1";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql_org, new String[]{parentstoreid,productid});
		if(cursor != null && cursor.moveToNext()){
			name=cursor.getString(0);
		}
		if(cursor != null){
			cursor.close();
		}
		return name;
	}

	public String getReasonUpdatetime (String parentstoreid){
		String name="";
		// For each row, ifnull falls back to createtime when updatetime is null. max then picks
		// the largest of these as text.
		String sql_org = "select max(ifnull(updatetime,createtime)) from t_reason_info where spid = ? and status=1";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql_org, new String[]{parentstoreid});
		// An aggregate with no matching rows still yields one row, but its value is NULL.
		if(cursor != null && cursor.moveToNext()){
			name=cursor.getString(0);
			cursor.close();
		}
		// Turns that NULL into "" so callers never receive null.
		if(name==null){
			name="";
		}
		return name;
	}


	/**
	 * Reads the eight columns by index in queryColumns order.
	 */
	private static ReasonInfoBean getReasonInfo(Cursor cursor) {
		int i = 0;
		ReasonInfoBean msg = new ReasonInfoBean();
		msg.id = cursor.getInt(i++);
		msg.sid = cursor.getInt(i++);
		msg.spid = cursor.getInt(i++);
		msg.rtype = cursor.getInt(i++);
		msg.name = cursor.getString(i++);
		msg.status = cursor.getInt(i++);
		msg.createtime = cursor.getString(i++);
		msg.updatetime = cursor.getString(i++);
		return msg;
	}
}
