/*
 * Stores takeout delivery records in the local SQLite table t_togo_address_flow and reads them
 * back as TakeOutFlowBean lists. Every query method selects the columns in queryCoums, walks the
 * cursor by position and hands each row to the static getTakeOutFlow(Cursor), which reads columns
 * by index, so queryCoums and that reader must keep the same order. New records go in through
 * saveTakeOutFlow. updateFlag and delete act on every row that shares a masterid, and the filtered
 * queries select by store, sender, master id or mobile.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.TakeOutFlowBean;

import java.util.ArrayList;

public class TakeOutFlowRecordDB extends SqliteDB {

    public final static int version = 1;//数据库版本
    static final String tableName = "t_togo_address_flow";
    public static final String[] createSql = new String[] {
            "CREATE TABLE t_togo_address_flow (id INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL,masterid INTEGER NULL,spid BIGINT  NULL,name VARCHAR(20) NULL,sendperson VARCHAR(20) NULL,billno VARCHAR(20) NULL,amount decimal(10,4)  NULL,createtime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,mobile VARCHAR(15) NULL,flag INTEGER NULL,address VARCHAR(100) NULL,memo VARCHAR(100) NULL);"
    };
    /**
     * Column order read positionally by getTakeOutFlow(Cursor): index 0 is id and index 11 is
     * spid, so inserting or moving a name here shifts every later read.
     */
    static final String[] queryCoums = {"id","masterid","name","mobile","flag","address","billno","amount","createtime","sendperson","memo","spid"};

    /**
     * id is not among the listed columns and no other column is unique, so REPLACE never finds a
     * conflicting row and each call adds a new record instead of overwriting one.
     */
    static final String sql ="replace into t_togo_address_flow (masterid,name,mobile,flag,address,billno,amount,sendperson,memo,spid) values (?,?,?,?,?,?,?,?,?,?);";

    public TakeOutFlowRecordDB(Context context) {
        super(context,tableName,tableName, createSql,version);
    }

    public  void updateFlag(int flag,String id){
        SQLiteDatabase sqlite= getConnection();
        // flag is written into the SQL text while masterid is bound. Every row with that masterid
        // gets the new flag, and nothing changes if no row matches.
        String sql="update t_togo_address_flow set flag="+flag+" where masterid = ?";
        sqlite.execSQL(sql,new Object[]{id});
    }

    public  void saveTakeOutFlow(TakeOutFlowBean sp) {
        SQLiteDatabase sqlite= getConnection();
        // Order must match the placeholders of sql. The bean's sid field is written to the spid
        // column, and createtime is left to the table default.
        Object[] ways = new Object[]{sp.masterid, sp.name, sp.mobile,sp.flag ,sp.address,sp.billno,sp.amount,sp.sendperson,sp.memo,sp.sid};
        sqlite.execSQL(sql, ways);
    }

    /**
     * Returns all records of one spid whatever their flag, in no set order.
     */
    public   ArrayList<TakeOutFlowBean> getTakeOutList(String storeid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutFlowBean> list = new ArrayList<TakeOutFlowBean>();
        Cursor cursor = sqlite.query(tableName, queryCoums, "spid = ?", new String[]{storeid}, null, null, null);
        int count = cursor.getCount();
        // The loop also stops if moveToPosition fails, so a short cursor gives a shorter list
        // instead of reading past the end; no match gives an empty list.
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutFlowBean msg = getTakeOutFlow(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }

    public   ArrayList<TakeOutFlowBean> getTakeOutAll(String storeid,String flag) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutFlowBean> list = new ArrayList<TakeOutFlowBean>();
        Cursor cursor = sqlite.query(tableName, queryCoums, "spid=? and flag = ?", new String[]{storeid,flag}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutFlowBean msg = getTakeOutFlow(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }
    /**
     * Same walk as getTakeOutAll, but it filters on the sender and flag instead of the store.
     */
    public   ArrayList<TakeOutFlowBean> getTakeOutFlow(String sendperson,String flag) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutFlowBean> list = new ArrayList<TakeOutFlowBean>();
        Cursor cursor = sqlite.query(tableName, queryCoums, "sendperson = ? and flag=?", new String[]{sendperson,flag}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutFlowBean msg = getTakeOutFlow(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }

    public ArrayList<TakeOutFlowBean> getPersonFlow(String sendperson) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutFlowBean> list = new ArrayList<TakeOutFlowBean>();
        Cursor cursor = sqlite.query(tableName, queryCoums, "sendperson = ?", new String[]{sendperson}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutFlowBean msg = getTakeOutFlow(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }

    public   ArrayList<TakeOutFlowBean> getTakeOutData(String masterid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutFlowBean> list = new ArrayList<TakeOutFlowBean>();
        Cursor cursor = sqlite.query(tableName, queryCoums, "masterid = ?", new String[]{masterid}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutFlowBean msg = getTakeOutFlow(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }


    public   ArrayList<TakeOutFlowBean> getTakeOutAddr(String mobile) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutFlowBean> list = new ArrayList<TakeOutFlowBean>();
        // Only rows with flag 0 for this mobile, newest first. createtime holds text from
        // datetime('now','localtime'), whose fixed year-first format makes the descending text
        // sort chronological.
        Cursor cursor = sqlite.query(tableName, queryCoums, "mobile = ? and flag=0", new String[]{mobile}, null, null, "createtime DESC");

        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutFlowBean msg = getTakeOutFlow(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }
    /**
     * Removes every row with this masterid. synchronized only serializes delete calls made on the
     * same instance.
     */
    public synchronized void delete(String masterid){
        SQLiteDatabase sqlite= getConnection();
        String sql_del="delete from t_togo_address_flow where masterid = ?";
        sqlite.execSQL(sql_del,new Object[]{masterid});
    }


    /**
     * Reads by column index, not by name, so the cursor must come from a query using queryCoums.
     * amount is read as a double from the decimal column, and spid lands in the bean's sid.
     */
    public static TakeOutFlowBean getTakeOutFlow(Cursor cursor) {
        TakeOutFlowBean msg = new TakeOutFlowBean();
        int column = 0;
        msg.id= cursor.getInt(column++);
        msg.masterid = cursor.getInt(column++);
        msg.name = cursor.getString(column++);
        msg.mobile = cursor.getString(column++);
        msg.flag=cursor.getInt(column++);
        msg.address = cursor.getString(column++);
        msg.billno = cursor.getString(column++);
        msg.amount = cursor.getDouble(column++);
        msg.createtime = cursor.getString(column++);
        msg.sendperson= cursor.getString(column++);
        msg.memo=cursor.getString(column++);
        msg.sid=cursor.getInt(column++);

        return msg;
    }
}
