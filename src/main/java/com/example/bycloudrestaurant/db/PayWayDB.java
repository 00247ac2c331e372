/*
 * Keeps the store's payment methods in the local SQLite table t_payway_info, using the connection
 * from SqliteDB. Rows come in one at a time or as a list through a REPLACE statement, and
 * deleteAllData clears the whole table. Every lookup keeps only rows with stopflag 0 and status 1
 * for one store id. The id lookups, code lookups and name lookup read that store id from shared
 * preferences under PARENTSTOREID, while getPayWay(String) takes it as an argument. Each matching
 * row becomes a bean through the static getPayWay(Cursor), and checkOpenCashDrawer builds on the
 * lookup by id.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 支付方式 的数据库
 */

public class PayWayDB extends SqliteDB{
	public static final int version = 5;
	static final String tableName ="t_payway_info";

	public static final String[] createSql = new String[]{
			"CREATE TABLE t_payway_info (id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,spid BIGINT NOT NULL,code INTEGER  NULL ,name VARCHAR(20)  UNIQUE ,rate DECIMAL(10, 4) DEFAULT 1,handoverflag BIGINT  NULL,stopflag INTEGER DEFAULT 0,openflag INTEGER DEFAULT 0,voucherflag INTEGER DEFAULT 0,face BIGINT  NULL,cpoint INT  NULL,camt  DECIMAL(10, 4)  NULL,status INTEGER DEFAULT 1);"
	};
	
	
	/**
	 * The order here fixes the cursor index of each field, and getPayWay(Cursor) reads by index in
	 * this same order. Adding or reordering a column means changing both places.
	 */
	static final String[] queryColumns = new String[] { "id", "spid", "code", "name", "rate", "handoverflag", "stopflag", "voucherflag", "face", "cpoint", "status" ,"camt","openflag"};
	
	/**
	 * SQLite REPLACE deletes any row that clashes on the id primary key or on the UNIQUE name
	 * column, then inserts. So saving id 7 named "Cash" while id 3 is already "Cash" leaves only
	 * id 7.
	 */
	static final  String Sql ="replace into t_payway_info (id,spid,code,name,rate,handoverflag,stopflag,voucherflag,face,cpoint,status,camt,openflag) values (?,?,?,?,?,?,?,?,?,?,?,?,?);";


