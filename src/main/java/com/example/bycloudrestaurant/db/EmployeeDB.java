/*
 * Stores employee records in the t_user_info SQLite table and reads them back as EmployeeInfoBean
 * objects. Writes bind bean fields by position to insert or replace statements. Reads query with
 * queryColumns and hand each cursor row to getEmployee, which reads the columns in that same
 * order. The listing queries skip rows whose status is not 1, and several also skip rows with
 * appupdateflag 2, the value updateflag writes. Each method gets its database handle from
 * getConnection in SqliteDB.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.EmployeeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDB extends SqliteDB {

	/**
	 * Table name passed to SqliteDB and used by the queries; the SQL string literals in this class
	 * spell the same name out.
	 */
	static final String tableName="t_user_info";
	/**
	 * Schema version handed to SqliteDB together with createSql.
	 */
	public static final int version=2;
	/**
	 * Two statements: the table itself and a unique index on (spid, code), so no two rows can
	 * share a spid and code; a plain insert of such a pair fails, while a replace deletes the
	 * existing row first.
	 */
	public static final String[] createSql = {
		"CREATE TABLE " + tableName +" (" 
		+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
		+ "spid BIGINT NOT NULL," 
		+ "sid BIGINT  NULL,"
		+ "code VARCHAR(20)   NULL ,"
		+ "name VARCHAR(20)   NULL ,"
		+ "password VARCHAR(20)   NULL ,"
		+ "mobile VARCHAR(20)   NULL ,"
		+ "tel VARCHAR(20)   NULL ,"
		+ "email VARCHAR(20)   NULL ,"
		+ "qq VARCHAR(20)   NULL ,"
		+ "mindiscount BIGINT  NULL,"
		+ "stopflag BIGINT  NULL,"
		+ "cashflag BIGINT  NULL,"
		+ "serveflag VARCHAR(20)  NULL,"
		+ "cashprvi VARCHAR(20)   NULL ,"
		+ "rfid VARCHAR(20)   NULL ,"
		+ "lastlogin VARCHAR(20)   NULL ,"
		+ "permission VARCHAR(100)   NULL ,"
		+ "createtime VARCHAR(20)   NULL ,"
		+ "appupdateflag INTEGER DEFAULT '''''''0''''''' NULL,"
		+ "updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')' NULL,"
		+ "status BIGINT NULL"
		+ ");",	
	    "CREATE UNIQUE INDEX Index_categories on t_user_info (spid ASC,code ASC);"
	    	    };
	
    /**
     * Replace with an explicit id: a row matching either the id primary key or the (spid, code)
     * index is deleted and the new one inserted. The twenty placeholders must follow the order of
     * the args arrays in saveEmployee and UpdateParams. createtime and updatetime are not listed,
     * so a replaced row gets the column default, or null where none is declared.
     */
    static final String sql = "replace into t_user_info (id,sid,spid,code,"
    		+ "name,password,mobile,tel,email,qq,mindiscount,stopflag,cashflag,serveflag,cashprvi,"
    		+ "rfid,lastlogin,status,appupdateflag,permission)"
    		+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";         
        
    /**
     * Read order for getEmployee, which reads by position. Adding or moving a column here means
     * changing getEmployee the same way.
     */
    static final String[] queryColumns = new String[]{
    		"id","sid","spid","code",
    		"name","password","mobile","tel","email","qq",
    		"mindiscount","stopflag","cashflag","serveflag",
    		"cashprvi","rfid","lastlogin","createtime","status",
    		"updatetime","appupdateflag","permission" 
     };

    /**
     * Passes the table name, schema and version to SqliteDB; how the table is created or upgraded
     * is decided there.
     */
    public EmployeeDB(Context ctx) {
            super(ctx, tableName,tableName, createSql, version);
    }
    
    /**
     * Writes each bean with the shared replace statement, one execSQL per employee with no
     * transaction opened here; an empty list writes nothing. Because id is bound, a bean with an
     * existing id overwrites that row.
     */
    public void saveEmployee(List<EmployeeInfoBean> employees) {
            SQLiteDatabase sqlite = this.getConnection();
             for(EmployeeInfoBean employee:employees){
         		Object args[] = new Object[]{employee.id, employee.sid, employee.spid, employee.code,
        				employee.name, employee.password, employee.mobile, employee.tel, employee.email, employee.qq,
        				employee.mindiscount, employee.stopflag, employee.cashflag, employee.serveflag, 
        				employee.cashprvi, employee.rfid,employee.lastlogin,employee.status,
        				employee.appupdateflag,employee.permission };
                 sqlite.execSQL(sql, args);
             }
    }
    /**
     * Like saveEmployee for one bean but without id, so AUTOINCREMENT assigns it. A replace
     * happens only on a (spid, code) clash, and the replacing row then gets a new id.
     */
    public void saceEmployee(EmployeeInfoBean employee) {
        SQLiteDatabase sqlite = this.getConnection();
        String sql_dish = "replace into t_user_info (sid,spid,code,"
        		+ "name,password,mobile,tel,email,qq,mindiscount,stopflag,cashflag,serveflag,cashprvi,"
        		+ "rfid,lastlogin,status,appupdateflag,permission)"
        		+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";  
        Object args[] = new Object[]{employee.sid, employee.spid, employee.code,
				employee.name, employee.password, employee.mobile, employee.tel, employee.email, employee.qq,
				employee.mindiscount, employee.stopflag, employee.cashflag, employee.serveflag, 
				employee.cashprvi, employee.rfid,employee.lastlogin,employee.status,
				employee.appupdateflag,employee.permission };
        sqlite.execSQL(sql_dish, args);

    }
    /**
     * Plain insert without id: a new id is assigned, and an existing (spid, code) pair makes
     * execSQL throw an SQLException instead of replacing the row.
     */
    public void saceLocalEmployee(EmployeeInfoBean employee) {
        SQLiteDatabase sqlite = this.getConnection();
        String sql_dish1 = "insert into t_user_info (sid,spid,code,"
        		+ "name,password,mobile,tel,email,qq,mindiscount,stopflag,cashflag,serveflag,cashprvi,"
        		+ "rfid,lastlogin,status,appupdateflag,permission)"
        		+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";  
        Object args[] = new Object[]{employee.sid, employee.spid, employee.code,
				employee.name, employee.password, employee.mobile, employee.tel, employee.email, employee.qq,
				employee.mindiscount, employee.stopflag, employee.cashflag, employee.serveflag, 
				employee.cashprvi, employee.rfid,employee.lastlogin,employee.status,
				employee.appupdateflag,employee.permission };
        sqlite.execSQL(sql_dish1, args);

    }
    /**
     * Runs the same replace as saveEmployee for one bean, so it rewrites the whole row keyed by
     * employee.id rather than changing selected columns.
     */
    public void UpdateParams(EmployeeInfoBean employee) {
        SQLiteDatabase sqlite = this.getConnection();
		Object args[] = new Object[]{employee.id, employee.sid, employee.spid, employee.code,
				employee.name, employee.password, employee.mobile, employee.tel, employee.email, employee.qq,
				employee.mindiscount, employee.stopflag, employee.cashflag, employee.serveflag, 
				employee.cashprvi, employee.rfid,employee.lastlogin,employee.status,
				employee.appupdateflag,employee.permission };
        sqlite.execSQL(sql, args);
    }
    /**
     * Sets appupdateflag to 2. getEmployeeInfoBean and getAllEmployee exclude such rows, so after
     * this call the employee drops out of those lookups. An unknown id changes nothing.
     */
    public void updateflag(String id) {
    	SQLiteDatabase sqlite = this.getConnection();
    	String sql1 ="update t_user_info set appupdateflag=2 where id=?";
        sqlite.execSQL(sql1, new Object[] { id  });   
    }
    /**
     * Returns the permission of the row matching sid, spid and code, or an empty string when none
     * matches; status is not checked here. The result is null if the stored permission is null.
     */
    public String getpermission(String sid,String spid,String code) {
        SQLiteDatabase sqlite = this.getConnection();		
        Cursor cursor = sqlite.query(tableName, queryColumns,"sid=? and spid=? and code=?" , new String[]{sid,spid,code}, null, null, null);
        int count = cursor.getCount();
        EmployeeInfoBean  msg=null;
        String pri="";
        // Only the first row is read; with the unique (spid, code) index plus the sid filter, at
        // most one row can match.
        if (count > 0 && cursor.moveToPosition(0)) {
        	msg = getEmployee(cursor);
            pri= msg.permission;
       }
       cursor.close();
       return pri;
    }
    
    /**
     * Returns the code of the employee with this id only if its status is 1, otherwise an empty
     * string.
     */
    public String getCode(String id) {
        SQLiteDatabase sqlite = this.getConnection();		
        Cursor cursor = sqlite.query(tableName, queryColumns,"id=? and status=1" , new String[]{id}, null, null, null);
        int count = cursor.getCount();
        EmployeeInfoBean  msg=null;
        String code="";
        if (count > 0 && cursor.moveToPosition(0)) {
        	msg = getEmployee(cursor);
            code= msg.code;
       }
       cursor.close();
       return code;
    }
    
    /**
     * Returns the employee with this id in store spid if it is active and not flagged with
     * appupdateflag 2, else null. The loop returns on its first row, so at most one bean is built,
     * and the cursor is closed on both paths.
     */
    public EmployeeInfoBean getEmployeeInfoBean(String spid,String id) {
        SQLiteDatabase sqlite = this.getConnection();		
        Cursor cursor = sqlite.query(tableName, queryColumns,"spid = ? and id= ? and appupdateflag!=2 and status=1" , new String[]{spid,id}, null, null, null);
        int count = cursor.getCount();
        EmployeeInfoBean  msg;
        for (int i = 0; i < count; i++) {
            if (!cursor.moveToPosition(i)) break;
             msg = getEmployee(cursor);
             cursor.close();
           return msg;
       }
       cursor.close();
       return null;
    }
  /**
   * Lists every active, unflagged employee whose spid equals parentstoreid, in the order the query
   * yields them; an unknown store gives an empty list.
   */
  public ArrayList<EmployeeInfoBean> getAllEmployee(String parentstoreid){
              SQLiteDatabase sqlite = this.getConnection();
              ArrayList<EmployeeInfoBean> categories = new ArrayList<EmployeeInfoBean>();
              Cursor cursor =sqlite.query(tableName, queryColumns,"spid = ? and appupdateflag!=2 and status=1" , new String[]{parentstoreid}, null, null, null);
              int count = cursor.getCount();
              for (int i = 0; i < count; i++) {
                     if (!cursor.moveToPosition(i)) break;
                     EmployeeInfoBean  msg = getEmployee(cursor);
                     categories.add(msg);
              }
              cursor.close();
              return categories;
    }
