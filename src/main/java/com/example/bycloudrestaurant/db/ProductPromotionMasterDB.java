/*
 * Stores promotion rows in a local SQLite table and reads them back as ProductPresentMasterBean
 * objects. Writes use the superclass connection in one of two ways: a plain insert that lets
 * SQLite assign the id, or a batch "replace into" that carries each bean's own id. Reads keep only
 * rows for the given spid with status 1. A shared private mapper turns each cursor row into a
 * bean, reading columns by position rather than by name.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;

import java.util.ArrayList;
import java.util.List;

/**
 *	描述：product promotion table
 *
 */

public class ProductPromotionMasterDB extends SqliteDB
{
	final static String tableName = "t_product_promotion_master";
	public final static int version = 2;
	/**
	 * The column order here must match queryColumns and the cursor mapper, because getMasterBean
	 * selects * and the mapper reads by index.
	 */
	public final static String[] createSql = {
			"CREATE TABLE "+ tableName + " ("
			+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "spid BIGINT NOT NULL,"
			+ "sid BIGINT NOT NULL,"
			+ "scopesid INTEGER DEFAULT 0 ,"
			+ "customer VARCHAR(20)  NULL,"
			+ "membertypeid INTEGER DEFAULT 0 ,"
			+ "productid BIGINT NULL,"
			+ "specid BIGINT NULL,"
			+ "price DECIMAL(10, 4) NULL,"
			+ "qty DECIMAL(10, 4) NULL,"
			+ "addprice DECIMAL(10, 4) NULL,"
			+ "type INTEGER NULL,"
			+ "limitqty DECIMAL(10, 4) NULL,"
			+ "limittype INTEGER NULL,"
			+ "startdate  VARCHAR(20) NULL ,"
			+ "enddate VARCHAR(20) NULL ,"
			+ "starttime  VARCHAR(20) NULL ," 
			+ "endtime VARCHAR(20) NULL ,"
			+ "operid INTEGER NULL ," 
			+ "status BIGINT NULL,"
			+ "updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL"
			+");"
	};

	/**
	 * REPLACE removes any existing row whose id primary key conflicts and then inserts the new
	 * one. The 21 placeholders line up one to one with the 21 values built in the list save.
	 */
	static final String Sql = "replace into " + tableName + " (" +
			"id,spid,sid,scopesid,customer,membertypeid,productid,specid,price,qty,addprice,type,limitqty,limittype,startdate,enddate,starttime,endtime,operid ,status,updatetime" +
			") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";