	public PayWayDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}

	/**
	 * (保存)
	 */

	public void savePayWay(PayWayBean sp) {
		SQLiteDatabase sqlite = getConnection();
		Object[] ways = new Object[] { sp.id,sp.spid,sp.code,sp.name,sp.rate,sp.handoverflag,sp.stopflag,sp.voucherflag,sp.face,sp.cpoint,sp.status,sp.camt,sp.openflag };
		sqlite.execSQL(Sql,ways);
	}

    /**
     * Removes the rows of every store, not only the current one.
     */
    public synchronized void deleteAllData() {
        SQLiteDatabase sqlite = getConnection();
        sqlite.execSQL("delete from t_payway_info");
    }


	/**
	 * Each bean runs its own statement and no transaction is opened here, so an exception partway
	 * through keeps the rows already written.
	 */
	public void savePayWay(List<PayWayBean> beans) {
		SQLiteDatabase sqlite = getConnection();

		for(PayWayBean sp:beans) {
			Object[] ways = new Object[] { sp.id,sp.spid,sp.code,sp.name,sp.rate,sp.handoverflag,sp.stopflag,sp.voucherflag,sp.face,sp.cpoint,sp.status,sp.camt,sp.openflag };
			sqlite.execSQL(Sql,ways);
		}
	}


	/**
	 * (查询)
	 */
	public ArrayList<PayWayBean> getPayWay(String parentstoreid) {

		SQLiteDatabase sqlite = getConnection();

		ArrayList<PayWayBean> categories = new ArrayList<PayWayBean>();

		PayWayBean msg;

        //status : 状态。1启用，0禁用
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and stopflag=0 and status=1", new String[] {parentstoreid}, null, null, null);

		int count = cursor.getCount();
		// An empty result gives an empty list, not null, and a failed move ends the loop early.
		for (int i = 0; i < count; i++) {
			if (!cursor.moveToPosition(i)) {
				break;
			}
			msg = getPayWay(cursor);
			categories.add(msg);
		}
		cursor.close();
		return categories;
	}
	
	public ArrayList<PayWayBean> getPayWayByName(String name) {
		// A null name returns null, but an unknown name returns an empty list, so callers must
		// handle both.
		if(name==null){
			return null;
		}
		SQLiteDatabase sqlite = getConnection();

		ArrayList<PayWayBean> categories = new ArrayList<PayWayBean>();

		PayWayBean msg;

		// The store id comes from shared preferences rather than a parameter, so results follow
		// whichever store was last saved there.
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and name=? and stopflag=0 and status=1",  new String[] {SharedPreferencesUtil.getString("PARENTSTOREID",""),name}, null, null, null);

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (!cursor.moveToPosition(i)) {
				break;
			}
			msg = getPayWay(cursor);
			categories.add(msg);
		}
		cursor.close();
		return categories;
	}

	/**
	 * @Description:根据code获取id
	 * @param code
	 * @return int
	 */
	public int getPayWayID(String code) {
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and code=? and stopflag=0 and status=1",  new String[] {SharedPreferencesUtil.getString("PARENTSTOREID",""),code}, null, null, null);


		int count = cursor.getCount();
		int id = 0 ;
		// Only the first matching row is used, and 0 is returned when nothing matches or the
		// payment method is stopped or disabled.
		if(count > 0 && cursor.moveToPosition(0)) {
			PayWayBean msg = getPayWay(cursor);
			id = msg.getId();
		}
		cursor.close();
		return id;
	}

	/**
	 * @Description:根据code获取支付方式
	 * @param code
	 * @return PayWayBean
	 */
	public PayWayBean getPayWayBean(String code) {
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and code=? and stopflag=0 and status=1",  new String[] {SharedPreferencesUtil.getString("PARENTSTOREID",""),code}, null, null, null);

		int count = cursor.getCount();
		PayWayBean msg = null;
		if(count > 0 && cursor.moveToPosition(0)) {
			msg = getPayWay(cursor);
		}
		cursor.close();
		return msg;
	}

	/**
	 * @Description:根据id获取支付方式
	 * @param id
	 * @return PayWayBean
	 */
	public PayWayBean getPayWayBeanById(String id) {
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.query(this.tableName, queryColumns, "spid=? and id=? and stopflag=0 and status=1",  new String[] {SharedPreferencesUtil.getString("PARENTSTOREID",""),id}, null, null, null);

		int count = cursor.getCount();
		PayWayBean msg = null;
		if(count > 0 && cursor.moveToPosition(0)) {
			msg = getPayWay(cursor);
		}
		cursor.close();
		return msg;
	}

	/**
	 * Expects the cursor to be positioned on a row and built from queryColumns. Reading stops at
	 * index 12 (openflag).
	 */
	public static PayWayBean getPayWay(Cursor cursor) {
		
		PayWayBean msg = new PayWayBean();
		
		int idColumn = 0;
		msg.id = cursor.getInt(idColumn++);
		msg.spid = cursor.getInt(idColumn++);
		msg.code = cursor.getString(idColumn++);
		msg.name = cursor.getString(idColumn++);
		msg.rate = cursor.getDouble(idColumn++);
		msg.handoverflag = cursor.getInt(idColumn++);
		msg.stopflag = cursor.getInt(idColumn++);
		msg.voucherflag = cursor.getInt(idColumn++);
		msg.face = cursor.getInt(idColumn++);
		msg.cpoint = cursor.getInt(idColumn++);
		msg.status = cursor.getInt(idColumn++);
		msg.camt = cursor.getDouble(idColumn++);
		msg.openflag = cursor.getInt(idColumn++);
		return msg;
	}

	/**
	 *	返回值 是否要开钱箱
	 */
	public boolean checkOpenCashDrawer(String id){
		// An id that matches nothing, or a row that is stopped or disabled, gives null here and so
		// false below.
		PayWayBean msg = getPayWayBeanById(id);
		if(msg == null){
			return false;
		}
		// Only the value 1 opens the drawer, so an openflag of 0 or 2 both return false.
		if(msg.getOpenflag()==1){
			return true;
		}
		return false;
	}
}
