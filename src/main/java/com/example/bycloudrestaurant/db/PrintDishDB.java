/*
 * Links products to printers in the local table t_print_product, one row per store, printer, type
 * and product. Saves come from single beans, lists of PrintDishBean or lists of ItemBean, and all
 * use the same four-column statement. Rows are read back per store and mapped by getPrintDish.
 * They can be removed one at a time by row id, or all rows for a printer at once.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;

import java.util.ArrayList;

/**
 * 打印菜
 */

public class PrintDishDB extends SqliteDB{
	public static final int version = 2;
	static final String tableName ="t_print_product";

	public static final String[] createSql = new String[]{
			"CREATE TABLE t_print_product (id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,sid BIGINT NOT NULL,printerid BIGINT  NOT NULL,itype INTEGER DEFAULT 1,productid BIGINT  NOT NULL);"
	};
	
	
	static final String[] queryColumns = new String[] {"id","sid","printerid","itype","productid"};
	/**
	 * The id is not supplied, and only id is unique, so REPLACE never finds a clash here. Each
	 * call adds a new row, even for a pairing that is already stored.
	 */
	static final String insert_Sql ="replace into t_print_product (sid,printerid,itype,productid) values (?,?,?,?);";

	public PrintDishDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}

	/**
	 * (保存)
	 */
	public void savePrintDish(PrintDishBean sp) {
		SQLiteDatabase sqlite = getConnection();
		Object[] ways = new Object[] { sp.sid,sp.printerid,sp.itype,sp.productid };
		sqlite.execSQL(insert_Sql,ways);
	}
	
	/**
	 * (保存)
	 */
	public void savePrintDish(ArrayList<PrintDishBean> list) {
		SQLiteDatabase sqlite = getConnection();
		for(PrintDishBean sp:list) {
			Object[] ways = new Object[] { sp.sid,sp.printerid,sp.itype,sp.productid };
			sqlite.execSQL(insert_Sql,ways);
		}
	}
	
	/**
	 * (保存)
	 */
	public void savePrintDishList(ArrayList<ItemBean> items) {
		// ItemBean is read for the same four fields as PrintDishBean.
		SQLiteDatabase sqlite = getConnection();
		for(ItemBean sp:items) {
			Object[] ways = new Object[] { sp.sid,sp.printerid,sp.itype,sp.productid };
			sqlite.execSQL(insert_Sql,ways);
		}
	}
	
	/**
	 * (查询)
	 */
	public ArrayList<PrintDishBean> getAllPrintDish(String storeid) {
		SQLiteDatabase sqlite = getConnection();
		 
		ArrayList<PrintDishBean> list = new ArrayList<PrintDishBean>();
		 
		PrintDishBean msg;
		// Filters on the store id only, so rows for every printer and type come back.
		Cursor cursor = sqlite.query(this.tableName, queryColumns,"sid =?",new String[]{storeid}, null, null, null);
		 
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
		  if (!cursor.moveToPosition(i))
		   break;
		  msg = getPrintDish(cursor);
		  list.add(msg);
		}
		
		cursor.close();
		return list;
	}
	
	public void delPrintDish(String printerid){
		SQLiteDatabase sqlite = getConnection();
		// Matches the row id, not the printer column, so the argument must be a row id.
		String del_sql = "delete from t_print_product where id=?";
		sqlite.execSQL(del_sql, new Object[] { printerid });
	}
	
	public void delPrinterInfo(String printerid){
		SQLiteDatabase sqlite = getConnection();
		// Removes every product row linked to the given printer.
		String del_printer_sql = "delete from t_print_product where printerid=?";
		sqlite.execSQL(del_printer_sql, new Object[] { printerid });
	}
	
	/**
	 * Reads the five columns by position in queryColumns order.
	 */
	public static PrintDishBean getPrintDish(Cursor cursor) {
		
		PrintDishBean msg = new PrintDishBean();
		int idColumn = 0;
		msg.id = cursor.getInt(idColumn++);
		msg.sid = cursor.getInt(idColumn++);
		msg.printerid= cursor.getInt(idColumn++);
		msg.itype = cursor.getInt(idColumn++);
		msg.productid = cursor.getInt(idColumn++);
		return msg;
	}
	
}
