/*
 * Keeps product and spec pairs with their prices in t_product_spec and reads them back as
 * GoodSpecInfoBean objects. Every instance method locks the instance, either by the synchronized
 * modifier or by an inner synchronized(this) block, so calls on one instance run one at a time.
 * Writes bind bean fields by position, and reads keep only status 1 rows, passing each one to
 * getGoodSpec in queryColumns order.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;

import java.util.ArrayList;

public class GoodsSpecInfoDB extends SqliteDB {

	static final String tableName="t_product_spec";
	public static final int version=1;
	
	/**
	 * No unique constraint covers productid and specid, so one pair can occupy several rows; the
	 * methods below either add a row or act on the first match.
	 */
	public static final String[] createSql = {
		"CREATE TABLE " + tableName +" (" 
		+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"  
		+ "productid BIGINT NOT NULL,"  
		+ "specid BIGINT NOT NULL,"  
		+ "price1 DECIMAL(10, 4)  NULL,"  
		+ "mprice1 DECIMAL(10, 4)  NULL,"  
		+ "isort BIGINT NULL,"  
		+ "status BIGINT NULL,"  
		+ "appupdateflag INTEGER DEFAULT '''''''0''''''' NULL,"
		+ "updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')' NULL"
		+ ");",
    	    };
	
    /**
     * Replace keyed only by the id primary key. updatetime is omitted, so a written row takes its
     * column default.
     */
    static final String Sql = "replace into t_product_spec (id,productid,specid,"
    		+ "price1,mprice1,isort,appupdateflag,status)"
    		+ " values (?,?,?,?,?,?,?,?);";   
    
    
   
    /**
     * Read order for getGoodSpec. Here updatetime sits between isort and appupdateflag, unlike the
     * column list in Sql.
     */
    static final String [] queryColumns = new String[]{
    	 "id",    "productid",    "specid",    "price1",   
          "mprice1",    "isort",    "updatetime",   
         "appupdateflag",   "status",
    };
     
     public GoodsSpecInfoDB(Context ctx) {
         super(ctx, tableName,tableName, createSql, version);
 	}
     
     /**
      * Empties the table in one statement. The AUTOINCREMENT counter is kept, so ids of later
      * inserts do not restart.
      */
     public synchronized void deleteAllData(){
         SQLiteDatabase sqlite = this.getConnection(); 
         sqlite.execSQL("delete from "+tableName);  
     }
     
     /**
      * Adds a row with a database-assigned id even when the same product and spec pair already
      * exists.
      */
     public synchronized  void saveGoodsSpec(GoodSpecInfoBean spec){
         SQLiteDatabase sqlite = this.getConnection();
         String sql_Spec = "insert into t_product_spec (productid,specid,"
         		   	    		+ "price1,mprice1,isort,appupdateflag,status)"
         		   	    		+ " values (?,?,?,?,?,?,?);";  
  		Object args[] = new Object[]{spec.productid, spec.specid, spec.price1,spec.mprice1,
  				spec.isort,spec.appupdateflag,spec.status};

  		sqlite.execSQL(sql_Spec, args);
  		
     }
     
     /**
      * Removes one row of that product and spec, as saveGoodsSpec added one.
      */
     public synchronized void deleteGoodsSpec(GoodSpecInfoBean spec){
         // When no row matches, the subquery yields null, the id comparison is never true, and
         // nothing is deleted.
         SQLiteDatabase sqlite = this.getConnection();
         sqlite.execSQL("delete from t_product_spec where id = (select id from t_product_spec where productid = ? and specid = ? limit 1)",
                 new Object[]{spec.productid, spec.specid});
     }

     /**
      * Replaces each bean by its id while holding the lock, so other calls on this instance cannot
      * interleave with the batch. It is still one statement per bean, with no transaction opened
      * here.
      */
     public  void saveGoodsSpec(ArrayList<GoodSpecInfoBean> specs){
    	 synchronized (this) {
    	 		
         SQLiteDatabase sqlite = this.getConnection();
          for(GoodSpecInfoBean spec:specs){
          		Object args[] = new Object[]{spec.id, spec.productid,spec.specid,
          				spec.price1, spec.mprice1, spec.isort,spec.appupdateflag,spec.status };
              sqlite.execSQL(Sql, args);
          }
    	 }	 
     }
     /**
      * Active specs of one product; an empty list when there are none.
      */
     public ArrayList<GoodSpecInfoBean> getGoodSpecList(String productid){
    		 synchronized (this) {
    			 
    	
         SQLiteDatabase sqlite = this.getConnection(); 	  
         ArrayList<GoodSpecInfoBean> GoodsList = new ArrayList<GoodSpecInfoBean>();
         Cursor cursor =sqlite.query(tableName, queryColumns,"productid = ? and status=1" , new String[] { productid }, null, null, null);
	     int count = cursor.getCount();
	     for (int i = 0; i < count; i++) {		
	    	 if (!cursor.moveToPosition(i)) break; 	
         GoodSpecInfoBean msg = getGoodSpec(cursor);
         GoodsList.add(msg);
      }
      cursor.close();
      return GoodsList; 
    	 }
     } 
     /**
      * Narrowed to one spec; because pairs may repeat, the list can hold more than one row.
      */
     public ArrayList<GoodSpecInfoBean> getGoodSpecList(String productid,String specid){
    		 synchronized (this) {
    			 
    	
         SQLiteDatabase sqlite = this.getConnection(); 	  
         ArrayList<GoodSpecInfoBean> GoodsList = new ArrayList<GoodSpecInfoBean>();
         Cursor cursor =sqlite.query(tableName, queryColumns,"productid = ? and specid = ? and status=1" , new String[] { productid,specid}, null, null, null);
	     int count = cursor.getCount();
	     for (int i = 0; i < count; i++) {		
	    	 if (!cursor.moveToPosition(i)) break; 	
         GoodSpecInfoBean msg = getGoodSpec(cursor);
         GoodsList.add(msg);
      }
      cursor.close();
      return GoodsList; 
    	 }
     } 
     
     /**
      * Returns the first active row for the pair, or null. With no orderBy, which duplicate comes
      * first is not fixed.
      */
     public synchronized  GoodSpecInfoBean getGoodSpecInfo(String productid, String specid){
         SQLiteDatabase sqlite = this.getConnection(); 	  
         Cursor cursor =sqlite.query(tableName, queryColumns,"productid = ? and specid = ? and status=1" , new String[] { productid,specid}, null, null, null);
	     int count = cursor.getCount();
	     for (int i = 0; i < count; i++) {		
	    	 if (!cursor.moveToPosition(i)) break; 	
         GoodSpecInfoBean msg = getGoodSpec(cursor);
         cursor.close();
         return msg;
      }
      cursor.close();
      return null;
     } 
      
  /**
   * Reads nine columns by position in queryColumns order. Prices come back as double, and null
   * numeric columns read as 0.
   */
  public static GoodSpecInfoBean getGoodSpec(Cursor cursor){
	 GoodSpecInfoBean msg = new GoodSpecInfoBean();
         int col=0;
         msg.id=cursor.getInt(col++);
      
         msg.productid = cursor.getInt(col++);
         msg.specid=cursor.getInt(col++);
  
         msg.price1 = cursor.getDouble(col++);
         msg.mprice1=cursor.getDouble(col++);
         msg.isort = cursor.getInt(col++);
         msg.updatetime = cursor.getString(col++);
         msg.appupdateflag = cursor.getInt(col++);
         msg.status=cursor.getInt(col++);
         return msg;
      }

}
