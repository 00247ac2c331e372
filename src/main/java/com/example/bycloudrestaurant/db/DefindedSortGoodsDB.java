/*
 * Keeps a per-store list of goods in the SQLite table t_product_info_defined and converts its rows
 * to and from GoodsBean. Every read selects the columns in queryColums, walks the cursor by
 * position and passes each row to getDishes, so that column list and getDishes must stay in the
 * same order. Writes use REPLACE statements keyed on id, a plain INSERT that lets SQLite assign
 * the id, or single-column UPDATEs. Most reads filter on spid and status=1, and the appupdateflag
 * column is set to 0 or 2 here and used as a filter by getAddGoods and getAllGoods(String).
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefindedSortGoodsDB extends SqliteDB {
	/**
	 * Table name used by every query here and passed to the base constructor in both of its name
	 * arguments.
	 */
	static final String tableName = "t_product_info_defined";
	public static final int version = 4;
	/**
	 * Schema handed to SqliteDB together with version 4. Columns with no default become NULL when
	 * an INSERT or REPLACE leaves them out, while stopflag, status, appupdateflag and ordernum
	 * fall back to 0, 1, 0 and 0.
	 */
	public static final String[] createSql = { "CREATE TABLE t_product_info_defined ("
			+ "id  INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "spid INTEGER  NOT NULL,"
			+ "code VARCHAR(10)  NULL,"
			+ "tm VARCHAR(20)  NULL,"
			+ "name NVARCHAR(50)  NULL,"
			+ "ename VARCHAR(100)  NULL,"
			+ "spell VARCHAR(20)  NULL,"
			+ "typeid INTEGER  NULL,"
			+ "unitname VARCHAR(10)  NULL,"
			+ "price1 DECIMAL(10, 4)  NULL,"
			+ "sourprice DECIMAL(10, 4)  NULL,"
			+ "mprice1 DECIMAL(10, 4)  NULL,"
			+ "lowflag INTEGER  NULL,"
			+ "printflag INTEGER  NULL,"
			+ "serviceflag INTEGER  NULL,"
			+ "stopflag INTEGER  DEFAULT 0," // 停售标志
			+ "dscflag INTEGER  NULL,"
			+ "editnumflag INTEGER  NULL,"
			+ "suitflag INTEGER  NULL,"
			+ "zfflag INTEGER  NULL,"
			+ "curflag INTEGER  NULL,"
			+ "cost DECIMAL(10, 4)  NULL,"
			+ "saleducttype INTEGER  NULL,"
			+ "saleductamt DECIMAL(10, 4)  NULL,"
			+ "togoducttype INTEGER  NULL,"
			+ "togoductamt DECIMAL(10, 4)  NULL,"
			+ "operid INTEGER  NULL,"
			+ "updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')' NULL,"
			+ "imageurl VARCHAR(100)  NULL,"
			+ "status INTEGER  DEFAULT 1,"
			+ "appupdateflag INTEGER DEFAULT 0,"
			+ "ordernum INTEGER  DEFAULT 0" // 排序
			+ ");" };

	/**
	 * getDishes reads columns by index in exactly this order: index 0 is id, 25 is updatetime and
	 * 31 is ordernum. Adding, removing or moving a name here without the same change in getDishes
	 * shifts every later field.
	 */
	static final String[] queryColums = new String[] { "id", "spid", "code",
			"tm", "name", "ename", "spell", "typeid", "unitname", "price1",
			"mprice1", "lowflag", "serviceflag", "stopflag", "dscflag",
			"editnumflag", "suitflag", "zfflag", "curflag", "cost",
			"saleducttype", "saleductamt", "togoducttype", "togoductamt",
			"operid", "updatetime", "imageurl", "status", "appupdateflag",
			"sourprice", "printflag", "ordernum"
	};

	/**
	 * When a row with the same id already exists, SQLite's REPLACE deletes it and inserts a new
	 * row, so updatetime, the only column not listed, is reset to its default. The 31 placeholders
	 * bind in the order of the column list.
	 */
	static final String sql = "replace into t_product_info_defined (id,spid,code,tm, name, ename, spell, typeid,unitname,price1,mprice1, lowflag, serviceflag,stopflag,dscflag,editnumflag, suitflag, zfflag,curflag,cost,saleducttype, saleductamt, togoducttype, togoductamt,operid, imageurl, status,appupdateflag,sourprice,printflag,ordernum) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Same statement as sql with ordernum left out. Because REPLACE rebuilds the whole row, a
	 * replaced row gets the column default 0 for ordernum, not its previous value.
	 */
	static final String sql_ignore_ordernum = "replace into t_product_info_defined (id,spid,code,tm, name, ename, spell, typeid,unitname,price1,mprice1, lowflag, serviceflag,stopflag,dscflag,editnumflag, suitflag, zfflag,curflag,cost,saleducttype, saleductamt, togoducttype, togoductamt,operid, imageurl, status,appupdateflag,sourprice,printflag) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public DefindedSortGoodsDB(Context context) {
		super(context, tableName, tableName, createSql, version);
	}

	/**
	 * 查询由添加或者修改产生的菜谱
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<GoodsBean> getAddGoods(String parentstoreid,
			String appupdateflag) {

		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> list = new ArrayList<GoodsBean>();

		// Matches one store and one appupdateflag value, both bound as text, and sorts by code.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and appupdateflag  = ?", new String[] {
						parentstoreid, appupdateflag }, null, null,
				"code asc");

		int count = cursor.getCount();

		// Each index is visited with moveToPosition, and a row is skipped only if that move fails.
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				list.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		// Empty list when nothing matches.
		return list;
	}

	/**
	 * 按编码更新记录的ID，并把appupdateflag重置为0
	 */
	public void UpdateAppFlag(int id, String code) {
		SQLiteDatabase sqlite = getConnection();
		// Only code is bound, while the int id is joined into the text. Every row with this code
		// gets the same id, so if two rows share the code the update breaks primary-key uniqueness
		// and SQLite throws.
		String sql_update = "update t_product_info_defined set id=" + id
				+ ",appupdateflag=0 where code=?;";
		sqlite.execSQL(sql_update, new String[] { code });
		sqlite.close();

	}

	// 把appupdateflag设为2
	public void updateflag(String id) {
		SQLiteDatabase sqlite = getConnection();
		// Rows with appupdateflag 2 are left out by getAllGoods(String).
		String sql = "update t_product_info_defined set appupdateflag = 2 where id = ?";
		sqlite.execSQL(sql, new Object[] { id });
	}

	// 套餐设置
	public void updateSuitFlag(String id) {
		SQLiteDatabase sqlite = getConnection();
		// suitflag 1 is the value getSuitArrayList selects on.
		String sql = "update t_product_info_defined set suitflag = 1 where id = ?";
		sqlite.execSQL(sql, new Object[] { id });

	}

	// 取消套餐设置
	public void updateNotSuitFlag(String id) {
		SQLiteDatabase sqlite = getConnection();
		String sql = "update t_product_info_defined set suitflag = 0 where id = ?";
		sqlite.execSQL(sql, new Object[] { id });
	}

	// 插入新商品并返回自动生成的ID
	public String saceLocalGoods(GoodsBean dish) {

		// id is left out, so SQLite assigns the next AUTOINCREMENT value. The 30 placeholders
		// match the 30 entries of args in order.
		String local_goods = "insert into t_product_info_defined (spid,code,tm, name, ename, spell, typeid,unitname,price1,mprice1, lowflag, serviceflag,stopflag,dscflag,editnumflag, suitflag, zfflag,curflag,cost,saleducttype, saleductamt, togoducttype, togoductamt,operid, imageurl, status,appupdateflag,sourprice,printflag,ordernum) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase sqlite = getConnection();
		Object args[] = new Object[] { dish.spid, dish.code, dish.tm,
				dish.name, dish.ename, dish.spell, dish.typeid, dish.unitname,
				dish.price1, dish.mprice1, dish.lowflag, dish.serviceflag,
				dish.stopflag, dish.dscflag, dish.editnumflag, dish.suitflag,
				dish.zfflag, dish.curflag, dish.cost, dish.saleducttype,
				dish.saleductamt, dish.togoducttype, dish.togoductamt,
				dish.operid, dish.imageurl, dish.status, dish.appupdateflag,
				dish.price1, dish.printflag, dish.orderNum };
		sqlite.execSQL(local_goods, args);
		Cursor cursor = sqlite.rawQuery(
				"select last_insert_rowid() from t_product_info_defined", null);
		int id = 0;
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		cursor = null;
		// The id is returned as decimal text, e.g. 57 becomes "57". It is "0" only if the cursor
		// had no row.
		return "" + id;
	}

	/**
	 * like 查询商品
	 * 
	 * @param parentstoreid
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<GoodsBean> queryLikeGoods(String parentstoreid, String info) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

		// Fixed page of 30. The offset expression is always 0, so only the first 30 matches in
		// code order come back.
		int pageSize = 30;

		String sql = "select " + ArrayUtils.join(queryColums, ",") + " from "
				+ tableName
				+ " where spid = ? and status=1 and (code like ?"
				+ " or spell like ?) order by code asc limit "
				+ pageSize + " offset " + (0 * pageSize);

		// info is wrapped as %info%, so "gb" matches any code or spell that contains "gb". A null
		// info becomes "%null%" through string concatenation, and any % or _ inside info act as
		// LIKE wildcards.
		String pattern = "%" + info + "%";
		Cursor cursor = sqlite.rawQuery(sql, new String[] { parentstoreid,
				pattern, pattern });

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsList;
	}

	public void saveGoods(List<GoodsBean> goods) {
		SQLiteDatabase sqlite = getConnection();
		// The whole list is written in one transaction. setTransactionSuccessful runs only after
		// every execSQL has succeeded, so an exception inside the loop makes endTransaction roll
		// back the entire batch.
		sqlite.beginTransaction();
		try {
			for (GoodsBean dish : goods) {
				Object args[] = new Object[] { dish.id, dish.spid, dish.code,
						dish.tm, dish.name, dish.ename, dish.spell, dish.typeid,
						dish.unitname, dish.price1, dish.mprice1, dish.lowflag,
						dish.serviceflag, dish.stopflag, dish.dscflag,
						dish.editnumflag, dish.suitflag, dish.zfflag,
						dish.curflag, dish.cost, dish.saleducttype,
						dish.saleductamt, dish.togoducttype, dish.togoductamt,
						dish.operid, dish.imageurl, dish.status,
						dish.appupdateflag, dish.price1, dish.printflag,
						dish.orderNum };
				// Each bean's id decides which row is replaced. If the list holds the same id
				// twice, the later bean wins.
				sqlite.execSQL(sql, args);
			}
			sqlite.setTransactionSuccessful();
		} finally {
			sqlite.endTransaction();
		}

	}
	public void saveGoodsIgnorOrderNum(List<GoodsBean> goods) {
		SQLiteDatabase sqlite = getConnection();
		// Same all-or-nothing batch as saveGoods(List), but every replaced row ends with ordernum
		// 0 because that column is not written.
		sqlite.beginTransaction();
		try {
			for (GoodsBean dish : goods) {
				Object args[] = new Object[] { dish.id, dish.spid, dish.code,
						dish.tm, dish.name, dish.ename, dish.spell, dish.typeid,
						dish.unitname, dish.price1, dish.mprice1, dish.lowflag,
						dish.serviceflag, dish.stopflag, dish.dscflag,
						dish.editnumflag, dish.suitflag, dish.zfflag,
						dish.curflag, dish.cost, dish.saleducttype,
						dish.saleductamt, dish.togoducttype, dish.togoductamt,
						dish.operid, dish.imageurl, dish.status,
						dish.appupdateflag, dish.price1, dish.printflag };
				sqlite.execSQL(sql_ignore_ordernum, args);
			}
			sqlite.setTransactionSuccessful();
		} finally {
			sqlite.endTransaction();
		}
	
	}
	/**
	 * 查询套餐数据
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<GoodsBean> getSuitGoods(String parentstoreid, String code) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

		// Exact match on code. The schema does not make code unique, so more than one row can be
		// returned.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and code  = ? and status=1",
				new String[] { parentstoreid, code }, null, null, "code asc");

		int count = cursor.getCount();

		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsList;
	}

	/**
	 * 查询套餐名称
	 * 
	 * @param parentstoreid
	 *            ,productid
	 */
	public String getSuitGoodsName(String parentstoreid, String productid) {
		String name = "";
		// Looks up one product's name by store and id. The result is "" when no row matches.
		String sql = "select name from t_product_info_defined where spid = ? and id = ?";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql, new String[] { parentstoreid,
				productid });
		if (cursor != null && cursor.moveToNext()) {
			name = cursor.getString(0);
			cursor.close();
		}
		cursor.close();
		return name;
	}

	/**
	 * 查询原价（商品）
	 * 
	 * @param parentstoreid
	 *            ,productid
	 */
	public String getSuitGoodsPrice(String parentstoreid, String productid) {
		String sourprice = "";
		// sourprice is read with getString, so a stored 12.5 comes back as the text "12.5". The
		// result is "" when no row matches.
		String sql = "select sourprice from t_product_info_defined where spid = ? and id = ?";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql, new String[] { parentstoreid,
				productid });
		if (cursor != null && cursor.moveToNext()) {
			sourprice = cursor.getString(0);
			cursor.close();
		}
		cursor.close();
		return sourprice;
	}

	// 查出appupdateflag不为2的有效记录
	@SuppressWarnings("unchecked")
	public ArrayList<GoodsBean> getAllGoods(String parentstoreid) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

		// Leaves out rows flagged 2 by updateflag as well as inactive rows. A NULL appupdateflag
		// also fails "!= 2" in SQL, so such rows are excluded too.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and appupdateflag != 2 and status=1",
				new String[] { parentstoreid }, null, null, " code asc ");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsList;

	}

	/**
	 * 保存商品信息
	 * 
	 * @param dish
	 */
	public void saveGoods(GoodsBean dish) {
		SQLiteDatabase sqlite = getConnection();
		// Single-row form of saveGoods(List) with no transaction, using the same REPLACE keyed on
		// dish.id.
		Object args[] = new Object[] { dish.id, dish.spid, dish.code, dish.tm,
				dish.name, dish.ename, dish.spell, dish.typeid, dish.unitname,
				dish.price1, dish.mprice1, dish.lowflag, dish.serviceflag,
				dish.stopflag, dish.dscflag, dish.editnumflag, dish.suitflag,
				dish.zfflag, dish.curflag, dish.cost, dish.saleducttype,
				dish.saleductamt, dish.togoducttype, dish.togoductamt,
				dish.operid, dish.imageurl, dish.status,
				dish.appupdateflag, dish.price1, dish.printflag, dish.orderNum };
		sqlite.execSQL(sql, args);
		sqlite = null;
	}

	/**
	 * 获得某分类下的所有商品
	 * 
	 * @param parentstoreid
	 * @param typeid
	 */
	public ArrayList<GoodsBean> getAllGoods(String parentstoreid, String typeid) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
		// typeid is bound as text, e.g. "3", and compared with the INTEGER column.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and typeid = ? and status=1", new String[] {
						parentstoreid, typeid }, null, null, "code asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goods.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goods;
	}

	/**
	 * 获得所有的停售商品
	 * 
	 * @param parentstoreid
	 * @param stopflag
	 */
	public ArrayList<GoodsBean> getStopGoods(String parentstoreid,
			String stopflag) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
		// stopflag is passed as text, e.g. "1" for the stopped goods of this store.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and stopflag = ? and status=1", new String[] {
						parentstoreid, stopflag }, null, null, "code asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goods.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goods;
	}

	// 获得最多记录
	public ArrayList<GoodsBean> getAllGoodsLimit(String parentstoreid,
			String typeid, int rows) {
		// The lock on this instance serializes only the two getAllGoodsLimit overloads that take
		// typeid. No other method here synchronizes.
		synchronized (this) {
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
			// The limit is appended to the orderBy argument, so for rows=20 the query ends in
			// "ORDER BY code asc limit 0,20". rows=0 returns nothing, and a negative rows removes
			// the limit in SQLite.
			Cursor cursor = sqlite.query(tableName, queryColums,
					"spid = ? and typeid = ? and status=1", new String[] {
							parentstoreid, typeid }, null, null,
					"code asc limit 0," + rows);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					goods.add(msg);
				}
			}
			// 排序
			Collections.sort(goods, new GoodsBean.GoodsComparator());

			cursor.close();
			cursor = null;
			return goods;
		}

	}

	// 获得最多记录(显示的数目,排序，升序|降序)
	public ArrayList<GoodsBean> getAllGoodsLimit(String parentstoreid,
			String typeid, int rows, String term, boolean isDesc) {
		synchronized (this) {
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();

			// Only "desc" or "asc" can come from isDesc.
			String orderByString = isDesc?"desc":"asc";
			
			// term is inserted as raw SQL, so it must be a column or expression of this table. For
			// example, term "price1" with isDesc true and rows 10 gives "ORDER BY price1 desc
			// limit 0,10". No in-memory re-sort follows here.
			Cursor cursor = sqlite.query(tableName, queryColums,
					"spid = ? and typeid = ? and status=1", new String[] {
							parentstoreid, typeid }, null, null, " " + term + " " + orderByString
							+ " limit 0," + rows);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					goods.add(msg);
				}
			}
			cursor.close();
			cursor = null;
			return goods;
		}

	}
	
	// 没有分类的商品获得前rows条记录
	public ArrayList<GoodsBean> getAllGoodsLimit(String parentstoreid, int rows) {

		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

		// With no typeid filter, this returns the first rows by code across all categories of the
		// store.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and status=1", new String[] { parentstoreid }, null,
				null, " code asc limit 0," + rows);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsList;
	}
	
	// 没有分类的商品获得前rows条记录
	public ArrayList<GoodsBean> getAllGoodsLimitOrderNumDesc(String parentstoreid, int rows) {

		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

		// Highest ordernum comes first, and ties are broken by code. Rows never given an ordernum
		// hold the default 0, so they follow any row with a positive value.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and status=1", new String[] { parentstoreid }, null,
				null, "ordernum desc , code asc limit 0," + rows);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsList;
	}
	
	// 没有分类的商品获得前rows条记录
	public ArrayList<GoodsBean> getAllGoodsInTerm(String parentstoreid, int rows, String term, boolean isDesc) {

		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
		String orderByString = isDesc?"desc":"asc";
		
		// Same raw ordering text as the typeid overload, e.g. term "ordernum" with isDesc false
		// and rows 5 gives "ordernum asc limit 0,5".
		Cursor cursor = sqlite.query(tableName, queryColums,
				"spid = ? and status=1", new String[] { parentstoreid }, null,
				null, " " + term + " " + orderByString + " limit 0," + rows);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsList;
	}

	/**
	 * 删除商品
	 * 
	 * @param id
	 */
	public void delete(String id) {
		SQLiteDatabase sqlite = getConnection();
		String sql_del = "delete from t_product_info_defined where id = ?";
		// Deleting an id that does not exist changes nothing.
		sqlite.execSQL(sql_del, new Object[] { id });
		sqlite = null;
	}

	/**
	 * 删除商品
	 * 
	 * @param ids
	 */
	public void delete(List<String> ids) {
		SQLiteDatabase sqlite = getConnection();
		String sql_del = "delete from t_product_info_defined where id =?";
		// A null or empty list does nothing. Each id runs as its own statement outside any
		// transaction, so a failure partway keeps the deletes already done.
		if (ids != null) {
			for (int i = 0; i < ids.size(); i++) {
				sqlite.execSQL(sql_del, new Object[] { ids.get(i) });
			}
		}
	}

	/**
	 * 获取套餐商品
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<GoodsBean> getSuitArrayList() {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsSuitList = new ArrayList<GoodsBean>();
		// Not filtered by spid, so it covers every store's active bundle goods. There is no ORDER
		// BY, so the row order is whatever SQLite returns.
		Cursor cursor = sqlite.query(tableName, queryColums,
				"suitflag = ? and status=1", new String[] { "1" }, null, null,
				null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsSuitList.add(msg);
			}
		}
		cursor.close();
		cursor = null;
		return goodsSuitList;
	}

	/**
	 * 获取菜信息
	 */
	public GoodsBean getDishInfo(String id, String parentstoreid) {
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.query(tableName, queryColums, "id=? and spid=?",
				new String[] { id, parentstoreid }, null, null, null);
		int count = cursor.getCount();
		GoodsBean msg = null;
		// msg stays null when no row matches this id and store, and callers get null back.
		if (count > 0) {
			if (cursor.moveToPosition(0)) {
				msg = getDishes(cursor);
			}
		}
		cursor.close();
		cursor = null;
		return msg;
	}

	/**
	 * 从游标当前行读取一条商品，列顺序与queryColums一致
	 * 
	 * @param cursor
	 */
	public static GoodsBean getDishes(Cursor cursor) {
		// Reads by position, so the cursor must have been built from queryColums. The
		// post-incremented counter moves each getter one column past the previous one, ending at
		// index 31 for orderNum. status is read as text even though the column is INTEGER.
		int column = 0;
		GoodsBean msg = new GoodsBean();
		msg.id = cursor.getInt(column++);
		msg.spid = cursor.getInt(column++);
		msg.code = cursor.getString(column++);
		msg.tm = cursor.getString(column++);
		msg.name = cursor.getString(column++);
		msg.ename = cursor.getString(column++);
		msg.spell = cursor.getString(column++);
		msg.typeid = cursor.getInt(column++);
		msg.unitname = cursor.getString(column++);
		msg.price1 = cursor.getDouble(column++);
		msg.mprice1 = cursor.getDouble(column++);
		msg.lowflag = cursor.getInt(column++);
		msg.serviceflag = cursor.getInt(column++);
		msg.stopflag = cursor.getInt(column++);
		msg.dscflag = cursor.getInt(column++);
		msg.editnumflag = cursor.getInt(column++);
		msg.suitflag = cursor.getInt(column++);
		msg.zfflag = cursor.getInt(column++);
		msg.curflag = cursor.getInt(column++);
		msg.cost = cursor.getDouble(column++);
		msg.saleducttype = cursor.getInt(column++);
		msg.saleductamt = cursor.getDouble(column++);
		msg.togoducttype = cursor.getInt(column++);
		msg.togoductamt = cursor.getDouble(column++);
		msg.operid = cursor.getInt(column++);
		msg.updatetime = cursor.getString(column++);
		msg.imageurl = cursor.getString(column++);
		msg.status = cursor.getString(column++);
		msg.appupdateflag = cursor.getInt(column++);
		msg.sourprice = cursor.getDouble(column++);
		msg.printflag = cursor.getInt(column++);
		msg.orderNum = cursor.getInt(column++);

		return msg;

	}
}
