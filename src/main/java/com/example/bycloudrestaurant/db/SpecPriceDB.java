/*
 * Stores special-price rules in the t_product_specialprice table, which lives in its own database
 * file because the table name is also passed as the database name. The two save methods write rows
 * from SpecPriceBean objects using positional arguments in the table's column order. The readers
 * select rows that are active (status 1) and not expired, then turn each row into a bean through
 * the private cursor mapper. Every method gets its handle from the inherited getConnection, which
 * opens the database lazily and runs createSql when the file is first created.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.SpecPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价数据表
 *
 * @ClassName: SpecPriceDB
 */
public class SpecPriceDB extends SqliteDB {

    /**
     * Passed to the helper as the schema version; raising it makes the inherited onUpgrade drop
     * and recreate the table, losing all its rows.
     */
    public final static int version = 1;
    static final String tableName = "t_product_specialprice";
    /**
     * Binds 23 values, which is every column except id. Because id is not supplied and is the only
     * unique key, REPLACE never finds a conflicting row, so each execution adds a new row.
     */
    static final String Sql = "replace into t_product_specialprice "
            + "(spid,sid,scopesid,customer," + "membertypeid,productid,specid,price,"
            + "startdate,enddate,starttime,endtime,day1,"
            + "day2,day3,day4,day5,day6," + "day7,operid "
            + ",status,createtime,updatetime)"
            + " values (?,?,?,?," + "?,?,?,?," + "?,?,?,?,?,"
            + "?,?,?,?,?," + "?,?,?,?,?);";

    /**
     * Lists the columns in the same order as createSql; the private getSpecPrice(Cursor) depends
     * on this order when it reads fields by index 0 to 23.
     */
    static final String queryColumns[] = { "id", "spid", "sid",
            "scopesid", "customer", "membertypeid", "productid", "specid", "price", "startdate", "enddate",
            "starttime", "endtime", "day1", "day2", "day3", "day4",
            "day5", "day6", "day7", "operid","status", "createtime", "updatetime" };

    /**
     * createtime and updatetime default to local time, but both save methods bind them explicitly,
     * so they do not use these defaults. A null bound to either column fails the NOT NULL rule and
     * execSQL throws.
     */
    public static final String createSql[] = { "CREATE TABLE " + tableName
            + " (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "spid BIGINT NOT NULL,"
            + "sid BIGINT NOT NULL,"
            + "scopesid INTEGER DEFAULT 0 ,"
            + "customer VARCHAR(20)  NULL,"
            + "membertypeid INTEGER DEFAULT 0 ,"
            + "productid BIGINT NULL,"
            + "specid BIGINT NULL,"
            + "price DECIMAL(10, 4) NULL,"
            + "startdate  VARCHAR(20) NULL ,"
            + "enddate VARCHAR(20) NULL ,"
            + "starttime  VARCHAR(20) NULL ,"
            + "endtime VARCHAR(20) NULL ,"
            + "day1 INTEGER NULL ,"
            + "day2 INTEGER NULL ,"
            + "day3 INTEGER NULL ,"
            + "day4 INTEGER NULL ,"
            + "day5 INTEGER NULL ,"
            + "day6 INTEGER NULL ,"
            + "day7 INTEGER NULL ,"
            + "operid INTEGER NULL ,"
            + "status BIGINT NULL,"
            + "createtime  TIMESTAMP default (datetime('now', 'localtime')) NOT NULL ,"
            + "updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL"
            + ");" };


    public SpecPriceDB(Context ctx) {
        super(ctx, tableName, tableName, createSql, version);
    }

    /**
     * Saves one rule with a plain insert; the argument array must keep the same 23-value order as
     * the column list, or values land in the wrong columns.
     */
    public void saveSpecPrice(SpecPriceBean sp){
        SQLiteDatabase sqlite = getConnection();

        String sql_Spec = "insert into t_product_specialprice ("
                + "spid,sid,scopesid,customer,"
                + "membertypeid,productid,specid,price,"
                + "startdate,enddate,starttime,endtime,day1,"
                + "day2,day3,day4,day5,day6,"
                + "day7,operid "
                + ",status,createtime,updatetime)"
                + " values (?,?,?,?," + "?,?,?,?," + "?,?,?,?,?,"
                + "?,?,?,?,?," + "?,?,?,?,?);";
        Object[] args = { sp.spid, sp.sid, sp.scopesid, sp.customer, sp.membertypeid, sp.productid,
                sp.specid, sp.price ,sp.startdate, sp.enddate, sp.starttime, sp.endtime
                ,sp.day1, sp.day2, sp.day3, sp.day4,sp.day5,sp.day6,
                sp.day7, sp.operid,sp.status,sp.createtime,sp.updatetime
        };
        sqlite.execSQL(sql_Spec, args);
    }

