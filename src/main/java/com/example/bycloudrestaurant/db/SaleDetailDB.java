/*
 * Stores the line items of a sale in two places: a local SQLite table built from createSql, and a
 * t_sale_detail table on a remote server reached through JDBC connections from ServerSqlUtil.
 * Local reads go through queryColumns and getSaleDetail, which map cursor columns to
 * SaleDetailBean fields by position. Server reads turn each ResultSet row into a JSONObject and
 * let fastjson build the beans. Server writes bind a bean's fields in the column order of
 * insert_sql or update_sql; most of them run on a new thread and several report through
 * ResultInterface. Each server method opens its own connection from ServerSqlUtil.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.DbUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MapUtils;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleDetailDB extends SqliteDB {
    /**
     * Handed to the SqliteDB constructor together with createSql; nothing else shown here reads
     * it.
     */
    public static final int version = 12;
    /**
     * Concatenated into createSql, sql, insert_sql, update_sql and delete_sql. Several server and
     * local queries below hard-code the literal t_sale_detail instead, so changing this field
     * alone would leave them pointing at the old name.
     */
    static final String tableName = "t_sale_detail";

    /**
     * Two statements. The first creates the table and the second a non-unique index on spid,
     * createtime, operid, qty and flowflag, the columns both getOperidData queries filter on. The
     * only unique key is the autoincrement id. createtime defaults to SQLite's datetime text of
     * local now, and that text form is what the range checks in getOperidData compare against.
     */
    public static final String[] createSql = new String[]{
            "CREATE TABLE " + tableName + " (  [id] integer PRIMARY KEY AUTOINCREMENT,   [sid] integer ,   [spid] integer ,   [masterid] integer ,   [productid] integer ,   [typeid] integer ,   [flowflag] integer ,   [unit] VARCHAR(24),   [name] VARCHAR(30),   [specid] integer default 0,   [qty] DECIMAL(10, 2),   [subqty] DECIMAL(10, 2),   [priceorg] DECIMAL(10, 2),   [price] DECIMAL(10, 2),   [discount] DECIMAL(10, 2),   [disoperid] integer ,   [amt] DECIMAL(10, 2),   [presentamt] DECIMAL(10, 2),   [dscamt] DECIMAL(10, 2),   [otheramt] DECIMAL(10, 2),   [rramt] DECIMAL(10, 2),   [addamt] DECIMAL(10, 2),   [decamt] DECIMAL(10, 2),   [deliveramt] DECIMAL(10, 2),   [packageamt] DECIMAL(10, 2),   [suitflag] integer ,   [suitid] integer ,   [suitgroupid] integer ,   [presentoperid] integer ,   [presenttime] VARCHAR(60),   [saleDetailFalg] integer ,   [presentflag] integer ,   [machno] VARCHAR(60),   [operid] integer ,   [memberid] integer ,   [saleductamt] DECIMAL(10, 2),   [togoductamt] DECIMAL(10, 2),   [createtime] TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,   [cancelid] integer ,   [canceltime] VARCHAR(60),   [curflag] integer,   [editnumflag] integer,   [favourid] integer,   [favourflag] integer,   [specpriceflag] integer,   [dscflag] integer,   [promproductid] integer,   [promspecid] integer,   [promflag] integer,   [prombatchno] VARCHAR(30),   [promusedqty] DECIMAL(10, 4),   [hangdishflag] integer,   [servetype] integer,   [serveamt] DECIMAL(10, 4),   [printcount] integer,   [hurryflag] integer,   [calldishflag] integer,   [hangprnflag] integer,   [callprnflag] integer,   [discountreason] VARCHAR(30),   [presentreason] VARCHAR(30),   [retirereason] VARCHAR(30),   [pointflag] integer,   [packflag] integer);",
            "CREATE INDEX " + tableName + "_spid_creatime_operid_qty_flowflag ON " + tableName + " (spid, createtime,operid,qty,flowflag);"};

    /**
     * Local write with 61 columns and 61 placeholders, in the order the savePaymentDetail
     * overloads build their arrays. id is not listed, so SQLite assigns a new one on every
     * execution; with id the only unique key, REPLACE meets no duplicate row and acts as an
     * insert. A null createtime, which NOT NULL would reject, is replaced under REPLACE by the
     * column default of local now.
     */
    final static String sql = "replace into " + tableName + " (sid,  spid, masterid, productid, unit, specid,  qty,subqty,  priceorg,price,discount,disoperid,amt,dscamt,otheramt,rramt,suitflag,suitid,suitgroupid,presentoperid,presenttime,presentflag,machno,operid,saleductamt,togoductamt," +
            "createtime,cancelid,canceltime,curflag,editnumflag,favourid,favourflag,specpriceflag,name,typeid,flowflag,presentamt,addamt," +
            "memberid,dscflag,hangdishflag,servetype,serveamt,deliveramt,packageamt,saleDetailFalg,decamt," +
            "promproductid,promspecid,promflag,prombatchno,promusedqty,hurryflag,calldishflag,hangprnflag,callprnflag,discountreason,presentreason,retirereason,pointflag) values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    final static String delete_sql = "delete from " + tableName;

    /**
     * Server insert with 59 columns and 59 placeholders. Compared with the local statement it adds
     * sqlflag, printflag, originalflag and datatype, uses productname where the local one uses
     * name, and leaves out flowflag, memberid, servetype, serveamt, saleDetailFalg and decamt.
     * insertIntoSQLServer and insertIntoSQLServerReturnBean bind their arrays in exactly this
     * column order.
     */
    static final String insert_sql = "insert into " + tableName +
            " (sid, spid,masterid, productid, unit, specid,  qty,subqty,  priceorg,price,discount,disoperid,amt," +
            "dscamt,otheramt,rramt,suitflag,suitid,suitgroupid,presentoperid,presenttime,presentflag," +
            "machno,operid,saleductamt,togoductamt,createtime,cancelid,canceltime,curflag,editnumflag," +
            "favourid,favourflag,specpriceflag,typeid,presentamt,addamt,deliveramt," +
            "packageamt,sqlflag,printflag,originalflag," +
            "productname,promproductid, promspecid,promflag,prombatchno,promusedqty,dscflag,HangDishFlag," +
            "hurryflag,CallDishFlag,HangPrnFlag,CallPrnFlag,discountreason,presentreason,retirereason,datatype,pointflag) " +
            "values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    /**
     * Server update of 55 columns keyed by id in the 56th placeholder, so every caller puts sp.id
     * last in its array. dscflag, discountreason, presentreason and retirereason are not in the
     * SET list, so those keep whatever the server row already holds.
     */
    static final String update_sql = "update " + tableName + " set sid=?,  spid=?, masterid=?, productid=?, unit=?, specid=?,  qty=?,subqty=?,  priceorg=?,price=?,discount=?,disoperid=?," +
            "amt=?,dscamt=?,otheramt=?,rramt=?,suitflag=?,suitid=?,suitgroupid=?,presentoperid=?,presenttime=?," +
            "presentflag=?,machno=?,operid=?,saleductamt=?,togoductamt=?,createtime=?,cancelid=?,canceltime=?,curflag=?,editnumflag=?," +
            "favourid=?,favourflag=?,specpriceflag=?,typeid=?,presentamt=?,addamt=?,deliveramt=?," +
            "packageamt=?,sqlflag=?,printflag=?,originalflag=?," +
            "productname=?,promproductid=?, promspecid=?,promflag=?,prombatchno=?,promusedqty=?," +
            "HangDishFlag=?,hurryflag=?, CallDishFlag=?,HangPrnFlag=?, CallPrnFlag=?,datatype=? ,pointflag=? " +
            "where id=?";

     /**
      * Projection for every local query, read back by position in getSaleDetail, so the two must
      * change together. The "" + pieces only join string literals, giving "presenttime" and
      * "curflag". createtime is listed twice, at index 27 and again at index 55, and getSaleDetail
      * reads both positions. The array has 58 entries, indexes 0 to 57.
      */
     static final String[] queryColumns = new String[]{"id", "sid", "spid", "masterid", "productid", "unit", "specid", "qty", "subqty", "priceorg", "price",
             "discount", "disoperid", "amt", "dscamt", "otheramt", "rramt", "suitflag", "suitid", "suitgroupid", "presentoperid", "" +
             "presenttime", "presentflag", "machno", "operid", "saleductamt", "togoductamt", "createtime", "cancelid", "canceltime", "curflag" +
             "", "editnumflag", "favourid", "favourflag", "specpriceflag", "packflag", "name", "typeid", "flowflag", "presentamt", "addamt", "memberid", "dscflag",
             "hangdishflag", "servetype", "serveamt","promproductid","promspecid","promflag","prombatchno","promusedqty", "deliveramt", "packageamt", "saleDetailFalg", "decamt"
             ,"createtime","retirereason","pointflag"};

    /**
     * Passes the table name twice, createSql and version to the SqliteDB constructor.
     */
    public SaleDetailDB(Context ctx) {
        super(ctx, tableName, tableName, createSql, version);
    }

    /**
     * Reads the row under the cursor's current position into a new bean. The index i walks 0, 1, 2
     * and so on in step with queryColumns, so this only works on cursors queried with that array;
     * any other projection would shift every field. Example: index 7 is qty, read as a double, and
     * index 36 is name, read as a string. The cursor must already sit on a row; callers move it
     * with moveToPosition first.
     */
    public static SaleDetailBean getSaleDetail(Cursor cursor) {
        SaleDetailBean msg = new SaleDetailBean();
        int i = 0;
        msg.id = (cursor.getInt(i++));
        msg.sid=(cursor.getInt(i++));
        msg.spid=(cursor.getInt(i++));
        msg.masterid=(cursor.getInt(i++));
        msg.productid=(cursor.getInt(i++));
        msg.unit=(cursor.getString(i++));
        msg.specid=(cursor.getInt(i++));
        msg.qty=(cursor.getDouble(i++));
        msg.subqty=(cursor.getDouble(i++));
        msg.priceorg=(cursor.getDouble(i++));
        msg.price=(cursor.getDouble(i++));
        msg.discount=(cursor.getDouble(i++));
        msg.disoperid=(cursor.getInt(i++));
        msg.amt=(cursor.getDouble(i++));
        msg.dscamt=(cursor.getDouble(i++));
        msg.otheramt=(cursor.getDouble(i++));
        msg.rramt=(cursor.getDouble(i++));
        msg.suitflag=(cursor.getInt(i++));
        msg.suitid=(cursor.getInt(i++));
        msg.suitgroupid=(cursor.getInt(i++));
        msg.presentoperid=(cursor.getInt(i++));
        msg.presenttime=(cursor.getString(i++));
        msg.presentflag=(cursor.getInt(i++));
        msg.machno=(cursor.getString(i++));
        msg.operid=(cursor.getInt(i++));
        msg.saleductamt=(cursor.getDouble(i++));
        msg.togoductamt=(cursor.getDouble(i++));
        msg.createtime=(cursor.getString(i++));
        msg.cancelid=(cursor.getInt(i++));
        msg.canceltime=(cursor.getString(i++));
        msg.curflag=(cursor.getInt(i++));
        msg.editnumflag=(cursor.getInt(i++));
        msg.favourid=(cursor.getInt(i++));
        msg.favourflag=(cursor.getInt(i++));
        msg.specpriceflag=(cursor.getInt(i++));
        msg.packflag=(cursor.getInt(i++));
        msg.name=(cursor.getString(i++));
        msg.typeid=(cursor.getInt(i++));
        msg.flowflag=(cursor.getInt(i++));
        msg.presentamt=(cursor.getDouble(i++));
        msg.addamt=(cursor.getDouble(i++));
        msg.memberid=(cursor.getInt(i++));
        msg.dscflag=(cursor.getInt(i++));
        msg.hangdishflag=(cursor.getInt(i++));
        msg.servetype=(cursor.getInt(i++));
        msg.serveamt=(cursor.getDouble(i++));
        msg.promproductid=(cursor.getInt(i++));
        msg.promspecid=(cursor.getInt(i++));
        msg.promflag=(cursor.getInt(i++));
        msg.prombatchno=(cursor.getString(i++));
        msg.promusedqty=(cursor.getDouble(i++));
        msg.deliveramt=(cursor.getDouble(i++));
        msg.packageamt=(cursor.getDouble(i++));
        msg.saleDetailFalg=(cursor.getInt(i++));
        msg.decamt=(cursor.getDouble(i++));
        // Second createtime column at index 55. Reading it keeps i aligned, so retirereason and
        // pointflag land on indexes 56 and 57.
        msg.createtime=(cursor.getString(i++));
        msg.retirereason=(cursor.getString(i++));
        msg.pointflag=(cursor.getInt(i++));
        return msg;
    }


    @Override
    public SQLiteDatabase getConnection() {
        // Reuses the db handle held by the superclass and asks getWritableDatabase again when that
        // handle is null or has been closed. Every local method below starts here, so they share
        // one handle.
        if (db == null) {
            db = getWritableDatabase();
        }
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }


    /**
     * 保存菜品
     */
    public ArrayList<ItemBean> savePaymentDetail(List<SaleDetailBean> list) {
        // Writes each bean to the local table and returns one ItemBean per bean, in input order,
        // holding the new row id, the product id and the quantity. Rows are written one at a time
        // with no transaction in this method, so if an execSQL throws partway, the earlier rows
        // stay written and no list is returned. An empty input list gives an empty result.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<ItemBean> itemBeanList = new ArrayList<>();
        Cursor cursor = null;
        for (SaleDetailBean sp : list) {
            ItemBean itemBean = new ItemBean();
            // Order must follow the column list of sql exactly. execSQL binds by position, and
            // SQLite stores a value of any type in any column, so a swapped pair would land in the
            // wrong columns without raising an error.
            Object[] sql_param = new Object[]{
                    sp.sid,
                    sp.spid,
                    sp.masterid,
                    sp.productid,
                    sp.unit,
                    sp.specid,
                    sp.qty,
                    sp.subqty,
                    sp.priceorg,
                    sp.price,
                    sp.discount,
                    sp.disoperid,
                    sp.amt,
                    sp.dscamt,
                    sp.otheramt,
                    sp.rramt,
                    sp.suitflag,
                    sp.suitid,
                    sp.suitgroupid,
                    sp.presentoperid,
                    sp.presenttime,
                    sp.presentflag,
                    sp.machno,
                    sp.operid,
                    sp.saleductamt,
                    sp.togoductamt,
                    sp.createtime,
                    sp.cancelid,
                    sp.canceltime,
                    sp.curflag,
                    sp.editnumflag,
                    sp.favourid,
                    sp.favourflag,
                    sp.specpriceflag,
                    sp.name,
                    sp.typeid,
                    sp.flowflag,
                    sp.presentamt,
                    sp.addamt,
                    sp.memberid,
                    sp.dscflag,
                    sp.hangdishflag,
                    sp.servetype,
                    sp.serveamt,
                    sp.deliveramt,
                    sp.packageamt,
                    sp.saleDetailFalg,
                    sp.decamt,
                    sp.promproductid,
                    sp.promspecid,
                    sp.promflag,
                    sp.prombatchno,
                    sp.promusedqty,
                    sp.hurryflag,
                    sp.calldishflag,
                    sp.hangprnflag,
                    sp.callprnflag,
                    sp.discountreason,
                    sp.presentreason,
                    sp.retirereason,
                    sp.pointflag

            };
            sqlite.execSQL(sql, sql_param);
            // With no WHERE clause, last_insert_rowid() is evaluated once per row of the table,
            // but every row carries the same value: the id of the insert just run on this
            // connection. Only the first row is read.
            cursor = sqlite.query(tableName, new String[]{
                    "last_insert_rowid()"}, null, null, null, null, null);
            String idStr = "";
            // The table holds at least the row just written, so position 0 exists after a
            // successful execSQL and idStr gets filled. Integer.valueOf below would throw a
            // NumberFormatException if idStr stayed empty.
            if (cursor.moveToPosition(0)) {
                idStr = cursor.getString(0);
            }
            cursor.close();
            itemBean.item_id = Integer.valueOf(idStr);
            itemBean.productid = sp.productid;
            itemBean.item_number = sp.qty;
            itemBeanList.add(itemBean);
        }
        // With an empty list the loop never assigns cursor, so it is still null here and the check
        // skips the close.
        if (cursor!=null){
            cursor.close();
        }
        return itemBeanList;
    }

    /**
     * 保存菜品
     */
    public String savePaymentDetail(SaleDetailBean sp) {
        // Same local write as the list overload for a single bean. It returns the new id as text
        // instead of wrapping it in an ItemBean, and it returns the empty string only when the
        // rowid query yields no row.
        SQLiteDatabase sqlite = this.getConnection();
        Object[] sql_param = new Object[]{
                sp.sid,
                sp.spid,
                sp.masterid,
                sp.productid,
                sp.unit,
                sp.specid,
                sp.qty,
                sp.subqty,
                sp.priceorg,
                sp.price,
                sp.discount,
                sp.disoperid,
                sp.amt,
                sp.dscamt,
                sp.otheramt,
                sp.rramt,
                sp.suitflag,
                sp.suitid,
                sp.suitgroupid,
                sp.presentoperid,
                sp.presenttime,
                sp.presentflag,
                sp.machno,
                sp.operid,
                sp.saleductamt,
                sp.togoductamt,
                sp.createtime,
                sp.cancelid,
                sp.canceltime,
                sp.curflag,
                sp.editnumflag,
                sp.favourid,
                sp.favourflag,
                sp.specpriceflag,
                sp.name,
                sp.typeid,
                sp.flowflag,
                sp.presentamt,
                sp.addamt,
                sp.memberid,
                sp.dscflag,
                sp.hangdishflag,
                sp.servetype,
                sp.serveamt,
                sp.deliveramt,
                sp.packageamt,
                sp.saleDetailFalg,
                sp.decamt,
                sp.promproductid,
                sp.promspecid,
                sp.promflag,
                sp.prombatchno,
                sp.promusedqty,
                sp.hurryflag,
                sp.calldishflag,
                sp.hangprnflag,
                sp.callprnflag,
                sp.discountreason,
                sp.presentreason,
                sp.retirereason,
                sp.pointflag
        };
        sqlite.execSQL(sql, sql_param);
        Cursor cursor = sqlite.query(tableName, new String[]{
                "last_insert_rowid()"}, null, null, null, null, null);
        String idStr = "";
        if (cursor.moveToPosition(0)) {
            idStr = cursor.getString(0);
        }
        cursor.close();
        return idStr;
    }
    /**
     * 保存菜品
     *
     */
    public void insertIntoSQLServer(final List<SaleDetailBean> list, final ResultInterface resultInterface) {
        // Returns at once. The inserts and whichever callback fires run on this new thread, so a
        // caller that updates views from success or fail has to move back to the main thread
        // itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null connection means ServerSqlUtil could not provide one; that case goes
                    // to fail with the network or IP message and nothing is sent.
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        // One prepared statement is reused for every bean; only the bound values
                        // change between executions.
                        PreparedStatement ps = conn.prepareStatement(insert_sql);
                        try {
                        for (SaleDetailBean sp : list) {
                            Object[] sql_param = new Object[]{
                                    sp.sid,
                                    sp.spid,
                                    sp.masterid,
                                    sp.productid,
                                    sp.unit,
                                    sp.specid,
                                    sp.qty,
                                    sp.subqty,
                                    sp.priceorg,
                                    sp.price,
                                    sp.discount,
                                    sp.disoperid,
                                    sp.amt,
                                    sp.dscamt,
                                    sp.otheramt,
                                    sp.rramt,
                                    sp.suitflag,
                                    sp.suitid,
                                    sp.suitgroupid,
                                    sp.presentoperid,
                                    sp.presenttime,
                                    sp.presentflag,
                                    sp.machno,
                                    sp.operid,
                                    sp.saleductamt,
                                    sp.togoductamt,
                                    sp.createtime,
                                    sp.cancelid,
                                    sp.canceltime,
                                    sp.curflag,
                                    sp.editnumflag,
                                    sp.favourid,
                                    sp.favourflag,
                                    sp.specpriceflag,
                                    sp.typeid,
                                    sp.presentamt,
                                    sp.addamt,
                                    sp.deliveramt,
                                    sp.packageamt,
                                    sp.sqlflag,
                                    sp.printflag,
                                    sp.originalflag,
                                    sp.productname,
                                    sp.promproductid,
                                    sp.promspecid,
                                    sp.promflag,
                                    sp.prombatchno,
                                    sp.promusedqty,
                                    sp.dscflag,
                                    sp.hangdishflag,
                                    sp.hurryflag,
                                    sp.calldishflag,
                                    sp.hangprnflag,
                                    sp.callprnflag,
                                    sp.discountreason,
                                    sp.presentreason,
                                    sp.retirereason,
                                    sp.datatype,
                                    sp.pointflag

                            };
                            // JDBC parameter indexes start at 1. A null field is bound as an empty
                            // string instead of SQL NULL, and i advances once per element, so the
                            // array must hold exactly one entry per placeholder of insert_sql.
                            int i = 1;
                            for (Object p : sql_param) {
                                if (p != null) {
                                    ps.setObject(i++, p);
                                } else {
                                    ps.setObject(i++, "");
                                }
                            }
                            // Runs once per bean. If one execution throws, the beans before it
                            // have already been sent, the finally block closes the statement and
                            // the connection, and the catch reports fail, so success is not called
                            // for that list.
                            ps.executeUpdate();
                        }
                        } finally {
                            // Closing happens in finally so that a failed executeUpdate still
                            // releases the statement and the connection before the exception
                            // reaches the catch.
                            ps.close();
                            conn.close();
                        }
                        // Reached only after every bean was executed; an empty list reaches it
                        // having sent nothing.
                        resultInterface.success();
                    } else {
                        resultInterface.fail("保存菜品失败！可能网络连接异常或输入IP地址有误！");
                        LogUtils.i("报错:保存菜品失败！可能网络连接异常或输入IP地址有误 ");
                        DLLog.i("报错：", "保存菜品失败！可能网络连接异常或输入IP地址有误");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("保存菜品失败！");
                }
            }
        }).start();
    }


    /**
     * Runs on the caller's thread and blocks it for the whole server round trip; synchronized
     * makes calls on the same SaleDetailDB instance run one after another. It checks the master
     * row, inserts one bean, reads back the generated key and hands the reloaded row to success.
     */
    public synchronized void insertIntoSQLServerReturnBean(SaleDetailBean sp, ResultInterface resultInterface){
        try {
            // Stamped before sql_param is built, because the array keeps a reference to the string
            // held at construction time; assigning createtime after the array exists would not
            // change what is sent. The caller's bean keeps this new value.
            sp.createtime =DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                // RETURN_GENERATED_KEYS asks the driver to hand back the identity value of the new
                // row, which is read after executeUpdate.
                PreparedStatement ps = conn.prepareStatement(insert_sql, Statement.RETURN_GENERATED_KEYS);
                Object[] sql_param = new Object[]{
                        sp.sid,
                        sp.spid,
                        sp.masterid,
                        sp.productid,
                        sp.unit,
                        sp.specid,
                        sp.qty,
                        sp.subqty,
                        sp.priceorg,
                        sp.price,
                        sp.discount,
                        sp.disoperid,
                        sp.amt,
                        sp.dscamt,
                        sp.otheramt,
                        sp.rramt,
                        sp.suitflag,
                        sp.suitid,
                        sp.suitgroupid,
                        sp.presentoperid,
                        sp.presenttime,
                        sp.presentflag,
                        sp.machno,
                        sp.operid,
                        sp.saleductamt,
                        sp.togoductamt,
                        sp.createtime,
                        sp.cancelid,
                        sp.canceltime,
                        sp.curflag,
                        sp.editnumflag,
                        sp.favourid,
                        sp.favourflag,
                        sp.specpriceflag,
                        sp.typeid,
                        sp.presentamt,
                        sp.addamt,
                        sp.deliveramt,
                        sp.packageamt,
                        sp.sqlflag,
                        sp.printflag,
                        sp.originalflag,
                        sp.productname,
                        sp.promproductid,
                        sp.promspecid,
                        sp.promflag,
                        sp.prombatchno,
                        sp.promusedqty,
                        sp.dscflag,
                        sp.hangdishflag,
                        sp.hurryflag,
                        sp.calldishflag,
                        sp.hangprnflag,
                        sp.callprnflag,
                        sp.discountreason,
                        sp.presentreason,
                        sp.retirereason,
                        sp.datatype,
                        sp.pointflag
                };
                int i = 1;

                String billno="";
                String tableno = "";
                // The master row is looked up before any value is bound or executed. masterid is
                // joined into the text, so for a masterid of 42 the lookup reads where id=42.
                Map<String, Object> sqlmap = DbUtil.getMap(conn, "select tableid,tableno,billno,createtime from t_sale_master where id="+sp.masterid);
                // An empty map means no master row was found: the statement and connection are
                // closed, fail is reported, the attempt is logged and nothing is inserted.
                if(sqlmap.size()==0){
                    ps.close();
                    conn.close();
                    resultInterface.fail("桌台主表信息不存在，不能加菜");
                    DLLog.i("加菜失败","主表ID:"+sp.masterid+"不存在 "+"菜品名:"+sp.productname+" 数量:"+sp.qty);
                    return;
                }else{
                    // billno and tableno are used only in the log lines further down.
                    billno = MapUtils.getMapStr(sqlmap,"billno","无单号");
                    tableno = MapUtils.getMapStr(sqlmap,"tableno","无台号");
                }
                // i was set to 1 earlier and is first used here, so the same 1-based,
                // null-as-empty-string binding applies as in insertIntoSQLServer.
                for (Object p : sql_param) {
                    if (p != null) {
                        ps.setObject(i++, p);
                    } else {
                        ps.setObject(i++, "");
                    }
                }
                ps.executeUpdate();
                int autoid=0;
                // If several keys come back, the last one wins. If none comes back, autoid stays
                // 0, which leads to the fail report below.
                ResultSet rs = ps.getGeneratedKeys();
                while (rs.next()) {
                    autoid = rs.getInt(1);
                }
                // Closed before the reload, because getLastDataFromSql opens a separate connection
                // of its own.
                ps.close();
                conn.close();
                if(autoid>0) {
                    try {
                        // The bean passed to success is the server row read back by its new id, so
                        // it carries values the server filled in as well as the ones sent.
                        SaleDetailBean returnbean = getLastDataFromSql(autoid);
                        DLLog.i("加菜成功","自增ID:"+autoid+" 主表ID:"+sp.masterid+"　台号:"+tableno+" 单号:"+billno+" 菜品名:"+sp.productname+" 数量:"+sp.qty);
                        resultInterface.success(returnbean);
                    }catch (Exception e){
                        DLLog.i("加菜成功","自增ID:"+autoid+" 主表ID:"+sp.masterid+"　台号:"+tableno+" 单号:"+billno+" 菜品名:"+sp.productname+" 数量:"+sp.qty);
                    }
                }else{
                    // When no generated key came back, the new row cannot be reloaded, so fail
                    // is reported and the insert is not executed again.
                    resultInterface.fail("保存菜品失败！");
                }
            } else {
                // A null connection reports fail with the network or IP message and logs it
                // through both loggers; nothing is inserted.
                resultInterface.fail("保存菜品失败！可能网络连接异常或输入IP地址有误！");
                LogUtils.i("报错:保存菜品失败！可能网络连接异常或输入IP地址有误 ");
                DLLog.i("报错：", "保存菜品失败！可能网络连接异常或输入IP地址有误");
            }
        } catch (SQLException e) {
            // An SQLException from the master lookup, the insert or the key read ends here, is
            // logged and is reported through fail.
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", "保存菜品失败"+e.getMessage());
            resultInterface.fail("保存菜品失败！");
        }
    }

    /**
     * 更新菜品
     *
     */
    public void updateIntoSQLServer(final List<SaleDetailBean> list, final ResultInterface resultInterface) {
        // Background update of each bean by its id through update_sql. success fires after the
        // last bean; fail fires on a null connection or on the first SQLException, after which
        // later beans are not sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        PreparedStatement ps = conn.prepareStatement(update_sql);
                        for (SaleDetailBean sp : list) {
                            // Mirrors update_sql: 55 SET values, then sp.id for the WHERE clause,
                            // so sp.id must stay last.
                            Object[] sql_param = new Object[]{
                                    sp.sid,
                                    sp.spid,
                                    sp.masterid,
                                    sp.productid,
                                    sp.unit,
                                    sp.specid,
                                    sp.qty,
                                    sp.subqty,
                                    sp.priceorg,
                                    sp.price,
                                    sp.discount,
                                    sp.disoperid,
                                    sp.amt,
                                    sp.dscamt,
                                    sp.otheramt,
                                    sp.rramt,
                                    sp.suitflag,
                                    sp.suitid,
                                    sp.suitgroupid,
                                    sp.presentoperid,
                                    sp.presenttime,
                                    sp.presentflag,
                                    sp.machno,
                                    sp.operid,
                                    sp.saleductamt,
                                    sp.togoductamt,
                                    sp.createtime,
                                    sp.cancelid,
                                    sp.canceltime,
                                    sp.curflag,
                                    sp.editnumflag,
                                    sp.favourid,
                                    sp.favourflag,
                                    sp.specpriceflag,
                                    sp.typeid,
                                    sp.presentamt,
                                    sp.addamt,
                                    sp.deliveramt,
                                    sp.packageamt,
                                    sp.sqlflag,
                                    sp.printflag,
                                    sp.originalflag,
                                    sp.productname,
                                    sp.promproductid,
                                    sp.promspecid,
                                    sp.promflag,
                                    sp.prombatchno,
                                    sp.promusedqty,
                                    sp.hangdishflag,
                                    sp.hurryflag,
                                    sp.calldishflag,
                                    sp.hangprnflag,
                                    sp.callprnflag,
                                    sp.datatype,
                                    sp.pointflag,
                                    sp.id

                            };
                            int i = 1;
                            for (Object p : sql_param) {
                                if (p != null) {
                                    ps.setObject(i++, p);
                                } else {
                                    ps.setObject(i++, "");
                                }
                            }
                            // A bean whose id matches no server row updates nothing and raises no
                            // error; the returned row count is not checked.
                            ps.executeUpdate();
                        }
                        ps.close();
                        conn.close();
                        resultInterface.success();
                    } else {
                        resultInterface.fail("更新菜品失败！可能网络连接异常或输入IP地址有误！");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("更新菜品失败！");
                }
            }
        }).start();
    }

    /**
     * 更换桌台修改菜品桌台ID
     *
     */
    private String updte_sql_changeTable = "update t_sale_detail set masterid=?,orgtableid=? where id=? and productid=?";
    /**
     * On a new thread, points every listed row at the same masterid and writes the same orgtableid
     * to each. success comes after the whole list; fail comes on a null connection or on the first
     * SQLException.
     */
    public void updateIntoSQLServerChangeTable(final int masterid ,final int orgtableid,final List<SaleDetailBean> list, final ResultInterface resultInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        PreparedStatement ps = conn.prepareStatement(updte_sql_changeTable);
                        for (SaleDetailBean sp : list) {
                            // masterid and orgtableid are int parameters boxed here, so they are
                            // never null and the empty-string branch can only apply to the two
                            // bean fields.
                            Object[] sql_param = new Object[]{
                                    masterid,
                                    orgtableid,
                                    sp.id,
                                    sp.productid
                            };
                            int i = 1;
                            for (Object p : sql_param) {
                                if (p != null) {
                                    ps.setObject(i++, p);
                                } else {
                                    ps.setObject(i++, "");
                                }
                            }
                            ps.executeUpdate();
                        }
                        ps.close();
                        conn.close();
                        resultInterface.success();
                    } else {
                        resultInterface.fail("更新菜品失败！可能网络连接异常或输入IP地址有误！");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("更新菜品失败！");
                }
            }
        }).start();
    }


    /**
     * Updates one bean on a new thread. resultInterface may be null; every callback call is
     * guarded, so passing null just runs the update.
     */
    public void updateIntoSQLServer(final SaleDetailBean detail, final ResultInterface resultInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        PreparedStatement ps = conn.prepareStatement(update_sql);
                        SaleDetailBean sp = detail;
                            // Same array shape as the list overload: 55 SET values and then sp.id
                            // for the WHERE clause.
                            Object[] sql_param = new Object[]{
                                    sp.sid,
                                    sp.spid,
                                    sp.masterid,
                                    sp.productid,
                                    sp.unit,
                                    sp.specid,
                                    sp.qty,
                                    sp.subqty,
                                    sp.priceorg,
                                    sp.price,
                                    sp.discount,
                                    sp.disoperid,
                                    sp.amt,
                                    sp.dscamt,
                                    sp.otheramt,
                                    sp.rramt,
                                    sp.suitflag,
                                    sp.suitid,
                                    sp.suitgroupid,
                                    sp.presentoperid,
                                    sp.presenttime,
                                    sp.presentflag,
                                    sp.machno,
                                    sp.operid,
                                    sp.saleductamt,
                                    sp.togoductamt,
                                    sp.createtime,
                                    sp.cancelid,
                                    sp.canceltime,
                                    sp.curflag,
                                    sp.editnumflag,
                                    sp.favourid,
                                    sp.favourflag,
                                    sp.specpriceflag,
                                    sp.typeid,
                                    sp.presentamt,
                                    sp.addamt,
                                    sp.deliveramt,
                                    sp.packageamt,
                                    sp.sqlflag,
                                    sp.printflag,
                                    sp.originalflag,
                                    sp.productname,
                                    sp.promproductid,
                                    sp.promspecid,
                                    sp.promflag,
                                    sp.prombatchno,
                                    sp.promusedqty,
                                    sp.hangdishflag,
                                    sp.hurryflag,
                                    sp.calldishflag,
                                    sp.hangprnflag,
                                    sp.callprnflag,
                                    sp.datatype,
                                    sp.pointflag,
                                    sp.id

                            };
                            int i = 1;
                            for (Object p : sql_param) {
                                if (p != null) {
                                    ps.setObject(i++, p);
                                } else {
                                    ps.setObject(i++, "");
                                }
                            }
                            ps.executeUpdate();

                        // Closed before the local lookup, so the server connection is not held
                        // while SQLite is read.
                        ps.close();
                        conn.close();
                        if (resultInterface != null) {
                            //查询下最大的ID数
                            ArrayList<SaleDetailBean> newlist = getallDetailsData(sp.masterid+"");
                            // The bean passed to success is the last element of the local
                            // getallDetailsData list for this masterid, not a row read back from
                            // the server. That query has no ORDER BY, so "last" follows whatever
                            // order SQLite returns. An empty list passes the updated bean itself.
                            resultInterface.success(newlist.isEmpty() ? sp : newlist.get(newlist.size()-1));
                        }
                    } else {
                        // A null connection with a non-null callback reports fail; with a null
                        // callback nothing at all signals the skipped update.
                        if (resultInterface != null) {
                            resultInterface.fail("更新菜品失败！可能网络连接异常或输入IP地址有误！");
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    if (resultInterface != null) {
                        resultInterface.fail("更新菜品失败！");
                    }
                }
            }
        }).start();
    }

    /**
     * 不开启线程更新,得到返回值
     */
    public int updateIntoSQLServerNoThread(final SaleDetailBean detail, final ResultInterface resultInterface) {
            // Same update as the threaded single-bean overload, run on the caller's thread.
            // Returns 1 after the update and -1 when an SQLException is caught or when the
            // connection is null and a callback is present. The callback, if given, still receives
            // success or fail as in the threaded version.
            try {
                Connection conn = ServerSqlUtil.getSQLConnection();
                if (conn != null) {
                    PreparedStatement ps = conn.prepareStatement(update_sql);
                    SaleDetailBean sp = detail;
                    Object[] sql_param = new Object[]{
                            sp.sid,
                            sp.spid,
                            sp.masterid,
                            sp.productid,
                            sp.unit,
                            sp.specid,
                            sp.qty,
                            sp.subqty,
                            sp.priceorg,
                            sp.price,
                            sp.discount,
                            sp.disoperid,
                            sp.amt,
                            sp.dscamt,
                            sp.otheramt,
                            sp.rramt,
                            sp.suitflag,
                            sp.suitid,
                            sp.suitgroupid,
                            sp.presentoperid,
                            sp.presenttime,
                            sp.presentflag,
                            sp.machno,
                            sp.operid,
                            sp.saleductamt,
                            sp.togoductamt,
                            sp.createtime,
                            sp.cancelid,
                            sp.canceltime,
                            sp.curflag,
                            sp.editnumflag,
                            sp.favourid,
                            sp.favourflag,
                            sp.specpriceflag,
                            sp.typeid,
                            sp.presentamt,
                            sp.addamt,
                            sp.deliveramt,
                            sp.packageamt,
                            sp.sqlflag,
                            sp.printflag,
                            sp.originalflag,
                            sp.productname,
                            sp.promproductid,
                            sp.promspecid,
                            sp.promflag,
                            sp.prombatchno,
                            sp.promusedqty,
                            sp.hangdishflag,
                            sp.hurryflag,
                            sp.calldishflag,
                            sp.hangprnflag,
                            sp.callprnflag,
                            sp.datatype,
                            sp.pointflag,
                            sp.id

                    };
                    int i = 1;
                    for (Object p : sql_param) {
                        if (p != null) {
                            ps.setObject(i++, p);
                        } else {
                            ps.setObject(i++, "");
                        }
                    }
                    ps.executeUpdate();

                    ps.close();
                    conn.close();
                    // Reached after the statement and connection are closed; the bean passed on is
                    // chosen from the local table the same way as in the threaded overload.
                    if (resultInterface != null) {
                        //查询下最大的ID数
                        ArrayList<SaleDetailBean> newlist = getallDetailsData(sp.masterid + "");
                        resultInterface.success(newlist.isEmpty() ? sp : newlist.get(newlist.size() - 1));
                    }
                } else {
                    if (resultInterface != null) {
                        resultInterface.fail("更新菜品失败！可能网络连接异常或输入IP地址有误！");
                        return -1;
                    }
                }
                return 1;
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
                if (resultInterface != null) {
                    resultInterface.fail("更新菜品失败！");
                }
                return -1;
            }
    }

    /**
     * 更新数量
     */
    public void updateIntoSQLServerQty(final int id ,final double qty) {
            // Fire-and-forget on a new thread with no callback: a null connection is skipped and
            // an SQLException is only logged. qty and id are joined into the text, so id 15 with
            // qty 2.5 gives update t_sale_detail set  qty = 2.5 where id = 15, and a whole qty of
            // 3 is written as 3.0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Connection conn = ServerSqlUtil.getSQLConnection();
                        if (conn != null) {
                            PreparedStatement ps = conn.prepareStatement("update t_sale_detail set  qty = "+ qty +" where id = "+id);
                                ps.executeUpdate();
                            ps.close();
                            conn.close();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        LogUtils.i("报错: " + e.getMessage());
                        DLLog.i("报错：", e.getMessage());
                    }
                }
            }).start();
    }
    /**
     *从服务器删除主表下的所有菜品
     *
     */
    public void deleteDetailFromDql(int masterid ) {
            // Runs on the caller's thread and removes every server row of the master, whatever its
            // suitid. A null connection does nothing and errors are only logged, so the caller
            // cannot tell whether any row was removed.
            try {
                Connection conn = ServerSqlUtil.getSQLConnection();
                if (conn != null) {
                    PreparedStatement ps = conn.prepareStatement("delete from t_sale_detail where masterid = "+masterid);
                        ps.executeUpdate();
                    ps.close();
                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());

            }
    }

    /**
     *从服务器删除指定ID的菜品
     *
     */
    public void deleteDetailFromDqlById(final int id) {
        // Same as deleteDetailFromDql but for a single id and on a new thread, with no way for the
        // caller to learn the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        PreparedStatement ps = conn.prepareStatement("delete from t_sale_detail where id = "+id);
                            ps.executeUpdate();
                        ps.close();
                        conn.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }).start();
    }
    /**
     * 从服务器获取全部交易明细
     */
    public synchronized List<SaleDetailBean> getAllPaymentDetailFromSqlServer(int masterid) {
        // Synchronized on this instance. Returns the server rows of the master, or an empty list
        // when the connection is null or an SQLException occurs, so an empty result does not by
        // itself mean the master has no rows.
        List<SaleDetailBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject;
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_detail where masterid = " + masterid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();

                // Each row becomes a JSONObject keyed by column label, with every value read as
                // text regardless of the column type.
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    // ResultSetMetaData columns are numbered from 1, hence i + 1. getColumnLabel
                    // returns an alias where one is given, and that label becomes the JSON key.
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                // The array goes through JSON text so that fastjson can map the column keys onto
                // SaleDetailBean fields and convert the string values to the fields' types.
                String str = JSON.toJSONString(array);
                list = JSON.parseArray(str, SaleDetailBean.class);
                ps.close();
                conn.close();
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return list;
    }

    /**
     * 从服务器获取主表下的第一条交易明细
     */
    public SaleDetailBean getPaymentDetailFromSqlServer(int masterid) {
        // Runs the same query as getAllPaymentDetailFromSqlServer but returns only the first bean.
        // It returns null when there are no rows, when the connection is null or when an
        // SQLException occurs. The query has no ORDER BY, so the server decides which row comes
        // first.
        List<SaleDetailBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject;
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_detail where masterid = " + masterid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();

                while (rs.next()) {
                    jsonObject = new JSONObject();
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String str = JSON.toJSONString(array);
                list = JSON.parseArray(str, SaleDetailBean.class);
                ps.close();
                conn.close();
                if(list!=null && !list.isEmpty()) {
                    return list.get(0);
                }else{
                    return null;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return null;
    }

    /**
     * 从服务器获取全部套餐明细
     */
    public ArrayList<SaleDetailBean> getAllSuitPaymenyDetailFromSql(String suitid)
    {
        // All server rows whose suitid equals the argument, across every master. The value is
        // bound as a string parameter rather than joined into the text. The result is wrapped in a
        // new ArrayList because JSON.parseArray is declared to return List.
        JSONObject jsonObject;
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_detail where suitid = ?");
                ps.setString(1, suitid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String str = JSON.toJSONString(array);
                saleDetailList = new ArrayList<>(JSON.parseArray(str, SaleDetailBean.class));
                ps.close();
                conn.close();
                return saleDetailList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return saleDetailList;
    }

    /**
     * 从服务器获取主表下id大于maxid的套餐明细，按id排序
     */
    public ArrayList<SaleDetailBean> getAllSuitPaymenyDetailFromSql(String masterid,int maxid,String suitid)
    {
        // Incremental fetch: only rows of one suit and one master whose id is above maxid,
        // ascending by id. Example: with maxid 120 and matching ids 118, 121 and 125, the list
        // holds 121 and then 125, so a caller can pass the highest id it already has.
        JSONObject jsonObject;
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_detail where suitid = ?" +
                " and masterid = ?  and id > ? order by id");
                // Binding order is suitid, masterid, maxid, which differs from the parameter order
                // of the method signature; both string parameters go in with setString.
                ps.setString(1, suitid);
                ps.setString(2, masterid);
                ps.setInt(3, maxid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String str = JSON.toJSONString(array);
                saleDetailList = new ArrayList<>(JSON.parseArray(str, SaleDetailBean.class));
                ps.close();
                conn.close();
                return saleDetailList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return saleDetailList;
    }

    /**
     * 从服务器获取打印菜品
     */
    public ArrayList<SaleDetailBean> getPrintDetailListFromSql(String id)
    {
        // Rows whose id equals the given text, as a list. The list is empty when nothing matches,
        // when the connection is null, or on an SQLException.
        JSONObject jsonObject;
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_detail where id = ?");
                ps.setString(1, id);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String str = JSON.toJSONString(array);
                saleDetailList = new ArrayList<>(JSON.parseArray(str, SaleDetailBean.class));
                ps.close();
                conn.close();
                return saleDetailList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return saleDetailList;
    }

    /**
     * 从服务器获取打印菜品
     */
    public SaleDetailBean getPrintDetailFromSql(String id)
    {
        // Never returns null. When nothing matches, the connection is null or an SQLException
        // occurs, the caller gets the freshly constructed SaleDetailBean with its default field
        // values instead of a server row.
        JSONObject jsonObject;
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        SaleDetailBean saleDetail = new SaleDetailBean();
        try {
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_detail where id = ?");
                ps.setString(1, id);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String str = JSON.toJSONString(array);
                saleDetailList = new ArrayList<>(JSON.parseArray(str, SaleDetailBean.class));
                ps.close();
                conn.close();
                // Only the first parsed bean is kept; any further rows with the same id are
                // ignored.
                if(saleDetailList.size()!=0) {
                    saleDetail = saleDetailList.get(0);
                }
                return saleDetail;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return saleDetail;
    }


    /**
     * 从服务器按ID获取菜品明细
     */
    public SaleDetailBean getLastDataFromSql(int id)
    {
        // Loads the server row with the given id for insertIntoSQLServerReturnBean. TOP 1 is SQL
        // Server syntax and caps the result at one row. Like getPrintDetailFromSql, it returns an
        // empty new bean rather than null when nothing is found or the connection fails.
        JSONObject jsonObject;
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        SaleDetailBean saleDetail = new SaleDetailBean();
        try {
            JSONArray array = new JSONArray();
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                // id is joined into the text, so for id 305 the server runs select top 1 * from
                // t_sale_detail where id=305 order by id desc.
                PreparedStatement ps = conn.prepareStatement("select top 1 * from t_sale_detail where id="+id+" order by id desc");
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    for (int i = 0;i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String str = JSON.toJSONString(array);
                saleDetailList = new ArrayList<>(JSON.parseArray(str, SaleDetailBean.class));
                ps.close();
                conn.close();
                if(saleDetailList.size()!=0) {
                    saleDetail = saleDetailList.get(0);
                }
                return saleDetail;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return saleDetail;
    }
    /**
     * 收银查记录（查单个收银员）
     */
    public ArrayList<SaleDetailBean> getOperidData(String starttime,String endtime,String parentstoreid,String cashier,String storeid)
    {
        // Local lines of one cashier in one store within a time window, oldest first. Both bounds
        // are inclusive and compared as text, so they need the same layout as the stored
        // createtime for text order to match time order. Only rows with flowflag 0 and
        // saleDetailFalg 0 qualify; unlike the all-cashier overload, rows with qty of zero or
        // below are kept.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean>userid_data = new ArrayList<SaleDetailBean>();
        Cursor cursor = sqlite.query(tableName,
                queryColumns,"createtime >= ? and createtime <=? and spid = ? and operid = ? and sid=? and flowflag=0 and saleDetailFalg=0",
                new String[]{starttime,endtime,parentstoreid,cashier,storeid}, null, null, "createtime asc");
        int count = cursor.getCount();
        // Positions run from 0 to count - 1, so moveToPosition succeeds for each of them and every
        // row of the cursor is read once.
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                userid_data.add(msg);
            }
        }
        cursor.close();
        return userid_data;
    }
    /**
     * 收银查记录（查所有收银员）
     */
    public ArrayList<SaleDetailBean> getOperidData(String starttime,String endtime,String parentstoreid)
    {
        // Lines of every cashier for the window and spid, oldest first. Besides flowflag 0 and
        // saleDetailFalg 0 it keeps only qty above 0, and it filters neither operid nor sid.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean>userid_data = new ArrayList<SaleDetailBean>();
        Cursor cursor = sqlite.query(tableName,
                queryColumns,"createtime >= ? and createtime <= ? and spid = ? and qty>0 and flowflag=0 and saleDetailFalg=0",
                new String[]{starttime,endtime,parentstoreid}, null, null, "createtime asc");
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                userid_data.add(msg);
            }
        }
        cursor.close();
        return userid_data;
    }


    /**
     * 获取全部交易明细
     */
    public ArrayList<SaleDetailBean> getAllPaymentDetail(String masterid)
    {
        // Every local row of the master, whatever its suitid, in the order SQLite returns them
        // since no ORDER BY is given. getallDetailsData with a masterid narrows the same query to
        // suitid 0.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "masterid = ?", new String[]{masterid},
                null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                saleDetailList.add(msg);
            }
        }
        cursor.close();
        return saleDetailList;
    }

    /**
     * 获取全部交易明细
     */
    public ArrayList<SaleDetailBean> getallDetailsData(String masterid)
    {
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        // Returns only rows with suitid 0. updateIntoSQLServer and updateIntoSQLServerNoThread
        // pass the last element of this list, or the updated bean when it is empty, to success.
        Cursor cursor = sqlite.query(tableName, queryColumns, "masterid = ? and suitid=0", new String[]{masterid},
                null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                saleDetailList.add(msg);
            }
        }
        cursor.close();
        return saleDetailList;
    }

    /**
     * 获取全部交易明细
     */
    public ArrayList<SaleDetailBean> getallDetailsData()
    {
        // Rows with suitid 0 from every master. The empty selectionArgs array matches a selection
        // that has no placeholders.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "suitid=0", new String[]{},
                null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                saleDetailList.add(msg);
            }
        }
        cursor.close();
        return saleDetailList;
    }
    /**
     * 获取全部套餐明细
     */
    public ArrayList<SaleDetailBean> getAllSuitPaymenyDetail(String suitid)
    {
        // Local rows whose suitid equals the argument, with no master filter, so rows carrying
        // that suitid under different masters are all returned.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "suitid = ? ", new String[]{suitid},
                null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                saleDetailList.add(msg);
            }
        }
        cursor.close();
        return saleDetailList;
    }
    /**
     * 修改flowflag
     */
    public void updateFlowflag(int params,String masterid)
    {
        // Sets flowflag on every local row of the master and resets saleDetailFalg to 0 in the
        // same statement. Example: updateFlowflag(0, "42") puts every line of master 42 back
        // within reach of the getOperidData filters, which require both flags to be 0.
        SQLiteDatabase sqlite = this.getConnection();
        String sql= "update t_sale_detail set flowflag=?,saleDetailFalg=0 where masterid = ?";
        sqlite.execSQL(sql,new Object[]{params,masterid});
    }
    /**
     * 删除主表下的交易明细
     */
    public void delete(String masterid)
    {
        // Removes every local row of the master, whatever its suitid; it does not touch the server
        // table, which deleteDetailFromDql handles.
        SQLiteDatabase sqlite = this.getConnection();
        String sql_del = "delete from t_sale_detail where masterid = ?";
        sqlite.execSQL(sql_del,new Object[]{masterid});
    }
    /**
     * 按ID删除交易明细
     */
    public void delete(List<String> id_list)
    {
        // One DELETE per id, with no transaction in this method. A null or empty list deletes
        // nothing, an unknown id matches no row, and a repeated id simply runs a second delete
        // that finds nothing.
        SQLiteDatabase sqlite = this.getConnection();
        String sql = "delete from t_sale_detail where id =?";
        if (id_list!=null){
            for (int i = 0; i < id_list.size(); i++) {
                sqlite.execSQL(sql,new Object[]{id_list.get(i)});
            }
        }
    }

    /**
     * 查找打印明细菜品
     */
    public SaleDetailBean getPrintDetailList(String detailid)
    {
        // Local lookup that also requires suitid 0, so an id whose row has a non-zero suitid
        // returns null just like an id that does not exist.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "id=? and suitid=0",
                new String[]{detailid}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                saleDetailList.add(msg);
            }
        }
        cursor.close();
        if (saleDetailList.size()>0) {
            return saleDetailList.get(0);
        }else{
            return null;
        }
    }

    /**
     * 获取全部套餐明细
     */
    public ArrayList<SaleDetailBean> getSuitDetail(String productid)
    {
        // Same query as getAllSuitPaymenyDetail: the productid argument is compared against the
        // suitid column, not against productid.
        SQLiteDatabase sqlite = this.getConnection();
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        Cursor cursor = sqlite.query(tableName, queryColumns, "suitid = ? ", new String[]{productid},
                null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                SaleDetailBean msg = getSaleDetail(cursor);
                saleDetailList.add(msg);
            }
        }
        cursor.close();
        return saleDetailList;
    }

    /**
     * Executes the given statement text on the server in a new thread. It calls success with a
     * fixed message after execution, and fail on a null connection or an SQLException. The List,
     * SaleDetailBean and String overloads share this name and callback type, so a call with a bare
     * null as the first argument does not compile without a cast.
     */
    public void updateIntoSQLServer(final String sql, final ResultInterface resultInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        PreparedStatement ps = conn.prepareStatement(sql);
                        ps.executeUpdate();
                        ps.close();
                        conn.close();
                        if (resultInterface != null) {
                            resultInterface.success("执行sql成功");
                        }
                    } else {
                        if (resultInterface != null) {
                            resultInterface.fail("连接数据库失败!");
                        }
                    }
                } catch (SQLException e) {
                    // Unlike the other server methods, this catch writes nothing to LogUtils or
                    // DLLog; only the stack trace is printed before fail is reported.
                    e.printStackTrace();
                    if (resultInterface != null) {
                        resultInterface.fail("执行sql失败！");
                    }
                }
            }
        }).start();
    }
}
