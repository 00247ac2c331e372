/*
 * Keeps spec records, each tied to a spid, in a local SQLite table with a status, a sort number
 * and an appupdateflag in which 2 marks a deleted row. Writes go through the inherited
 * getConnection. Reads select columns in queryColumns order and turn each cursor row into a
 * SpecInfoBean with the private getSpecInfo(Cursor). Listing by spid returns only active rows that
 * are not flagged deleted, while getSpecName looks up one name by spid and id with no such filter.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.SpecInfoBean;

import java.util.ArrayList;
import java.util.List;

/*规格信息表*/
public class SpecInfoDB extends SqliteDB{
    public static final int version = 1;//数据库版本
    static final String tableName = "t_spec_info";
    /**
     * updatetime defaults to the local time when a row is inserted. No statement here writes it,
     * so it shows when the row was last inserted or replaced.
     */
    public static final String[] createSql = {
            "CREATE TABLE t_spec_info (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"+
                    "spid BIGINT NOT NULL,"+
                    "code VARCHAR(20)   NULL ,"+
                    "name VARCHAR(20)   NULL ,"+
                    "status BIGINT NULL,"+//状态。1-正常
                    "isort BIGINT NULL,"+//排序号。
                    "appupdateflag INTEGER DEFAULT 0,"+//上传更新标识，2表示已删除
                    "updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL);"
    };
    /**
     * Includes id, so saving a bean whose id already exists replaces that row. Because updatetime
     * is not listed, the replaced row gets the current local time.
     */
    static final String Sql = "replace into t_spec_info (id,spid,code,name,status,isort,appupdateflag) values (?,?,?,?,?,?,?);";
    /**
     * The order must match the positional reads in getSpecInfo(Cursor), from index 0 for id
     * through index 7 for updatetime.
     */
    static final String[] queryColumns = {"id", "spid", "code", "name", "status", "isort","appupdateflag","updatetime"};
    //生成表
    public SpecInfoDB(Context context){
        super(context, tableName, tableName, createSql, version);
    }

    public void saveSpecInfo(SpecInfoBean sp){
        SQLiteDatabase mDB = this.getConnection();
        // Leaves id out, so SQLite assigns a new one. Unlike the list overload, saving the same
        // bean twice stores two rows.
        String sql_Spec = "insert into t_spec_info (spid,code,name,status,isort,appupdateflag) values (?,?,?,?,?,?);";
        Object[] ways = {sp.spid, sp.code, sp.name, sp.status, sp.isort,sp.appupdateflag};
        mDB.execSQL(sql_Spec,ways);
    }

    public void saveSpecInfo(List<SpecInfoBean> parmss){
        SQLiteDatabase mDB = this.getConnection();
        for(SpecInfoBean sp : parmss){
            // Each bean is written by the replace statement with its own id, one statement per
            // bean and no enclosing transaction.
            Object[] ways = {sp.id, sp.spid, sp.code, sp.name, sp.status, sp.isort,sp.appupdateflag};
            mDB.execSQL(Sql,ways);
        }
    }

    /**
     * 根据spid在表中获取状态正常且未删除的记录
     * @param  parentstoreid 对应spid
     */
    public ArrayList<SpecInfoBean> getSpecInfo(String parentstoreid){
        SQLiteDatabase mDB = this.getConnection();
        ArrayList<SpecInfoBean> Speclist = new ArrayList<>();
        // Neither status=1 nor appupdateflag != 2 is true for NULL, so a row with a NULL status or
        // a NULL flag is not returned.
        String where = "spid = ? and appupdateflag != 2 and status=1";
        String[] parmss = new String[] {parentstoreid};
        Cursor cursor = mDB.query(tableName, queryColumns, where, parmss, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i < count;i++) {
            if(cursor.moveToPosition(i)) {
                SpecInfoBean msg =  getSpecInfo(cursor);
                Speclist.add(msg);
            }
        }
        cursor.close();
        return Speclist;
    }
    public String getSpecName(String parentstoreid,String productid){
        // The productid argument is matched against the id column. Because id is the primary key,
        // at most one row matches. Deleted or inactive specs still return their name, since no
        // status or flag filter applies.
        String sql_org = "select name from t_spec_info where spid = ? and id = ?";
        SQLiteDatabase mDB = this.getConnection();
        // An empty string is returned when nothing matches.
        String name="";
        Cursor cursor = mDB.rawQuery(sql_org, new String[]{parentstoreid,productid});
        if(cursor!=null&&cursor.moveToNext()){
            name = cursor.getString(0);
        }
        if(cursor!=null){
            cursor.close();
        }
        return name;
    }

    /**
     * 从游标当前行读取规格对象
     * @param cursor
     * @return 返回规格对象数据
     */
    private static SpecInfoBean getSpecInfo(Cursor cursor){
        SpecInfoBean msg = new SpecInfoBean();
        // Reads positions 0 to 7 in queryColumns order, and updatetime comes back as the stored
        // text.
        int i = 0;
        msg.id = cursor.getInt(i++);
        msg.spid = cursor.getInt(i++);
        msg.code = cursor.getString(i++);
        msg.name = cursor.getString(i++);
        msg.status = cursor.getInt(i++);
        msg.isort = cursor.getInt(i++);
        msg.appupdateflag = cursor.getInt(i++);
        msg.updatetime = cursor.getString(i++);
        return msg;
    }

}