/**
 * Lists active employees of the store with serveflag 1. Unlike getAllEmployee, rows with
 * appupdateflag 2 are still included.
 */
public ArrayList<EmployeeInfoBean> getServer(String parentstoreid){
            SQLiteDatabase sqlite = this.getConnection();
            ArrayList<EmployeeInfoBean> categories = new ArrayList<EmployeeInfoBean>();
            Cursor cursor =sqlite.query(tableName, queryColumns,"spid = ? and serveflag=1 and status=1" , new String[]{parentstoreid}, null, null, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                   if (!cursor.moveToPosition(i)) break;
                   EmployeeInfoBean  msg = getEmployee(cursor);
                   categories.add(msg);
            }
            cursor.close();
            return categories;
  }
    /**
     * Builds a bean from the current row by position, so the cursor must follow queryColumns: 22
     * reads, id first and permission last. Numeric columns go through getInt, which yields 0 for a
     * null value.
     */
    private static EmployeeInfoBean getEmployee(Cursor cursor){
    	EmployeeInfoBean msg = new EmployeeInfoBean();
            int col=0;
            msg.id=cursor.getInt(col++);
            msg.sid = cursor.getInt(col++);
            msg.spid=cursor.getInt(col++);
            msg.code=cursor.getString(col++);
            msg.name=cursor.getString(col++);
            msg.password=cursor.getString(col++);
            msg.mobile=cursor.getString(col++);
            msg.tel=cursor.getString(col++);
            msg.email=cursor.getString(col++);
            msg.qq=cursor.getString(col++);
            msg.mindiscount=cursor.getInt(col++);
            msg.stopflag=cursor.getInt(col++);
            msg.cashflag=cursor.getInt(col++);
            msg.serveflag=cursor.getString(col++);
            msg.cashprvi=cursor.getString(col++);
            msg.rfid=cursor.getString(col++);
            msg.lastlogin=cursor.getString(col++);
            msg.createtime=cursor.getString(col++);
            msg.status=cursor.getInt(col++);
            msg.updatetime=cursor.getString(col++);
            msg.appupdateflag=cursor.getInt(col++);
            msg.permission=cursor.getString(col++);
            return msg;
}
  
    
}
