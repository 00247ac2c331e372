/*
 * Stores printer settings in a local SQLite table and maps rows to and from PrintInfoBean objects.
 * Writes bind bean fields by position into prepared statements: a replace keyed by id for saving
 * one bean or a batch, an update by id, and an insert that lets SQLite generate the id. Reads
 * select queryColumns and pass each positioned cursor row to the private getPrintInfo(Cursor), so
 * that array and the reader must keep the same column order. The public data methods each get the
 * database from getConnection() in SqliteDB; lookups return null or an empty list when nothing
 * matches.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PrintInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PrintInfoDB extends SqliteDB {
    final static String tableName = "t_print_info";

    /**
     * Lists 25 columns, every one except updatetime, with id first. REPLACE deletes a row whose id
     * already exists and inserts a fresh one, so saving an existing id overwrites the whole row
     * and updatetime falls back to its default of the current local time. The arrays in both
     * savePrintInfo overloads must follow this column order.
     */
    final static String Sql = "replace into " + tableName
            + " (id,sid,name,printtitle,ip,port,cut,freecount,printcount,pagetype,printtype,printway,printertype"
            + ",stopflag,updateid,PrinterPortType,sPrinterName,sPrnRepName,status,beeptimes,beeptimelen,chkstatus,pagecharnum,statuscmd,printtimes) " +
            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

    /**
     * Binds the 24 data columns first and id last, so callers must put sp.id at the end of the
     * array; unlike a replace, this leaves updatetime unchanged. If no row has the id, nothing
     * changes and no error is raised.
     */
    final static String update_Sql = "update " + tableName
            +" set sid=?,name=?,printtitle=?,ip=?,port=?,cut=?,freecount=?,printcount=?,pagetype=?,printtype=?,"
            +"printway=?,printertype=?,stopflag=?,updateid=?,PrinterPortType=?,sPrinterName=?,sPrnRepName=?,"
            +"status=?,beeptimes=?,beeptimelen=?,chkstatus=?,pagecharnum=?,statuscmd=?,printtimes=? where id=?;";


    public static final int version = 12;

    /**
     * Projection for every query here; getPrintInfo(Cursor) reads by index in exactly this order,
     * so index 18 is updatetime and index 19 is status even though the write statements place
     * status elsewhere. Adding or moving a name here needs the same change in that reader.
     */
    static final String[] queryColumns = {"id", "sid", "name", "printtitle", "ip", "port", "cut", "freecount",
            "printcount", "pagetype" , "printtype" , "printway"  , "printertype" , "stopflag","updateid",
            "PrinterPortType","sPrinterName","sPrnRepName","updatetime","status","beeptimes","beeptimelen","chkstatus","pagecharnum","statuscmd","printtimes"};


    /**
     * Matches on id alone, regardless of store, stop flag or status; returns null when no row
     * matches, because moveToPosition(0) is false on an empty cursor.
     */
    public PrintInfoBean getPrinterInfo(String printerid) {
        SQLiteDatabase sqlite = getConnection();
        PrintInfoBean msg = null;
        Cursor cursor = sqlite.query(tableName, queryColumns, "id=? ",
                new String[]{printerid}, null, null, null);
        if (cursor.moveToPosition(0)) {
            msg = getPrintInfo(cursor);
        }
        cursor.close();
        return msg;
    }



    /**
     * Returns only the name of the printer with this id, or null when none exists; the whole row
     * is still mapped through getPrintInfo(Cursor) to reach it.
     */
    public String getPrinterName(String id) {
        SQLiteDatabase sqlite = getConnection();
        String sPrinterName = null;
        Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?", new String[]{id}, null, null, null);
        int len = cursor.getCount();
        if (len > 0) {
            if (cursor.moveToPosition(0)) {
                PrintInfoBean msg = getPrintInfo(cursor);
                sPrinterName = msg.name;
            }
        }
        cursor.close();
        return sPrinterName;
    }

    /**
     * Marks the printer stopped by setting stopflag to 1 instead of deleting it; getAllPrintInfo
     * and getAllPrintType then skip it, while getPrintInfoList and both single-printer lookups
     * still return it.
     */
    public void updateStatus(String id) {
        SQLiteDatabase sqlite = getConnection();
        String sql = "update " + tableName
                + " set stopflag= 1 where id = ?";
        sqlite.execSQL(sql, new Object[]{id});

    }

    /**
     * Removes the row permanently; an unknown id deletes nothing.
     */
    public void delPrinterInfo(String id) {
        SQLiteDatabase sqlite = getConnection();
        String del_sql = "delete from " + tableName
                + " where id=?";
        sqlite.execSQL(del_sql, new Object[]{id});
    }


    public void savePrintInfo(PrintInfoBean sp) {
        SQLiteDatabase sqlite = getConnection();
        Object[] ways = {sp.id, sp.sid, sp.name, sp.printtitle, sp.ip, sp.port, sp.cut, sp.freecount,
                sp.printcount, sp.pagetype, sp.printtype, sp.printway, sp.printertype,
                sp.stopflag, sp.updateid,sp.PrinterPortType,sp.sPrinterName,sp.sPrnRepName,
                sp.status,sp.beeptimes,sp.beeptimelen,sp.chkstatus,sp.pagecharnum,sp.statuscmd,sp.printtimes};
        sqlite.execSQL(Sql, ways);
    }

    /**
     * Same fields as savePrintInfo, but id moves to the end to fill the trailing where id=?
     * placeholder.
     */
    public void updatePrintInfo(PrintInfoBean sp) {
        SQLiteDatabase sqlite = getConnection();
        Object[] ways = { sp.sid, sp.name, sp.printtitle, sp.ip, sp.port, sp.cut, sp.freecount,
                sp.printcount, sp.pagetype, sp.printtype, sp.printway, sp.printertype,
                sp.stopflag, sp.updateid,sp.PrinterPortType,sp.sPrinterName,sp.sPrnRepName,
                sp.status,sp.beeptimes,sp.beeptimelen,sp.chkstatus,sp.pagecharnum,sp.statuscmd,sp.printtimes,sp.id};
        sqlite.execSQL(update_Sql, ways);
    }

    /**
     * Saves each bean with its own replace statement, synchronized on this instance so that two
     * batch saves through the same object do not interleave. A row that throws is logged and
     * skipped, and the rows around it are still written, so only part of the list may end up
     * stored. An empty list writes nothing.
     */
    public synchronized void savePrintInfo(List<PrintInfoBean> printInfoBeans) {
        SQLiteDatabase sqlite = getConnection();
        for (PrintInfoBean sp : printInfoBeans) {
            Object[] ways = {sp.id, sp.sid, sp.name, sp.printtitle, sp.ip, sp.port, sp.cut, sp.freecount,
                    sp.printcount, sp.pagetype, sp.printtype, sp.printway, sp.printertype,
                    sp.stopflag, sp.updateid,sp.PrinterPortType,sp.sPrinterName,sp.sPrnRepName,
                    sp.status,sp.beeptimes,sp.beeptimelen,sp.chkstatus,sp.pagecharnum,sp.statuscmd,sp.printtimes};
            try {
                sqlite.execSQL(Sql, ways);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Leaves out id, so SQLite assigns the next autoincrement id and sp.id is ignored.
     * PrinterPortType, sPrinterName and sPrnRepName are not listed either, so a new row gets port
     * type 1 and null USB names from the table defaults, and updatetime gets the current local
     * time. The 21 placeholders match the 21 values in ways.
     */
    public void AddPrintInfo(PrintInfoBean sp) {
        SQLiteDatabase sqlite = getConnection();
        String addPrintSql = "insert into " + tableName
                + " (sid,name,printtitle,ip,port,cut,freecount,printcount,pagetype,printtype,printway,printertype,"
                + "stopflag,updateid,status ,beeptimes,beeptimelen,chkstatus,pagecharnum,statuscmd,printtimes) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ,?,?,?,?,?,?);";
        Object[] ways = {sp.sid, sp.name, sp.printtitle, sp.ip, sp.port, sp.cut, sp.freecount,
                sp.printcount, sp.pagetype, sp.printtype, sp.printway, sp.printertype,
                sp.stopflag, sp.updateid,sp.status,
                sp.beeptimes,sp.beeptimelen,sp.chkstatus,sp.pagecharnum,sp.statuscmd,sp.printtimes};
        sqlite.execSQL(addPrintSql, ways);
    }

    public PrintInfoDB(Context ctx) {
        super(ctx, tableName, tableName, createSql, version);
    }


    /**
     * A single statement. Apart from id, only sid and updatetime are NOT NULL. Defaults such as
     * port 9100, pagetype 80 and pagecharnum 42 apply only when an insert leaves the column out,
     * not when a null is bound to it.
     */
    public static final String[] createSql = new String[]{"CREATE TABLE " + tableName +
            " (id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + //自增
            "sid BIGINT NOT NULL," +//门店id
            "name VARCHAR(20)    NULL ," +//打印机名称
            "printtitle VARCHAR(20)   NULL ," +//打印机标题
            "ip VARCHAR(20) NULL ," +//打印机ip
            "port VARCHAR(20)  DEFAULT 9100 ," +//打印机端口
            "cut INTEGER DEFAULT 1,"+//切刀打印
            "freecount INTEGER DEFAULT 0"+//免打份数
            ",printcount INTEGER DEFAULT 1,"+//打印份数
            "pagetype INTEGER DEFAULT 80,"+//打印纸张
            "printtype INTEGER DEFAULT 3,"+//打印类型
            "printway INTEGER DEFAULT 1,"+//打印方式
            "beeptimes INTEGER DEFAULT 3,"+//蜂鸣次数
            "beeptimelen INTEGER DEFAULT 1,"+//蜂鸣次数时间
            "chkstatus INTEGER DEFAULT 1,"+
            "pagecharnum INTEGER DEFAULT 42,"+//一行字符数
            "printertype INTEGER DEFAULT 1," +//打印机类型
            "stopflag INTEGER DEFAULT 0," +//状态
            "updateid INTEGER NULL," +
            "PrinterPortType INTEGER DEFAULT 1," +//端口类型
            "sPrinterName VARCHAR(20) NULL," +//USB打印名称
            "sPrnRepName VARCHAR(20) NULL," +//USB打印内部名称
            "statuscmd VARCHAR(5) DEFAULT 22," +//查查询命令

            "printtimes INTEGER DEFAULT 1," +//打印次数
            "updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL," +
            "status INTEGER DEFAULT 1" +
            ");"
    };

    /**
     * Copies the current cursor row into a new bean; the caller must already have moved the cursor
     * onto a row. i advances once per column so each read matches its position in queryColumns;
     * for example, index 0 is id, 15 is PrinterPortType and 25 is printtimes.
     */
    private static PrintInfoBean getPrintInfo(Cursor cursor) {
        PrintInfoBean msg = new PrintInfoBean();
        int i = 0;
        msg.id = cursor.getInt(i++);
        msg.sid = cursor.getInt(i++);
        msg.name = cursor.getString(i++);
        msg.printtitle = cursor.getString(i++);
        msg.ip = cursor.getString(i++);
        msg.port = cursor.getString(i++);

        msg.cut = cursor.getInt(i++);
        msg.freecount = cursor.getInt(i++);
        msg.printcount = cursor.getInt(i++);
        msg.pagetype = cursor.getInt(i++);
        msg.printtype = cursor.getInt(i++);
        msg.printway = cursor.getInt(i++);
        msg.printertype = cursor.getInt(i++);
        msg.stopflag = cursor.getInt(i++);
        msg.updateid = cursor.getInt(i++);
        msg.PrinterPortType = cursor.getInt(i++);
        msg.sPrinterName = cursor.getString(i++);
        msg.sPrnRepName = cursor.getString(i++);
        msg.updatetime = cursor.getString(i++);
        msg.status = cursor.getInt(i++);

        msg.beeptimes= cursor.getInt(i++);
        msg.beeptimelen= cursor.getInt(i++);
        msg.chkstatus= cursor.getInt(i++);
        msg.pagecharnum= cursor.getInt(i++);
        msg.statuscmd = cursor.getString(i++);
        msg.printtimes= cursor.getInt(i++);
        return msg;
    }

    /**
     * Returns one store's usable printers: printtype other than 4, stopflag 0 and status 1. No
     * ordering is requested, so rows come back in whatever order SQLite returns; no match gives an
     * empty list.
     */
    public ArrayList<PrintInfoBean> getAllPrintInfo(String storeid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<PrintInfoBean> list = new ArrayList<PrintInfoBean>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "printtype <> 4  and sid=? and stopflag=0 and status=1", new String[]{storeid}, null, null, null);
        int len = cursor.getCount();
        // Walks the rows by absolute position up to the count read before the loop; the break runs
        // only if a move fails.
        for (int i = 0; i < len; i++) {
            if (cursor.moveToPosition(i)) {
                PrintInfoBean msg = getPrintInfo(cursor);
                list.add(msg);
            } else {
                break;
            }
        }
        if ( cursor !=null){
            cursor.close();
        }
        return list;
    }

    /**
     * Same filter as getAllPrintInfo without the stopflag test, so printers stopped by
     * updateStatus are included; printtype 4 and any status other than 1 are still excluded.
     */
    public ArrayList<PrintInfoBean> getPrintInfoList(String storeid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<PrintInfoBean> list = new ArrayList<PrintInfoBean>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "printtype <> 4  and sid=? and status=1", new String[]{storeid}, null, null, null);
        int len = cursor.getCount();
        for (int i = 0; i < len; i++) {
            if (cursor.moveToPosition(i)) {
                PrintInfoBean msg = getPrintInfo(cursor);
                list.add(msg);
            } else {
                break;
            }
        }
        if ( cursor !=null){
            cursor.close();
        }
        return list;
    }

    /**
     * Filters by store and an exact printtype, keeping only rows with stopflag 0; unlike the two
     * list methods above it does not test status, and passing 4 returns printers they exclude.
     */
    public ArrayList<PrintInfoBean> getAllPrintType(String storeid, String printtype) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<PrintInfoBean> list = new ArrayList<PrintInfoBean>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and printtype=? and stopflag=0", new String[]{storeid,printtype}, null, null, null);
        int len = cursor.getCount();
        for (int i = 0; i < len; i++) {
            if (cursor.moveToPosition(i)) {
                PrintInfoBean msg = getPrintInfo(cursor);
                list.add(msg);
            } else {
                break;
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Keyed by both store and id, so an id that belongs to another store yields null.
     */
    public PrintInfoBean getPrintInfo(String storeid,String id) {
        SQLiteDatabase sqlite = getConnection();
        PrintInfoBean msg=null ;

        Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and id=?", new String[]{storeid,id}, null, null, null);
        int len = cursor.getCount();
        if(len>0 &&cursor.moveToPosition(0)){
            msg = getPrintInfo(cursor);
        }
        cursor.close();
        return msg;
    }
}
