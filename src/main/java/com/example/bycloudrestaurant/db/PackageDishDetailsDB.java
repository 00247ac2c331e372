/*
 * Stores the dishes of each set meal (套品) as rows of the t_suit_product SQLite table and reads
 * them back as PackageDishDetailBean objects. There are two ways to write: the shared REPLACE
 * statement keys on the bean's own id, and the local insert lets SQLite assign one. Reads filter
 * by suitid and status 1. Each row is mapped through getPackageDetailsBean, which depends on the
 * column order in queryColums.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PackageDishDetailBean;

import java.util.ArrayList;
import java.util.List;

public class PackageDishDetailsDB extends SqliteDB {

	public static final int version = 1;
	static final String tableName = "t_suit_product";
	/**
	 * The column order here differs from sql and queryColums, because status comes before
	 * priceadd. This does no harm, since inserts name their columns and reads go by queryColums,
	 * not by table position.
	 */
	public static final String[] createSql = new String[] {
		"CREATE TABLE t_suit_product(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"+
				"suitid BIGINT,"+
				"productid BIGINT,"+
				"specid BIGINT,"+
				"qty BIGINT,"+
				"defselect BIGINT,"+
				"status BIGINT,"+
				"priceadd DECIMAL(10, 4)  NULL,"+
				"mustselect BIGINT,"+
				"isort BIGINT);"
	};
	/**
	 * REPLACE keys on the primary key id: a bean whose id already exists overwrites that row, and
	 * a new id adds a row. The ten bound values must follow this column list, which is also the
	 * order of queryColums.
	 */
	final static String sql = "replace into t_suit_product (id, suitid, productid, specid, qty, defselect, mustselect,isort,priceadd,status) values (?,?,?,?,?,?,?,?,?,?)";
	/**
	 * The order is load-bearing: getPackageDetailsBean reads these by index, so index 0 is id and
	 * index 9 is status. Reordering or inserting a name shifts every field it fills.
	 */
	static final String[] queryColums = new String[] {"id", "suitid", "productid", "specid", "qty", "defselect", "mustselect","isort","priceadd","status"};

	public PackageDishDetailsDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}
	//根据套品菜品id删除
	public void delete(String id,String suitid) {
		// Both id and suitid must match, so the same id under another suitid is left alone. When
		// nothing matches, nothing is deleted and no error is raised.
		SQLiteDatabase db = getConnection();
		String sql = "delete from t_suit_product where id = ? and suitid = ?";
		db.execSQL(sql, new Object[] {id,suitid});
	}
	
	//保存或修改
	public void savePackageDishDetails(PackageDishDetailBean sp) {
		SQLiteDatabase db = getConnection();
		Object[] params = new Object[] {sp.id, sp.suitid, sp.productid, sp.specid, sp.qty, sp.defselect, sp.mustselect,sp.isort,sp.priceadd,sp.status};
		db.execSQL(sql, params);
	}

	//本地保存: id is left out, so AUTOINCREMENT gives a new one and no existing row is replaced
	public void saveLocalPackageDishDetails(PackageDishDetailBean sp) {
		SQLiteDatabase db = getConnection();
		String sql_local = "insert into t_suit_product (suitid, productid, specid, qty, defselect, mustselect,isort,priceadd,status) values (?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql_local, new Object[] {sp.suitid, sp.productid, sp.specid, sp.qty, sp.defselect, sp.mustselect,sp.isort,sp.priceadd,sp.status});
	}
	
	//清空所有数据
	public void deleteAllData(){
		SQLiteDatabase db = getConnection();
		String sql_del = "delete from t_suit_product";
		db.execSQL(sql_del);
	}
	//保存或更新套品详细信息
		public void savePackageDishDetails(List<PackageDishDetailBean> params) {
			// Each bean is its own REPLACE statement, so if one throws, the rows already written
			// stay written. An empty list writes nothing.
			SQLiteDatabase db = getConnection();
			for(PackageDishDetailBean bo : params) {
				Object[] ways = new Object[] {bo.id, bo.suitid, bo.productid, bo.specid, bo.qty, bo.defselect, bo.mustselect,bo.isort,bo.priceadd,bo.status};
				db.execSQL(sql, ways);
			}
		}
		
		/**
		 * *********************
		 * @param suitid
		 * @param defselect
		 * @return 按套品id和默认选择查询菜品
		 */
		public ArrayList<PackageDishDetailBean> getPackageDetails(String suitid,String defselect) {
			SQLiteDatabase db = getConnection();
			ArrayList<PackageDishDetailBean> dishList = new ArrayList<PackageDishDetailBean>();
			// The arguments are bound as text, but suitid and defselect have integer affinity, so
			// SQLite turns "5" into 5 before comparing. Rows whose status is not 1 are never
			// returned.
			String selection = "suitid = ? and defselect = ? and status=1";
			Cursor cursor = db.query(tableName, queryColums, selection, new String[] {suitid,defselect}, null, null, null);
			int nbr = cursor.getCount();
			// The loop stops at the row count or at the first position the cursor cannot reach. No
			// match gives an empty list, not null.
			for(int i = 0; i < nbr && cursor.moveToPosition(i); i++) {
				PackageDishDetailBean msg = getPackageDetailsBean(cursor);
				dishList.add(msg);
			}
			cursor.close();
			return dishList;
		}
		/**
		 * *********************
		 * @param suitid
		 * @return 查询所有菜品
		 */
		public ArrayList<PackageDishDetailBean> getPackageDetails(String suitid) {
			SQLiteDatabase db = getConnection();
			ArrayList<PackageDishDetailBean> dishList = new ArrayList<PackageDishDetailBean>();
			// Same as the two-argument lookup but without the defselect filter, so it returns
			// every active dish of the suitid.
			String selection = "suitid = ? and status=1";
			Cursor cursor = db.query(tableName, queryColums, selection, new String[] {suitid}, null, null, null);
			int nbr = cursor.getCount();
			for(int i = 0; i < nbr && cursor.moveToPosition(i); i++) {
				PackageDishDetailBean msg = getPackageDetailsBean(cursor);
				dishList.add(msg);
			}
			cursor.close();
			return dishList;
		}
		
		public static PackageDishDetailBean getPackageDetailsBean(Cursor cursor) {
			// Reads by position, so the cursor must come from a query that uses queryColums. qty
			// is declared BIGINT yet read as a double, and a NULL column reads as 0 through getInt
			// or getDouble.
			PackageDishDetailBean msg = new PackageDishDetailBean();
			int index = 0;
			msg.id = cursor.getInt(index++);
			msg.suitid = cursor.getInt(index++);
			msg.productid = cursor.getInt(index++);
			msg.specid = cursor.getInt(index++);
			msg.qty =  cursor.getDouble(index++);
			msg.defselect = cursor.getInt(index++);
			msg.mustselect = cursor.getInt(index++);
			msg.isort = cursor.getInt(index++);
			msg.priceadd = cursor.getDouble(index++);
			msg.status = cursor.getInt(index++);
			return msg;
		}
	

}
