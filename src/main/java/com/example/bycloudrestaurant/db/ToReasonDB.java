/*
 * Stores reason texts by type and store in the local table to_reason_db and returns them as plain
 * strings. saveReason writes through REPLACE, and getReason reads the rows back through
 * getReasonBean, keeping only the text.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.ToReasonBean;

import java.util.ArrayList;

public class ToReasonDB extends SqliteDB {

    public final static int version = 3;//数据库版本
    static final String tableName = "to_reason_db";
    public static final String[] createSql = new String[] {
            "CREATE TABLE to_reason_db (id INTEGER PRIMARY KEY AUTOINCREMENT,type BIGINT  NULL,reason VARCHAR(100)    UNIQUE ,spid INTEGER  NOT NULL,createtime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL);"
    };
    static final String[] queryColumns = {"id","type","reason","spid","createtime"};

    /**
     * reason is UNIQUE, so saving a text that already exists replaces that row. The row takes the
     * new type and spid even when they differ from the old ones, and gets a fresh id and
     * createtime.
     */
    static final String sql ="replace into to_reason_db (type,reason,spid) values (?,?,?)";

    public ToReasonDB(Context ctx) {
        super(ctx, tableName, tableName, createSql,version);
    }

    public  ArrayList<String> getReason(String type,String spid){
        SQLiteDatabase sqlite= getConnection();
        ArrayList<String> reasonList = new ArrayList<String>();
        // There is no ORDER BY, so the list follows whatever order SQLite returns; only the reason
        // field of each bean is kept.
        Cursor cursor = sqlite.query(tableName, queryColumns, "type=? and spid=?", new String[]{type,spid}, null, null, null);
        ToReasonBean msg;
        int count=cursor.getCount();
        String reason;
        for(int i=0;i<count && cursor.moveToPosition(i);i++){
            msg=getReasonBean(cursor);
            reason = msg.reason;
            reasonList.add(reason);
        }
        cursor.close();
        return reasonList;
    }

    public  void saveReason(ToReasonBean sp) {
        SQLiteDatabase sqlite= getConnection();
        Object[] ways = new Object[]{sp.type, sp.reason, sp.spid};
        sqlite.execSQL(sql, ways);
    }

    /**
     * Reads by index in queryColumns order; spid is read as a string while type and id are read as
     * ints.
     */
    public static ToReasonBean getReasonBean(Cursor cursor){
        ToReasonBean msg = new ToReasonBean();
        int column = 0;
        msg.id=cursor.getInt(column++);
        msg.type=cursor.getInt(column++);
        msg.reason=cursor.getString(column++);
        msg.spid=cursor.getString(column++);
        msg.createtime=cursor.getString(column++);
        return msg;
    }
}
