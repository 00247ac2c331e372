/*
 * Keeps product-to-memo links in t_product_memo: saveCategory upserts rows by id, and getMemoList
 * returns the active links for one product, mapping each row through getProductMemo in
 * queryColumns order.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.ProductMemoBean;

import java.util.ArrayList;
import java.util.List;

public class ProductMemoDB extends SqliteDB {
		
	public static final int version = 1;
	
	static final String TABLENAME = "t_product_memo";
	
	/**
	 * id is supplied, so REPLACE deletes any row with the same id and inserts the new values;
	 * saving the same bean again updates the row rather than duplicating it.
	 */
	static final String Sql = "replace into t_product_memo (id,spid,productid,memoid,status,updatetime,appupdateflag)" 
	+ " values (?,?,?,?,?,?,?);";
	
	public static final String[] createSql = new String[] {
		"CREATE TABLE t_product_memo (" +
		"id  INTEGER PRIMARY KEY AUTOINCREMENT," +	
		"spid BIGINT NOT NULL," +
		"productid BIGINT  NULL," +
		"memoid BIGINT  NULL," +
		"appupdateflag INTEGER DEFAULT 0," +
		"updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL," +	
		"status BIGINT NULL" +
	");" };

	final static String[] queryColumns = new String[]{"id", "spid", "productid", "memoid","status","updatetime","appupdateflag"};
	
	public ProductMemoDB(Context ctx) {
		super(ctx, TABLENAME, TABLENAME, createSql, version);
	}


	/**
	 * memos must not be null because the loop dereferences it directly; each bean is written with
	 * its own statement.
	 */
	public void saveCategory(List<ProductMemoBean> memos)
	{
		SQLiteDatabase sqlite = getConnection();
		for(ProductMemoBean sp: memos)
		{
			Object[] args = {sp.id,sp.spid,sp.productid,sp.memoid
					,sp.status,sp.updatetime,sp.appupdateflag};
			sqlite.execSQL(Sql, args);
		}		
	}

	public  ArrayList<ProductMemoBean> getMemoList(String spid,String productid)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<ProductMemoBean> categories = new ArrayList<ProductMemoBean>();		
		// Only rows with status 1 are returned; any other status value, NULL included, is left
		// out.
		Cursor cursor = sqlite.query(TABLENAME, queryColumns, "spid=? and productid=? and status=1", new String[]{spid, productid}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			ProductMemoBean  msg = getProductMemo(cursor);
			categories.add(msg);
		}
		cursor.close();
		return categories;
	}
	
	/**
	 * Indexes follow queryColumns, so both must change together.
	 */
	public static ProductMemoBean getProductMemo(Cursor cursor)
	{
		int index = 0;		
		ProductMemoBean msg = new ProductMemoBean();
		msg.id = cursor.getInt(index++);
		msg.spid = cursor.getInt(index++);
		msg.productid = cursor.getInt(index++);
		msg.memoid = cursor.getInt(index++);
		msg.status = cursor.getInt(index++);
		msg.updatetime = cursor.getString(index++);
		msg.appupdateflag = cursor.getInt(index++);
		return msg;
	}

}
