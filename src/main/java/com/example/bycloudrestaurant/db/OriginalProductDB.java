/*
 * Persists rows of t_original_product, each keyed by an autoincrement id and carrying a store sid,
 * and reads back the active rows for one store. A row can be added without an id, so SQLite
 * assigns one. It can also be written with its id through a REPLACE statement that overwrites the
 * row holding that key. getAllOriginalProduct maps each matching row through the private
 * positional reader.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.OriginalProductBean;

import java.util.ArrayList;

public class OriginalProductDB  extends SqliteDB{
    static final String tableName = "t_original_product";
    public static final int version = 3;	//版本
    public static final String[] createSql = {
            "CREATE TABLE t_original_product (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"+//主键
                    "sid BIGINT NOT NULL," +
                    "tabletypeid BIGINT  NULL,productid BIGINT  NULL,accmethod INTEGER NULL,"+
                    "presentflag INTEGER NULL,status INTEGER " +
                    "NULL,specid INTEGER NULL,qty INTEGER DEFAULT '''''''0''''''' NULL);"
    };
    final static String[] queryColumns = {"id","sid", "tabletypeid", "productid", "accmethod", "presentflag", "status","specid","qty" };
    /**
     * Shared by saveOriginalProducts and UpdateParams: because id is the primary key, a bean whose
     * id exists overwrites that whole row, and a bean with a new id inserts one.
     */
    final static String sql = "replace into "+tableName+" (id, sid,tabletypeid,productid,accmethod,presentflag,status,specid,qty) values (?,?,?,?,?,?,?,?,?);";
    /**
     * Passes the caller's database name and cursor factory on unchanged; unlike the one-argument
     * constructor, it supplies no table name or create statements.
     */
    public OriginalProductDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public OriginalProductDB(Context context, String dbName, String tableName, String[] createSql, int version) {
        super(context, dbName, tableName, createSql, version);
    }

    public OriginalProductDB(Context context) {
        super(context, tableName, tableName, createSql, version);
    }

    /**
     * Leaves id out so AUTOINCREMENT assigns the next key; the bean's own id is ignored, and
     * calling this twice with the same bean stores two rows.
     */
    public void saveOriginalProduct(OriginalProductBean o) {
        SQLiteDatabase sqlite = getConnection();
        String sql = "insert into "+tableName+" (sid,tabletypeid,productid,accmethod,presentflag,status,specid,qty) values (?,?,?,?,?,?,?,?);";
        Object[] param = {o.sid,o.tabletypeid,o.productid,o.accmethod,o.presentflag,o.status,o.specid,o.qty};
        sqlite.execSQL(sql,param);
    }

    public void saveOriginalProducts(ArrayList<OriginalProductBean> origins){
        SQLiteDatabase sqlite = this.getConnection();
        for (OriginalProductBean o : origins) {
            Object[] param = {o.id,o.sid,o.tabletypeid,o.productid,o.accmethod,o.presentflag,o.status,o.specid,o.qty};
            sqlite.execSQL(sql,param);
        }
    }

    /**
     * Runs the same REPLACE as the batch save for a single bean: a matching id is overwritten as a
     * whole row, and an id not yet stored is inserted rather than rejected.
     */
    public void UpdateParams(OriginalProductBean o) {
        SQLiteDatabase sqlite = this.getConnection();
        Object[] param = {o.id,o.sid,o.tabletypeid,o.productid,o.accmethod,o.presentflag,o.status,o.specid,o.qty};
        sqlite.execSQL(sql,param);
    }
    /**
     * storeid is matched against sid, and only rows with status 1 are returned; the list is empty,
     * not null, when none match.
     */
    public ArrayList<OriginalProductBean> getAllOriginalProduct(String storeid) {
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<OriginalProductBean> originals = new ArrayList<OriginalProductBean>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "sid = ? and status=1", new String[]{storeid}, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i<count&&cursor.moveToPosition(i);i++){
            OriginalProductBean msg = getOriginalProduct(cursor);
            originals.add(msg);
        }
        cursor.close();
        return originals;
    }

    private static OriginalProductBean getOriginalProduct(Cursor cursor) {
        OriginalProductBean msg = new OriginalProductBean();
        int i=0;
        msg.id = cursor.getInt(i++);
        msg.sid = cursor.getInt(i++);
        msg.tabletypeid = cursor.getInt(i++);
        msg.productid = cursor.getInt(i++);
        msg.accmethod = cursor.getInt(i++);
        msg.presentflag = cursor.getInt(i++);
        msg.status = cursor.getInt(i++);
        msg.specid = cursor.getInt(i++);//规格id
        msg.qty = cursor.getInt(i++);//数量
        return msg;
    }
}
