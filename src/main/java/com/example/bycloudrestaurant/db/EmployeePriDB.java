/*
 * Defines the t_user_prvi table and maps a cursor row to an EmployeePriBean; the class itself runs
 * no queries.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;

import com.example.bycloudrestaurant.bean.EmployeePriBean;

public class EmployeePriDB extends SqliteDB {
	static final String tableName="t_user_prvi";
	public static final int version=1;
	/**
	 * The table has no primary key or unique index, so the same userid and menuid can appear in
	 * several rows.
	 */
	public static final String[] createSql = {
		"CREATE TABLE " + tableName +" (" 
		+ "id INTEGER  NULL ,"
		+ "userid BIGINT  NULL,"
		+ "menuid VARCHAR(20)   NULL ,"
		+ "qx INTEGER DEFAULT '''''''0''''''' NULL,"
		+ "operid BIGINT  NULL,"
		+ "updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')' NULL"
		+ ");"
	};
	        
    public EmployeePriDB(Context ctx){
         super(ctx, tableName,tableName,createSql, version);
    }

/**
 * Reads by position: the cursor must list id, userid, menuid, qx, operid and updatetime in this
 * order, as a select of all columns of this table does.
 */
public static EmployeePriBean getEmployeePri(Cursor cursor){
	EmployeePriBean msg = new EmployeePriBean();
         int col=0;
         msg.id=cursor.getInt(col++);
		 msg.userid = cursor.getInt(col++);
		 msg.menuid=cursor.getString(col++);
		 msg.qx=cursor.getInt(col++);
		 msg.operid=cursor.getInt(col++);
		 msg.updatetime=cursor.getString(col++);
		 return msg;
}

}