    /**
     * Saves each bean with the REPLACE statement, one execSQL per item and no enclosing
     * transaction, so when one row fails the rows before it stay written. An empty list writes
     * nothing.
     */
    public void saveSpecPrice(List<SpecPriceBean> SpecPrices) {
        SQLiteDatabase sqlite = getConnection();
        for (SpecPriceBean o : SpecPrices) {
            Object[] args = { o.spid, o.sid, o.scopesid, o.customer, o.membertypeid, o.productid,
                    o.specid, o.price ,o.startdate, o.enddate, o.starttime, o.endtime
                    ,o.day1, o.day2, o.day3, o.day4,o.day5,o.day6,
                    o.day7, o.operid,o.status,o.createtime,o.updatetime
            };
            sqlite.execSQL(Sql, args);
        }
    }

    /**
     * Returns every active, unexpired rule whose spid equals the argument; the result is an empty
     * list when nothing matches, never null.
     */
    public ArrayList<SpecPriceBean> getSpecPrice(String parentstoreid) {
        String[] args = { parentstoreid};

        SQLiteDatabase sqlite = getConnection();
        ArrayList<SpecPriceBean> Speclist=new ArrayList<>();
        // enddate is compared as text with date('now'), which SQLite gives as YYYY-MM-DD in UTC. A
        // rule ending today therefore still matches, and stored dates must use that form for the
        // comparison to hold.
        Cursor cursor = sqlite.query(tableName, queryColumns, "spid = ? and status= 1 and enddate >= date('now')", args, null, null,
                null);
        int size = cursor.getCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Reaches each row by index; a failed move skips that row instead of ending the
                // loop.
                if (cursor.moveToPosition(i)) {
                    SpecPriceBean msg = getSpecPrice(cursor);
                    Speclist.add(msg);
                }
            }
        }
        cursor.close();
        return  Speclist;
    }

    /**
     * Returns the first matching active row's first column, or the empty string when the cursor
     * has no row.
     */
    public String getSpecName(String parentstoreid,String productid) {
        String name = "";
        String sql_org = "select name from t_product_specialprice where spid = ? and productid = ? and status=1";
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite
                .rawQuery(sql_org, new String[] { parentstoreid,productid});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                name = cursor.getString(0);
                cursor.close();
            }
        }
        return name;
    }


    /**
     * Returns the first active, unexpired rule for the spid and productid, or null when none
     * match. select * yields the columns in table order, which is the order the mapper reads.
     */
    public SpecPriceBean getSpecBean(String parentstoreid,String productid) {
        SpecPriceBean msg =null;
        String sql_org = "select * from t_product_specialprice where spid = ? and productid = ? and status=1 and enddate >= date('now')";
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite
                .rawQuery(sql_org, new String[] { parentstoreid,productid});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                msg = getSpecPrice(cursor);
            }
            cursor.close();
        }
        return msg;
    }

    /**
     * Reads columns by position, not by name, so the cursor must give id first and then the
     * remaining columns in queryColumns order. ii advances by one per field, from 0 to 23.
     */
    private static SpecPriceBean getSpecPrice(Cursor cursor) {
        SpecPriceBean msg = new SpecPriceBean();
        int ii = 0;
        msg.id = cursor.getInt(ii++);
        msg.spid = cursor.getInt(ii++);
        msg.sid = cursor.getInt(ii++);
        msg.scopesid = cursor.getInt(ii++);
        msg.customer = cursor.getInt(ii++);
        msg.membertypeid = cursor.getInt(ii++);
        msg.productid = cursor.getInt(ii++);
        msg.specid = cursor.getInt(ii++);
        // Reads price as a double from the DECIMAL(10, 4) column.
        msg.price = cursor.getDouble(ii++);
        msg.startdate = cursor.getString(ii++);
        msg.enddate = cursor.getString(ii++);
        msg.starttime = cursor.getString(ii++);
        msg.endtime = cursor.getString(ii++);
        msg.day1 = cursor.getInt(ii++);
        msg.day2 = cursor.getInt(ii++);
        msg.day3 = cursor.getInt(ii++);
        msg.day4 = cursor.getInt(ii++);
        msg.day5 = cursor.getInt(ii++);
        msg.day6 = cursor.getInt(ii++);
        msg.day7 = cursor.getInt(ii++);
        msg.operid = cursor.getInt(ii++);
        msg.status= cursor.getInt(ii++);
        msg.createtime= cursor.getString(ii++);
        msg.updatetime= cursor.getString(ii++);
        return msg;
    }

}
