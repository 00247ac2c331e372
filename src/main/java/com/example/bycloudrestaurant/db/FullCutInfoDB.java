/*
 * Stores rows of t_fullcut_info, each holding a fullamt and cutamt pair with flags, and reads them
 * back as FullCutInfoBean objects. A single bean is inserted under a new id, while a list is
 * replaced by the beans' own ids. Both reads keep only rows with status 1 and stopflag 0, and
 * getFullCutInfo(Cursor) maps each row by position in queryColumns order.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.FullCutInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FullCutInfoDB extends SqliteDB {

	static final String tableName="t_fullcut_info";
	public static final int version=1;
	
	/**
	 * createtime and updatetime default to local time, but the save methods bind them explicitly.
	 * With the plain insert, a null bean value therefore violates NOT NULL and execSQL throws
	 * instead of using the default.
	 */
	public static final String[] createSql = {
		"CREATE TABLE " + tableName +" (" 
		+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"  
		+ "sid INTEGER NOT NULL,"  
		+ "spid INTEGER NULL,"  
		+ "scopesid INTEGER NULL,"  
		+ "fullamt DECIMAL(10, 4) NULL,"  
		+ "cutamt DECIMAL(10, 4) NULL,"  
		+ "promnotjoin TINYINT DEFAULT 1,"
		+ "stopflag TINYINT DEFAULT 0,"
		+ "paywayjoin VARCHAR(60),"
		+ "status TINYINT DEFAULT 1,"  
		+ "createtime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,"  
		+ "updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,"
		+ "updateid INTEGER NULL"
		+ ");",
    	    };
	
    /**
     * Replace with an explicit id: a bean whose id already exists overwrites that row. The
     * thirteen placeholders follow the args order in saveFullCutInfo(List).
     */
    static final String Sql = "replace into t_fullcut_info (id,sid,spid,scopesid,"
    		+ "fullamt,cutamt,promnotjoin,stopflag,paywayjoin,status,createtime,updatetime,updateid)"
    		+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?);"; 

    /**
     * Read order used by getFullCutInfo(Cursor); the two must change together.
     */
    static final String [] queryColumns = new String[]{
    	 "id",    "sid",    "spid",    "scopesid",   
          "fullamt",    "cutamt",   "promnotjoin",   
         "stopflag","paywayjoin",     "status",    "createtime",    "updatetime" ,"updateid"
    };
	
     public FullCutInfoDB(Context ctx) {
         super(ctx, tableName,tableName, createSql, version);
 	}
     
     /**
      * Inserts one row without id, so the database assigns one; saving the same bean twice stores
      * two rows.
      */
     public void saveFullCutInfo(FullCutInfoBean fullCut){
         SQLiteDatabase sqlite = this.getConnection();
         String sql_Spec = "insert into t_fullcut_info (sid,spid,scopesid,"
         		+ "fullamt,cutamt,promnotjoin,stopflag,paywayjoin,status,createtime,updatetime,updateid)"
         		+ " values (?,?,?,?,?,?,?,?,?,?,?,?);"; 

  		Object args[] = new Object[]{fullCut.sid, fullCut.spid, fullCut.scopesid, 
  				fullCut.fullamt, fullCut.cutamt, fullCut.promnotjoin, fullCut.stopflag, 
  				fullCut.paywayjoin, fullCut.status, fullCut.createtime, fullCut.updatetime, fullCut.updateid };

  		sqlite.execSQL(sql_Spec, args);
  		
     }
     
     /**
      * Replaces each bean by its id, one statement per element; an empty list writes nothing.
      */
     public void saveFullCutInfo(List<FullCutInfoBean> fullCuts){
         SQLiteDatabase sqlite = this.getConnection();
          for(FullCutInfoBean fullCut:fullCuts){
          		Object args[] = new Object[]{fullCut.id, fullCut.sid, fullCut.spid, fullCut.scopesid, 
          				fullCut.fullamt, fullCut.cutamt, fullCut.promnotjoin, fullCut.stopflag, 
          				fullCut.paywayjoin, fullCut.status, fullCut.createtime, fullCut.updatetime, fullCut.updateid };
              sqlite.execSQL(Sql, args);
          }
     }
     
     /**
      * Returns every row with status 1 and stopflag 0; no orderBy is passed, so the order is not
      * fixed.
      */
     public ArrayList<FullCutInfoBean> getFullCutInfo(){
         SQLiteDatabase sqlite = this.getConnection(); 	  
         ArrayList<FullCutInfoBean> Speclist = new ArrayList<FullCutInfoBean>();
         Cursor cursor =sqlite.query(tableName, queryColumns,"status = 1 and stopflag = 0" , null, null, null, null);
	     int count = cursor.getCount();
	     for (int i = 0; i < count; i++) {		
	    	 if (!cursor.moveToPosition(i)) break; 	
         FullCutInfoBean msg = getFullCutInfo(cursor);
         Speclist.add(msg);
      }
      cursor.close();
      return Speclist;
     }
     
     /**
      * Same filter narrowed to one id. Because id is the primary key, the list holds one bean at
      * most, and it is empty when that row is stopped, inactive or absent.
      */
     public ArrayList<FullCutInfoBean> getFullCutInfoById(String id){
         SQLiteDatabase sqlite = this.getConnection(); 	  
         ArrayList<FullCutInfoBean> Speclist = new ArrayList<FullCutInfoBean>();
         Cursor cursor =sqlite.query(tableName, queryColumns,"id = ? and status = 1 and stopflag = 0" , new String[] { id }, null, null, null);
	     int count = cursor.getCount();
	     for (int i = 0; i < count; i++) {		
	    	 if (!cursor.moveToPosition(i)) break; 	
        FullCutInfoBean msg = getFullCutInfo(cursor);
        Speclist.add(msg);
     }
     cursor.close();
     return Speclist;
    } 
     
     
     /**
      * Reads the thirteen columns by position. The amounts come back as double via getDouble, and
      * a null amount or number reads as 0.
      */
     private static FullCutInfoBean getFullCutInfo(Cursor cursor){
    	 FullCutInfoBean msg = new FullCutInfoBean();
         int col=0;
         msg.id=cursor.getInt(col++);
         
         msg.sid = cursor.getInt(col++);
         msg.spid=cursor.getInt(col++);
         msg.scopesid = cursor.getInt(col++);
         msg.fullamt=cursor.getDouble(col++);
         msg.cutamt=cursor.getDouble(col++);
         msg.promnotjoin = cursor.getInt(col++);
         msg.stopflag = cursor.getInt(col++);
         msg.paywayjoin=cursor.getString(col++);
         msg.status = cursor.getInt(col++);
         msg.createtime =cursor.getString(col++);
         msg.updatetime =cursor.getString(col++);
         msg.updateid =cursor.getInt(col++);
         return msg;
    }
     

}
