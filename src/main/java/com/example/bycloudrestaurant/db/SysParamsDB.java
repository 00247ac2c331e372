/*
 * Key-value store for system parameters in the sysparms table, held in its own database file.
 * Readers look up a value by store id and key, using store "0" when no store is given, and writers
 * store rows with REPLACE statements. keyid alone is the primary key, so there is one row per key
 * across all stores, and writing a key replaces its row whatever its storeid.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.Sysparms;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.List;

public class SysParamsDB extends SqliteDB {
	public final static int version = 1;
	static final String tableName = "sysparms";
	public final static String createSql[] = { 
		"CREATE TABLE [sysparms] ("
			+ "[storeid] bigint NOT NULL, "
			+ " [keyid] varchar(30) NOT NULL,"
			+ " [keyvalue] varchar(128),"
			+ " [type] varchar(20),"
			+ " CONSTRAINT [] PRIMARY KEY ([keyid])"
		+ ");"
	};

	public SysParamsDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}
	
	/**
	 * A null key gives "" at once; otherwise the lookup runs against store "0".
	 */
	public String getSysParamVal(String keyId) {
		if (keyId == null) {
			return "";
		}
		return getSysParamVal("0", keyId);
	}
	
	/**
	 * Turns the id into text, for example 12 into "12". The bigint column's numeric affinity
	 * converts the bound text, so it matches the stored integer.
	 */
	public String getSysParamVal(int storeId, String keyId) {
		return getSysParamVal(""+storeId, keyId);
	}

	/**
	 * Returns "" when either argument is null, null when no row matches, and otherwise the first
	 * row's keyvalue.
	 */
	public synchronized String getSysParamVal(String storeId, String keyId) {
		if(storeId == null || keyId == null) {
			return "";
		}
		String val = null;
		SQLiteDatabase sqlite = getConnection();
		String qC[] = { "storeid", "keyid", "keyvalue", "type" };
		Cursor cursor = sqlite.query(tableName, qC, "storeid=? and keyid=?",
										new String[]{storeId, keyId}, null, null, null);
		int size = cursor.getCount();
		if (size > 0) {
			if (cursor.moveToPosition(0)) {
				Sysparms sysparms = getSysparms(cursor);
				val = sysparms.keyvalue;
			}
		}
		cursor.close();
		return val;
	}

	/**
	 * Reads by position, so the cursor must list storeid, keyid, keyvalue and type in that order,
	 * as qC does.
	 */
	public Sysparms getSysparms(Cursor cursor) {
		final Sysparms msg = new Sysparms();
		int i = 0;
		msg.storeid = cursor.getInt(i++);
		msg.keyid = cursor.getString(i++);
		msg.keyvalue = cursor.getString(i++);
		msg.type = cursor.getString(i++);
		return msg;
	}

	/**
	 * Does nothing for a blank storeId. Otherwise storeId must parse as an int or Integer.parseInt
	 * throws NumberFormatException, and type is left null.
	 */
	public void updateSysParams(String storeId, String keyId, String keyValue){
		if(StringUtils.isNotBlank(storeId)){
			Sysparms sp = new Sysparms();
			sp.keyid = keyId;
			sp.keyvalue = keyValue;
			sp.storeid = Integer.parseInt(storeId);
			updateSysParams(sp);
		}
	}

	public void updateSysParams(List<Sysparms> sps) {
		synchronized (this) {
			final String sql = "replace into sysparms (storeid, keyid, keyvalue, type) values(?, ?, ?, ?);";
			SQLiteDatabase sqlite = getConnection();
			for (Sysparms sp : sps) {
				Object[] args = {sp.storeid, sp.keyid, sp.keyvalue, sp.type};
				sqlite.execSQL(sql, args);
			}
			// Closes the shared handle after the batch; the next getConnection finds it closed and
			// opens a new one.
			sqlite.close();
		}
	}

	/**
	 * Ignores null. Writes a single row with the same REPLACE as the list version, then closes the
	 * handle in the same way.
	 */
	public synchronized void updateSysParams(Sysparms sp) {
		if (sp == null) {
			return;
		}
		final String sql = "replace into sysparms (storeid, keyid, keyvalue, type) values(?, ?, ?, ?);";
		SQLiteDatabase sqlite = getConnection();
		Object[] args = {sp.storeid, sp.keyid, sp.keyvalue, sp.type};
		sqlite.execSQL(sql, args);
		sqlite.close();
	}
}