	/**
	 * Order matters: the mapper reads index 0 as id, 1 as spid, and so on up to index 20 as
	 * updatetime.
	 */
	final static String[] queryColumns = new String[] { 
		"id","spid","sid","scopesid","customer","membertypeid","productid","specid","price","qty","addprice","type","limitqty","limittype","startdate","enddate","starttime","endtime","operid" ,"status","updatetime"
	};
	/**
	 * Passes the table name, create statements and schema version to SqliteDB.
	 */
	public ProductPromotionMasterDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}


	/**
	 * The id column is left out so that AUTOINCREMENT assigns a new one. Each call therefore adds
	 * a row, even for a bean that is already stored. The statement binds 20 values, starting at
	 * spid.
	 */
	public void saveProductPromotionMaster(ProductPresentMasterBean sp)
	{
		SQLiteDatabase sqlite = getConnection();
		String sql_Spec = "insert into t_product_promotion_master " +
				"(spid,sid,scopesid,customer,membertypeid,productid,specid,price,qty,addprice,type,limitqty,limittype,startdate,enddate,starttime,endtime,operid ,status,updatetime" +
				") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		Object[] ways = new Object[] {
				sp.spid,sp.sid,sp.scopesid,sp.customer,sp.membertypeid,sp.productid,sp.specid,
				sp.price,sp.qty,sp.addprice,sp.type,sp.limitqty,sp.limittype,sp.startdate,sp.enddate,sp.starttime,sp.endtime,sp.operid ,sp.status,sp.updatetime
		};
		sqlite.execSQL(sql_Spec, ways);
	}
	/**
	 * Each bean runs its own REPLACE in list order, so an empty list writes nothing. When two
	 * beans share an id, the later one is what remains in the table.
	 */
	public void saveProductPromotionMaster(List<ProductPresentMasterBean> parmss) {
		SQLiteDatabase sqlite = getConnection();
		for (ProductPresentMasterBean sp : parmss) {
			Object[] ways = new Object[] {
					sp.id,sp.spid,sp.sid,sp.scopesid,sp.customer,sp.membertypeid,sp.productid,sp.specid,
					sp.price,sp.qty,sp.addprice,sp.type,sp.limitqty,sp.limittype,sp.startdate,sp.enddate,sp.starttime,sp.endtime,sp.operid ,sp.status,sp.updatetime
			};
			sqlite.execSQL(Sql, ways);
		}
	}

	public ArrayList<ProductPresentMasterBean> getProductPromotionMaster(String parentstoreid)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<ProductPresentMasterBean> Speclist = new ArrayList<ProductPresentMasterBean>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = sqlite.query(tableName, queryColumns, "spid = ? and status = 1", new String[]{parentstoreid}, null, null,null);
		int count =cursor.getCount();
		// The moveToPosition check ends the loop early if a move fails.
		for (int i = 0; i < count && cursor.moveToPosition(i); i++)
		{
			ProductPresentMasterBean msg = getProductPromotionMaster(cursor);
			Speclist.add(msg);
		}
		cursor.close();
		return Speclist;
	}

	/** 获得名称 */
	public String getSpecName(String parentstoreid,String productid){
		String name="";
		String sql_org = "select name from t_product_promotion_master where spid = ? and productid = ? and status=1";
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

	/** 获得商品的有效促销 */
	public ProductPresentMasterBean getMasterBean(String parentstoreid,String productid){
		// date('now') yields the current UTC date as YYYY-MM-DD, and the comparison is textual. A
		// row whose enddate string equals today's date still counts as active, while an earlier
		// one is skipped.
		String sql_org = "select * from t_product_promotion_master where spid = ? and productid = ? and status=1 and enddate >= date('now')";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql_org, new String[]{parentstoreid,productid});
		// Only the first matching row is mapped. If no row matches, the method falls through and
		// returns null.
		if(cursor != null && cursor.moveToNext()){
			ProductPresentMasterBean msg = getProductPromotionMaster(cursor);
			cursor.close();
			return msg;
		}
		if(cursor != null){
			cursor.close();
		}
		return null;
	}

	/**
	 * Reads the 21 columns strictly by index, so the cursor must list them in table order. Both
	 * the queryColumns query and select * meet this.
	 */
	private static ProductPresentMasterBean getProductPromotionMaster(Cursor cursor) {

		int i = 0;
		ProductPresentMasterBean msg = new ProductPresentMasterBean();
		msg.id = cursor.getInt(i++);
		msg.spid = cursor.getInt(i++);
		msg.sid = cursor.getInt(i++);
		msg.scopesid = cursor.getInt(i++);
		msg.customer = cursor.getInt(i++);
		msg.membertypeid = cursor.getInt(i++);
		msg.productid = cursor.getInt(i++);
		msg.specid = cursor.getInt(i++);
		msg.price = cursor.getDouble(i++);
		msg.qty = cursor.getDouble(i++);
		msg.addprice = cursor.getDouble(i++);
		msg.type = cursor.getInt(i++);
		msg.limitqty = cursor.getDouble(i++);
		msg.limittype = cursor.getInt(i++);
		msg.startdate = cursor.getString(i++);
		msg.enddate = cursor.getString(i++);
		msg.starttime = cursor.getString(i++);
		msg.endtime = cursor.getString(i++);
		msg.operid = cursor.getInt(i++);
		msg.status = cursor.getInt(i++);
		msg.updatetime = cursor.getString(i++);
		return msg;
	}
}
