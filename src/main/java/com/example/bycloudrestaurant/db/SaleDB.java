/*
 * Keeps restaurant sale master rows in a local SQLite table, t_sale_master, and mirrors them to a
 * remote database reached over JDBC through ServerSqlUtil. Local reads select the queryColumns
 * list and turn each cursor row into a SaleMasterBean with getSaleMaster, which reads columns by
 * position, so the two must stay in the same order. Local writes run on the calling thread. Most
 * remote writes start a new thread and report through a ResultInterface callback, while remote
 * reads block the caller and build beans by copying each result column into JSON and parsing it
 * with fastjson. Most public methods synchronize on the instance.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.ArrayUtils;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.DbUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SaleDB extends SqliteDB {

    /**
     * Statement used by savePayment and savePayments; its 44 listed columns set the order of their
     * params arrays. Because id, createtime, paytime and status are left out, SQLite fills them
     * from createSql: a new autoincrement id, the current local time and status 1. That status is
     * what the local date-range queries filter on.
     */
    static final String sql = "replace into t_sale_master ( sid, spid, billno,payid,tableid, tableno, personnum, operid, amt,dscamt, serviceamt, otheramt, rramt, togoflag,togouserid, wdate, memberid, upflag,handoverflag, paymachid, paymachno, dscid, dscoperid, discount,suspendflag,presentamt,saletype,addamt,togouser,cashier,takeout,takeoutorder,deliveramt,packageamt,serveid,billtype,hangdishno,pointflag,point,refundbillno,refundid,refundtime,refflag,decamt) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

    /**
     * Remote insert used only by insertIntoSQLServer; its 34 columns include opercode, which that
     * method fills from sp.cashier. The params array there must keep this order.
     */
    static final String insert_sql = "insert into [t_sale_master] ( [sid],[spid],[billno],[payid],[tableid],[tableno],[personnum],[operid],[opercode],[amt],[dscamt],[serviceamt],[otheramt],[rramt],[togoflag],[wdate],[memberid], [createtime] , [upflag],[handoverflag],[dscid],[dscoperid],[discount],[suspendflag],[presentamt],[saletype],[addamt],[togouser],[takeout],[takeoutorder],[deliveramt],[packageamt],[serveid],[refundbillno]) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

    /**
     * Remote update keyed by id, with 35 set columns and then the id, giving 36 parameters in the
     * order of updateIntoSQLServer's params arrays. hangdishflag and printcount are not in the
     * local createSql, so this statement only fits the remote table.
     */
    static final String update_sql = "update [t_sale_master] set [sid]=?,[spid]=?,[billno]=?,[payid]=?,[tableid]=?,[tableno]=?,[personnum]=?,[operid]=?,[amt]=?,[dscamt]=?,[serviceamt]=?,[otheramt]=?,[rramt]=?,[togoflag]=?,[wdate]=?,[memberid]=?, [createtime]=? , [upflag]=?,[handoverflag]=?,[dscid]=?,[dscoperid]=?,[discount]=?,[suspendflag]=?,[presentamt]=?,[saletype]=?,[addamt]=?,[togouser]=?,[takeout]=?,[takeoutorder]=?,[deliveramt]=?,[packageamt]=?,[serveid]=?,[hangdishflag]=?,[printcount]=?,[refundbillno]=? where id = ?;";

    /**
     * Remote update that sets the union table fields on every row sharing a tableid, not on a
     * single row.
     */
    static final String updateSql = "update t_sale_master set uniontableid=?,uniontableno=? where tableid=?";

    /**
     * Sets localbillno on every remote row with the given tableid.
     */
    static final String updateBillnoSql = "update t_sale_master set localbillno=? where tableid=?";

    /**
     * Remote update that moves one master row, chosen by id, to another table id and number;
     * updateSQLTableID runs it inside a transaction.
     */
    static final String updateTableIdSql = "update t_sale_master set tableid=?,tableno=? where id=?";

    static final String tableName = "t_sale_master";
    /**
     * Its 48 entries must match the read order in getSaleMaster; for example, position 9 is amt
     * and position 27 is paytime. Adding, removing or reordering a column here needs the same
     * change there.
     */
    static final String[] queryColumns = new String[]{"id", "sid", "spid", "billno", "payid", "tableid", "tableno", "personnum", "operid", "amt", "dscamt", "serviceamt", "otheramt", "rramt", "togoflag", "togouserid", "wdate", "memberid", "createtime", "upflag", "handoverflag", "paymachid", "paymachno", "dscid", "dscoperid", "discount", "suspendflag", "paytime", "presentamt", "saletype", "status", "addamt", "togouser", "cashier", "takeout", "takeoutorder", "deliveramt", "packageamt", "serveid", "billtype", "hangdishno", "pointflag", "point", "refundbillno", "refundid", "refundtime", "refflag", "decamt"};
    /**
     * Passed to the superclass with createSql.
     */
    public static final int version = 17;
    /**
     * Two statements: the table, then a composite index on spid, createtime, suspendflag and
     * cashier, the columns that getTimeOrder and getOrder filter on. wdate, createtime and paytime
     * default to the current local time, and status defaults to 1.
     */
    public static final String[] createSql = new String[]{"CREATE TABLE [t_sale_master] ([id] integer PRIMARY KEY AUTOINCREMENT,[sid] INTEGER  NOT NULL,[spid] INTEGER  NOT NULL,[billno] VARCHAR(23)  NULL,[togouser] VARCHAR(15)  NULL,[payid] INTEGER  NULL,[tableid] INTEGER  NULL,[tableno] VARCHAR(5)  NULL,[personnum] INTEGER  NULL,[operid] INTEGER  NULL,[cashier] VARCHAR(23)  NULL,[takeout] INTEGER  NULL,[takeoutorder] VARCHAR(15)  NULL,[deliveramt] decimal(10,4)  NULL,[packageamt] decimal(10,4)  NULL,[serveid] INTEGER NULL,[amt] decimal(10,4)  NULL,[dscamt] decimal(10,4)  NULL,[serviceamt] decimal(10,4)  NULL,[otheramt] decimal(10,4)  NULL,[rramt] decimal(10,4)  NULL,[addamt] decimal(10,4)  NULL,[decamt] decimal(10,4)  NULL,[togoflag] INTEGER  NULL,[togouserid] INTEGER  NULL,[wdate] TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,[memberid] INTEGER  NULL,[createtime] TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,[upflag] INTEGER  NULL,[handoverflag] INTEGER  NULL,[paymachid] VARCHAR(3)  NULL,[paymachno] VARCHAR(3) NULL,[dscid] INTEGER  NULL,[dscoperid] INTEGER  NULL,[saletype] INTEGER  DEFAULT 1,[discount] INTEGER  NULL,[status] INTEGER  DEFAULT 1 ,[pointflag] INTEGER  DEFAULT 0 ,[point] INTEGER  DEFAULT 0 ,[refflag] INTEGER  DEFAULT 0 ,[refundbillno] VARCHAR(21) NULL,[refundid] INTEGER  DEFAULT 0,[refundtime] TIMESTAMP NULL,[suspendflag] INTEGER DEFAULT 0 ,[billtype] INTEGER NULL ,[hangdishno] VARCHAR(23) NULL,[paytime] TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,[presentamt] decimal(10,4)  NULL);", "CREATE INDEX t_sale_master_spid_createtime_suspendflag_cashier ON t_sale_master (spid, createtime,suspendflag,cashier);"};
    private ResultInterface inter;
    /**
     * Row limit for queryLikeSale; since that query always uses offset 0, only the first 30
     * matches are ever returned.
     */
    final int pageSize = 30;

    public SaleDB(Context context) {
        // Uses tableName for both of the first two name arguments and hands the schema and version
        // to the superclass.
        super(context, tableName, tableName, createSql, version);
    }

    /**
     * Reads the eight sums of the select in getTimeOrderTotal by position, so their order there
     * (amt, dscamt, serviceamt, otheramt, rramt, addamt, decamt, presentamt) must match this one.
     */
    public static SaleMasterBean getSaleMasterTotal(Cursor cursor) {
        SaleMasterBean msg = new SaleMasterBean();
        int index = 0;
        msg.amt = getDouble(cursor.getDouble(index++));
        msg.dscamt = getDouble(cursor.getDouble(index++));
        msg.serviceamt = getDouble(cursor.getDouble(index++));
        msg.otheramt = getDouble(cursor.getDouble(index++));
        msg.rramt = getDouble(cursor.getDouble(index++));
        msg.addamt = getDouble(cursor.getDouble(index++));
        msg.decamt = getDouble(cursor.getDouble(index++));
        msg.presentamt = getDouble(cursor.getDouble(index++));
        return msg;
    }

    /**
     * Maps a null to 0.00 and passes any other value through unchanged.
     */
    private static double getDouble(Double obj) {
        if (obj == null) {
            return 0.00;
        } else {
            return obj;
        }
    }

    /**
     * Reads a row selected with queryColumns by position, using the shared index counter. Each
     * getter must match the column type, and each read advances exactly one column.
     */
    public static SaleMasterBean getSaleMaster(Cursor cursor) {
        SaleMasterBean msg = new SaleMasterBean();
        int index = 0;
        msg.id = cursor.getInt(index++);
        msg.sid = cursor.getInt(index++);
        msg.spid = cursor.getInt(index++);
        msg.billno = cursor.getString(index++);
        msg.payid = cursor.getInt(index++);
        msg.tableid = cursor.getInt(index++);
        msg.tableno = cursor.getString(index++);
        msg.personnum = cursor.getInt(index++);
        msg.operid = cursor.getInt(index++);
        msg.amt = cursor.getDouble(index++);
        msg.dscamt = cursor.getDouble(index++);
        msg.serviceamt = cursor.getDouble(index++);
        msg.otheramt = cursor.getDouble(index++);
        msg.rramt = cursor.getDouble(index++);
        msg.togoflag = cursor.getInt(index++);
        msg.togouserid = cursor.getInt(index++);
        msg.wdate = cursor.getString(index++);
        msg.memberid = cursor.getInt(index++);
        msg.createtime = cursor.getString(index++);
        msg.upflag = cursor.getInt(index++);
        msg.handoverflag = cursor.getInt(index++);
        msg.paymachid = cursor.getInt(index++);
        msg.paymachno = cursor.getString(index++);
        msg.dscid = cursor.getInt(index++);
        msg.dscoperid = cursor.getInt(index++);
        msg.discount = cursor.getInt(index++);
        msg.suspendflag = cursor.getInt(index++);
        msg.paytime = cursor.getString(index++);
        msg.presentamt = cursor.getDouble(index++);
        msg.saletype = cursor.getInt(index++);
        msg.status = cursor.getInt(index++);
        msg.addamt = cursor.getDouble(index++);
        msg.togouser = cursor.getString(index++);
        msg.cashier = cursor.getString(index++);
        msg.takeout = cursor.getInt(index++);
        msg.takeoutorder = cursor.getString(index++);
        msg.deliveramt = cursor.getDouble(index++);
        msg.packageamt = cursor.getDouble(index++);
        msg.serveid = cursor.getInt(index++);
        msg.billtype = cursor.getInt(index++);
        msg.hangdishno = cursor.getString(index++);
        msg.pointflag = cursor.getInt(index++);
        msg.point = cursor.getInt(index++);
        msg.refundbillno = cursor.getString(index++);
        msg.refundid = cursor.getInt(index++);
        msg.refundtime = cursor.getString(index++);
        msg.refflag = cursor.getInt(index++);
        msg.decamt = cursor.getDouble(index++);
        return msg;
    }

    /**
     * Reuses the cached db handle, opening a writable one through getWritableDatabase when the
     * handle is null or has been closed.
     */
    @Override
    public SQLiteDatabase getConnection() {
        if (db == null) {
            db = getWritableDatabase();
        }
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * Returns the live bills of one cashier within a createtime range, oldest first. The first
     * query argument asks for distinct rows. status = 1 drops rows that updateRefundIdAndTime has
     * marked -1. createtime is compared as text with both ends inclusive, so the bounds must use
     * the same format as the stored timestamps.
     */
    public ArrayList<SaleMasterBean> getTimeOrder(String parentstoreid, String starttime, String endtime, String suspendflag, String cashier, String storeid) {
        SQLiteDatabase sqlite = getConnection();
        String[] params = new String[]{parentstoreid, starttime, endtime, suspendflag, cashier, storeid};
        ArrayList<SaleMasterBean> list = new ArrayList<>();
        // The six params bind in order to spid, the two createtime bounds, suspendflag, cashier
        // and sid.
        Cursor cursor = sqlite.query(true, tableName, queryColumns, "spid=? and createtime>=? and createtime<=? and suspendflag=? and cashier=? and sid=? and status = 1", params, null, null, "createtime asc", null);
        // Walks every row by absolute position; a row whose move fails is skipped rather than
        // ending the loop.
        int c = cursor.getCount();
        for (int i = 0; i < c; i++) {
            if (cursor.moveToPosition(i)) {
                SaleMasterBean msg = getSaleMaster(cursor);
                list.add(msg);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Sums the amount columns over the same rows that getTimeOrder would return.
     */
    public SaleMasterBean getTimeOrderTotal(String parentstoreid, String starttime, String endtime
            , String suspendflag, String cashier, String storeid) {
        SQLiteDatabase sqlite = getConnection();
        String[] params = new String[]{parentstoreid, starttime, endtime, suspendflag, cashier, storeid};
        String sql = "select sum(amt) as amt,sum(dscamt) as dscamt,sum(serviceamt) as serviceamt,sum(otheramt) as otheramt,sum(rramt) as rramt,sum(addamt) as addamt,sum(decamt) as decamt,sum(presentamt) as presentamt from " + tableName;
        sql += " where spid=? and createtime>=? and createtime<=? and suspendflag=? and cashier=? and sid=? and status = 1";
        // An aggregate without group by gives exactly one row, so the loop below returns on its
        // first pass.
        Cursor cursor = sqlite.rawQuery(sql, params);
        int c = cursor.getCount();
        for (int i = 0; i < c; i++) {
            if (cursor.moveToPosition(i)) {
                SaleMasterBean msg = getSaleMasterTotal(cursor);
                // The cursor is closed here because the early return skips the close after the
                // loop.
                cursor.close();
                return msg;
            }
        }
        cursor.close();
        // Reached only if the cursor has no row; the result is a bean with default field values.
        return new SaleMasterBean();
    }

    /**
     * Finds bills in one store whose billno or tableno contains info. For example, info "12"
     * becomes the pattern %12% and matches billno values with 12 anywhere in them. No status
     * filter is applied, so refunded rows are included. Results are sorted by billno and cut at
     * pageSize.
     */
    public ArrayList<SaleMasterBean> queryLikeSale(String storeid, String info) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            String pattern = "%" + info + "%";
            String[] params = new String[]{storeid, pattern, pattern};
            ArrayList<SaleMasterBean> orderList = new ArrayList<>();

            // The column list is joined from queryColumns so that getSaleMaster can read the
            // result by position.
            String sql = "select " + ArrayUtils.join(queryColumns, ",") + " from " + tableName + " where sid = ? and (billno like ? or tableno like ?) order by billno asc" + " limit " + pageSize + " offset " + 0;

            Cursor cursor = sqlite.rawQuery(sql, params);
            int c = cursor.getCount();
            for (int i = 0; i < c; i++) {
                if (cursor.moveToPosition(i)) {
                    SaleMasterBean msg = getSaleMaster(cursor);
                    orderList.add(msg);
                }
            }
            cursor.close();
            return orderList;
        }
    }

    /**
     * Same filter as getTimeOrder without the cashier condition and without distinct, so it covers
     * every cashier in the store for the range.
     */
    public ArrayList<SaleMasterBean> getOrder(String parentstoreid, String starttime, String endtime, String suspendflag, String storeid) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            String[] params = new String[]{parentstoreid, starttime, endtime, suspendflag, storeid};
            ArrayList<SaleMasterBean> list = new ArrayList<>();
            Cursor cursor = sqlite.query(tableName, queryColumns, "spid=? and createtime>=? and createtime<=? and suspendflag=? and sid=? and status = 1", params, null, null, "createtime asc");
            int c = cursor.getCount();
            for (int i = 0; i < c; i++) {
                if (cursor.moveToPosition(i)) {
                    SaleMasterBean msg = getSaleMaster(cursor);
                    list.add(msg);
                }
            }
            cursor.close();
            return list;
        }
    }

    /**
     * Writes one bean with the replace statement and returns the new row id as a string, or "" if
     * the id query gives no row. The instance lock keeps another call through this object from
     * running between the write and the id read.
     */
    public synchronized String savePayment(SaleMasterBean sp) {
        SQLiteDatabase sqlite = getConnection();
        // Field order must match the column list in sql; this array has the same order as the one
        // in savePayments.
        Object[] params = new Object[]{sp.sid, sp.spid, sp.billno, sp.payid, sp.tableid, sp.tableno, sp.personnum, sp.operid, sp.amt, sp.dscamt, sp.serviceamt, sp.otheramt, sp.rramt, sp.togoflag, sp.togouserid, sp.wdate, sp.memberid, sp.upflag, sp.handoverflag, sp.paymachid, sp.paymachno, sp.dscid, sp.dscoperid, sp.discount, sp.suspendflag, sp.presentamt, sp.saletype, sp.addamt, sp.togouser, sp.cashier, sp.takeout, sp.takeoutorder, sp.deliveramt, sp.packageamt, sp.serveid, sp.billtype, sp.hangdishno, sp.pointflag, sp.point, sp.refundbillno, sp.refundid, sp.refundtime, sp.refflag, sp.decamt};
        sqlite.execSQL(sql, params);
        // last_insert_rowid() is selected once per table row, and every row carries the same
        // value, so reading position 0 is enough; after a successful write the table has at least
        // one row.
        Cursor cursor = sqlite.query(tableName, new String[]{"last_insert_rowid()"}, null, null, null, null, null);
        String id = "";
        if (cursor.moveToPosition(0)) {
            id = cursor.getString(0);
        }

        cursor.close();
        return id;
    }

    /**
     * Marks a bill as refunded: it records the refund id and number, stamps refundtime with the
     * current local time and sets status to -1, which removes the row from getTimeOrder, getOrder
     * and getTimeOrderTotal. upflag is put into the SQL text directly, while the rest is bound.
     */
    public synchronized void updateRefundIdAndTime(String id, int refundid, String refundbillno, int upflag) {
        SQLiteDatabase sqlite = getConnection();
        String sql = "update t_sale_master set refundid = ?, refundtime = datetime('now', 'localtime'), refundbillno = ?, upflag = " + upflag + ", status = -1 where id = ?";
        sqlite.execSQL(sql, new Object[]{refundid, refundbillno, id});
    }

    /**
     * Writes each bean with the same replace statement as savePayment but returns no ids. Each
     * execSQL runs on its own with no enclosing transaction here, so an exception partway leaves
     * the earlier rows written.
     */
    public void savePayments(List<SaleMasterBean> data) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            for (SaleMasterBean sp : data) {
                Object[] params = new Object[]{sp.sid, sp.spid, sp.billno, sp.payid, sp.tableid, sp.tableno, sp.personnum, sp.operid, sp.amt, sp.dscamt, sp.serviceamt, sp.otheramt, sp.rramt, sp.togoflag, sp.togouserid, sp.wdate, sp.memberid, sp.upflag, sp.handoverflag, sp.paymachid, sp.paymachno, sp.dscid, sp.dscoperid, sp.discount, sp.suspendflag, sp.presentamt, sp.saletype, sp.addamt, sp.togouser, sp.cashier, sp.takeout, sp.takeoutorder, sp.deliveramt, sp.packageamt, sp.serveid, sp.billtype, sp.hangdishno, sp.pointflag, sp.point, sp.refundbillno, sp.refundid, sp.refundtime, sp.refflag, sp.decamt};
                sqlite.execSQL(sql, params);
            }
        }
    }


    //上传主表到SqlServer
    public synchronized void insertIntoSQLServer(SaleMasterBean sp, ResultInterface resultInterface, String storeid) {
        // The lock covers only starting the thread. The background work first asks the remote
        // table whether a row already exists for this table id and store, and inserts only if none
        // does. It then reads the row back so the callback gets the server's copy, including its
        // id. Every outcome goes to resultInterface, which therefore must not be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 首先查询服务器中是否有主表
                    SaleMasterBean bean = getMasterBeanTableIdInSql("" + sp.getTableid(), storeid);
                    if (bean == null) {
                        Connection conn = ServerSqlUtil.getSQLConnection();
                        if (conn != null) {
                            try {
                            PreparedStatement ps = conn.prepareStatement(insert_sql);
                            // The ninth value, sp.cashier, fills the opercode column of
                            // insert_sql.
                            Object[] params = new Object[]{sp.sid, sp.spid, sp.billno, sp.payid, sp.tableid, sp.tableno
                                    , sp.personnum, sp.operid, sp.cashier, sp.amt, sp.dscamt
                                    , sp.serviceamt, sp.otheramt, sp.rramt, sp.togoflag, sp.wdate, sp.memberid, sp.createtime
                                    , sp.upflag, sp.handoverflag, sp.dscid, sp.dscoperid, sp.discount, sp.suspendflag
                                    , sp.presentamt, sp.saletype, sp.addamt, sp.togouser, sp.takeout, sp.takeoutorder
                                    , sp.deliveramt, sp.packageamt, sp.serveid, sp.refundbillno};
                            // JDBC parameters start at 1. A null field is sent as an empty string,
                            // so nullable remote columns receive '' rather than NULL.
                            int counter = 1;
                            for (Object o : params) {
                                if (o == null) {
                                    ps.setObject(counter++, "");
                                } else {
                                    ps.setObject(counter++, o);
                                }
                            }
                            ps.executeUpdate();
                            ps.close();
                            } finally {
                                conn.close();
                            }
                            // The read-back takes the store id from the STOREID preference instead
                            // of the storeid argument, so the two must agree or the new row will
                            // not be found and the call reports failure.
                            SaleMasterBean callBackSaleMaster = getMasterBeanTableIdInSql(sp.tableid + "", SharedPreferencesUtil.getString("STOREID", ""));
                            if (callBackSaleMaster != null) {
                                resultInterface.success(callBackSaleMaster);
                            } else {
                                resultInterface.fail("开台失败！可能网络连接异常或输入IP地址有误！");
                            }
                        } else {
                            resultInterface.fail("开台失败！可能网络连接异常或输入IP地址有误！");
                        }
                    } else {
                        resultInterface.fail("开台失败！可能已经开台！");
                    }

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("开台失败！可能已经开台！");
                    DLLog.e("开台", "开台失败！可能已经开台！");
                }
            }
        }).start();
    }

    // 修改全并台的uniontableid和uniontableno
    public synchronized void updateSQLServer(int uniontableid, String uniontableno, int tableid) {

        // Runs in the background with no callback. Errors are only logged, so the caller cannot
        // learn whether the union fields were written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        try {
                        PreparedStatement ps = conn.prepareStatement(updateSql);
                        ps.setInt(1, uniontableid);
                        ps.setString(2, uniontableno);
                        ps.setInt(3, tableid);
                        ps.executeUpdate();
                        ps.close();
                        } finally {
                            conn.close();
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }).start();
    }

    // 转台的时候将桌台id 台号更新到服务器
    public synchronized void updateSQLTableID(final int oldtableid, final int tableid, final String tableno, final int id, final ResultInterface resultInterface) {

        // Moves a master row to another table. The new tableid must be at least 1 and tableno must
        // not be empty, or the call fails before any update. The master update and the detail
        // update commit together. A SQLException rolls both back and reports failure through
        // resultInterface.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = ServerSqlUtil.getSQLConnection();
                if (conn == null) {
                    DLLog.i("转台失败：", "获取连接失败");
                    resultInterface.fail("获取连接失败");
                    return;
                }
                try {
                    // For example, a tableid of 0 is rejected here and the connection is closed
                    // before returning.
                    if (tableid < 1) {
                        DLLog.i("转台失败：", "桌台唯一标识不能为空");
                        resultInterface.fail("桌台唯一标识不能为空");
                        conn.close();
                        return;
                    }
                    if (StringUtils.isEmpty(tableno)) {
                        DLLog.i("转台失败：", "桌台号不能为空");
                        resultInterface.fail("桌台号不能为空");
                        conn.close();
                        return;
                    }
                    if (conn != null) {
                        // Turning off auto-commit groups the master update and the detail update,
                        // so the commit below applies both or the rollback in the catch discards
                        // both.
                        conn.setAutoCommit(false);
                        PreparedStatement ps = conn.prepareStatement(updateTableIdSql);
                        ps.setInt(1, tableid);
                        ps.setString(2, tableno);
                        ps.setInt(3, id);
                        ps.executeUpdate();
                        ps.close();
                        // Records the previous table id in orgtableid on every detail row of this
                        // master id.
                        PreparedStatement psd = conn.prepareStatement("update t_sale_detail set orgtableid=? where masterid=?");
                        psd.setInt(1, oldtableid);
                        psd.setInt(2, id);
                        psd.executeUpdate();
                        psd.close();
                        conn.commit();
                        conn.close();
                        DLLog.i("转台成功：", "主表id:" + id + "转入 tableid" + tableid + " tableno" + tableno);
                        resultInterface.success();
                    }
                } catch (SQLException e) {
                    // Rollback and close each have their own try so that a failure in one still
                    // lets the log lines and the fail callback run.
                    try {
                        if (conn != null) {
                            conn.rollback();
                        }
                    } catch (Exception e1) {
                        e.printStackTrace();
                    }
                    try {
                        conn.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("当前转台失败！");
                }
            }
        }).start();
    }

    // 上传本地单号到服务器主表中

    public synchronized void updateBillnoServer(String localbillno, int tableid, ResultInterface resultInterface) {
        // Writes localbillno to every remote row with the given tableid in the background. success
        // is called only after the connection has closed normally; a missing connection and a SQL
        // error both end in fail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        try {
                        PreparedStatement ps = conn.prepareStatement(updateBillnoSql);
                        ps.setString(1, localbillno);
                        ps.setInt(2, tableid);
                        ps.executeUpdate();
                        ps.close();
                        } finally {
                            conn.close();
                        }
                        resultInterface.success();
                    } else {
                        resultInterface.fail("本地局域网数据库连接失败!");
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("本地局域网数据库连接失败!");
                }


            }
        }).start();
    }

    // 修改主表
    public synchronized void updateIntoSQLServer(SaleMasterBean sp, final ResultInterface resultInterface) {
        // Background update of one remote row matched by sp.id. Unlike the list overload, this
        // accepts a null resultInterface and catches any Exception, not only SQLException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        try {
                        PreparedStatement ps = conn.prepareStatement(update_sql);
                        // The last element is sp.id for the where clause; the order before it must
                        // match the set list of update_sql.
                        Object[] params = new Object[]{sp.sid, sp.spid, sp.billno, sp.payid, sp.tableid, sp.tableno
                                , sp.personnum, sp.operid, sp.amt, sp.dscamt, sp.serviceamt, sp.otheramt
                                , sp.rramt, sp.togoflag, sp.wdate, sp.memberid, sp.createtime, sp.upflag
                                , sp.handoverflag, sp.dscid, sp.dscoperid, sp.discount, sp.suspendflag, sp.presentamt
                                , sp.saletype, sp.addamt, sp.togouser, sp.takeout, sp.takeoutorder
                                , sp.deliveramt, sp.packageamt, sp.serveid, sp.hangdishflag, sp.printcount, sp.refundbillno, sp.id};
                        int counter = 1;
                        for (Object o : params) {
                            if (o == null) {
                                ps.setObject(counter++, "");
                            } else {
                                ps.setObject(counter++, o);
                            }
                        }
                        ps.executeUpdate();
                        ps.close();
                        } finally {
                            conn.close();
                        }
                        if (resultInterface != null) {
                            resultInterface.success();
                        }
                    } else {
                        if (resultInterface != null) {
                            resultInterface.fail("更新失败！可能网络连接异常或输入IP地址有误！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    if (resultInterface != null) {
                        resultInterface.fail("更新失败！");
                    }

                    LogUtils.v("-----更新失败---：" + e);
                }

            }
        }).start();
    }

    // 修改主表
    public synchronized void updateIntoSQLServer(final List<SaleMasterBean> saleMasterBeens, final ResultInterface resultInterface) {
        // Reuses one prepared statement and runs update_sql once per bean in list order, then
        // calls success once at the end. No transaction is set here, so an exception mid-list
        // leaves the earlier beans updated and reports fail. resultInterface must be non-null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn == null) {
                        resultInterface.fail("更新失败！");
                        return;
                    }
                    PreparedStatement ps = conn.prepareStatement(update_sql);
                    for (SaleMasterBean sp : saleMasterBeens) {
                        Object[] params = new Object[]{sp.sid, sp.spid, sp.billno, sp.payid, sp.tableid, sp.tableno
                                , sp.personnum, sp.operid, sp.amt, sp.dscamt, sp.serviceamt, sp.otheramt
                                , sp.rramt, sp.togoflag, sp.wdate, sp.memberid, sp.createtime, sp.upflag
                                , sp.handoverflag, sp.dscid, sp.dscoperid, sp.discount, sp.suspendflag, sp.presentamt
                                , sp.saletype, sp.addamt, sp.togouser, sp.takeout, sp.takeoutorder
                                , sp.deliveramt, sp.packageamt, sp.serveid, sp.hangdishflag, sp.printcount, sp.refundbillno, sp.id};
                        int counter = 1;
                        for (Object o : params) {
                            if (o == null) {
                                ps.setObject(counter++, "");
                            } else {
                                ps.setObject(counter++, o);
                            }
                        }
                        ps.executeUpdate();
                    }
                    ps.close();
                    conn.close();
                    resultInterface.success();
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("更新失败！");


                }
            }
        }).start();
    }

    /**
     * Background update of hangdishflag for one remote row. Both ints are written into the SQL
     * text, and errors are only logged, with no callback.
     */
    public synchronized void updateHandFlag(final int flag, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        try {
                        PreparedStatement ps = conn.prepareStatement("update t_sale_master set hangdishflag = " + flag + " where id=" + id);
                        ps.executeUpdate();
                        ps.close();
                        } finally {
                            conn.close();
                        }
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
     * Background update of thirdorderid on one remote row, with bound parameters and no callback.
     */
    public synchronized void updateSqlThirdOrderId(final String thirdorderid, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        try {
                        PreparedStatement ps = conn.prepareStatement("update t_sale_master set thirdorderid=? where id=?");
                        ps.setString(1, thirdorderid);
                        ps.setInt(2, id);
                        ps.executeUpdate();
                        ps.close();
                        } finally {
                            conn.close();
                        }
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
     * Deletes a remote master row only when no t_sale_detail row refers to it through masterid. If
     * the count is 1 or more, for example 3, the row stays and the count is logged. There is no
     * callback in either case.
     */
    public synchronized void deleteFromSqlserverInId(final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        int cnt = DbUtil.getInt(conn, "select count(1) from t_sale_detail where masterid=" + id);
                        if (cnt < 1) {
                            PreparedStatement ps = conn.prepareStatement("delete from t_sale_master where id= " + id);
                            ps.executeUpdate();
                            ps.close();
                            conn.close();
                        } else {
                            DLLog.i("删除失败", "主表id:" + id + " 菜品行数:" + cnt);
                            conn.close();
                        }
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
     * Deletes every remote master row whose uniontableid matches, which can be several rows at
     * once. There is no callback.
     */
    public synchronized void deleteFromSqlserverInUnionid(final int unionid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        try {
                        DLLog.i("删除台", "unionid:" + unionid);
                        PreparedStatement ps = conn.prepareStatement("delete from t_sale_master where uniontableid= " + unionid);
                        ps.executeUpdate();
                        ps.close();
                        } finally {
                            conn.close();
                        }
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
     * Runs on the calling thread and blocks it while the remote query runs. It returns the remote
     * rows of one spid whose createtime lies between sTime and eTime, both ends inclusive. It
     * calls success before returning the list. It returns null after a fail callback when there is
     * no connection or the query throws.
     */
    public List<SaleMasterBean> updateFromSqlserver(final ResultInterface resultInterface, String sTime, String eTime, String spid) {
        synchronized (this) {
            JSONArray array = new JSONArray();
            try {
                Connection conn = ServerSqlUtil.getSQLConnection();
                if (conn != null) {
                    PreparedStatement ps = conn.prepareStatement("select  * from t_sale_master where createtime between ? and ? and spid = ?");
                    ps.setString(1, sTime);
                    ps.setString(2, eTime);
                    ps.setString(3, spid);
                    ResultSet rs = ps.executeQuery();
                    ResultSetMetaData rsMetaData = rs.getMetaData();
                    while (rs.next()) {
                        JSONObject jsonObject = new JSONObject();
                        // 遍历每一列
                        for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                            String columnName = rsMetaData.getColumnLabel(i + 1);
                            String value = rs.getString(columnName);
                            jsonObject.put(columnName, value);
                        }
                        array.add(jsonObject);
                    }
                    // Serializing and then parsing lets fastjson convert the string values into
                    // the typed bean fields, matched by column label.
                    String arrayStr = JSON.toJSONString(array);
                    List<SaleMasterBean> saleMasterBeanArrayList = JSON.parseArray(arrayStr, SaleMasterBean.class);
                    ps.close();
                    conn.close();
                    resultInterface.success();
                    return saleMasterBeanArrayList;
                } else {
                    resultInterface.fail("开台失败！可能网络连接异常或输入IP地址有误！");
                    return null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
                resultInterface.fail("开台失败！可能已经开台！");
                return null;
            }
        }
    }

    /**
     * Same conversion as the overload above, but it selects every remote row of one spid and sid
     * with no time bound.
     */
    public List<SaleMasterBean> updateFromSqlserver(final ResultInterface resultInterface, String spid, String storeid) {
        synchronized (this) {
            JSONArray array = new JSONArray();
            try {
                Connection conn = ServerSqlUtil.getSQLConnection();
                if (conn != null) {
                    PreparedStatement ps = conn.prepareStatement("select  * from t_sale_master where spid = ? and sid = ?");
                    ps.setString(1, spid);
                    ps.setString(2, storeid);
                    ResultSet rs = ps.executeQuery();
                    ResultSetMetaData rsMetaData = rs.getMetaData();
                    while (rs.next()) {
                        JSONObject jsonObject = new JSONObject();
                        // 遍历每一列
                        for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                            String columnName = rsMetaData.getColumnLabel(i + 1);
                            String value = rs.getString(columnName);
                            jsonObject.put(columnName, value);
                        }
                        array.add(jsonObject);
                    }
                    String arrayStr = JSON.toJSONString(array);
                    List<SaleMasterBean> saleMasterBeanArrayList = JSON.parseArray(arrayStr, SaleMasterBean.class);
                    ps.close();
                    conn.close();
                    resultInterface.success();
                    return saleMasterBeanArrayList;
                } else {
                    resultInterface.fail("开台失败！可能网络连接异常或输入IP地址有误！");
                    return null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
                resultInterface.fail("开台失败！可能已经开台！");
                return null;
            }
        }
    }

    /**
     * Returns the first remote row with this id in the store. It returns null when there is no
     * such row, when no connection is available and when the query throws, so callers cannot tell
     * these cases apart.
     */
    public synchronized SaleMasterBean getMasterBeanInSql(String id, String storeid) {
        JSONArray array = new JSONArray();
        try {
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select  * from t_sale_master where id = ? and sid = ?");
                ps.setString(1, id);
                ps.setString(2, storeid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    // 遍历每一列
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                List<SaleMasterBean> saleMasterBeanArrayList = JSON.parseArray(arrayStr, SaleMasterBean.class);
                ps.close();
                conn.close();
                if (saleMasterBeanArrayList.size() == 0) {
                    return null;
                } else {
                    return saleMasterBeanArrayList.get(0);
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
     * Used by insertIntoSQLServer both to detect an existing master for a table and to read back
     * the inserted row. When several rows share the table id, the first row returned by the server
     * is used.
     */
    public synchronized SaleMasterBean getMasterBeanTableIdInSql(String tableid, String storeid) {
        JSONArray array = new JSONArray();
        try {
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select * from t_sale_master where tableid = ? and sid = ?");
                ps.setString(1, tableid);
                ps.setString(2, storeid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    // 遍历每一列
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                List<SaleMasterBean> saleMasterBeanArrayList = JSON.parseArray(arrayStr, SaleMasterBean.class);
                ps.close();
                conn.close();
                if (saleMasterBeanArrayList.size() == 0) {
                    return null;
                } else {
                    return saleMasterBeanArrayList.get(0);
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
     * Returns all remote rows of a union table in one store. It starts from an empty list, so a
     * missing connection or an error gives an empty list rather than null.
     */
    public synchronized List<SaleMasterBean> getMasterBeanInSql(String uniontableno, int uniontableid, String storeid) {
        JSONArray array = new JSONArray();
        List<SaleMasterBean> saleMasterBeanArrayList = new ArrayList<>();
        try {
            Connection conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                PreparedStatement ps = conn.prepareStatement("select  * from t_sale_master where uniontableno = ? and uniontableid = ? and sid = ?");
                ps.setString(1, uniontableno);
                ps.setInt(2, uniontableid);
                ps.setString(3, storeid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    // 遍历每一列
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                saleMasterBeanArrayList = JSON.parseArray(arrayStr, SaleMasterBean.class);
                ps.close();
                conn.close();
                return saleMasterBeanArrayList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }

        return saleMasterBeanArrayList;
    }

    /**
     * 利用主表id 获取billno
     *
     * @return SaleMasterBean对象
     */
    public synchronized SaleMasterBean getBillno(int masterid) {
        // Despite what the method name says, it returns the whole local row for the id, or null
        // when no row matches.
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite.query(SaleDB.tableName, queryColumns, "id =?", new String[]{masterid + ""}, null, null, null);
        int c = cursor.getCount();
        SaleMasterBean msg = null;
        if (c > 0) {
            if (cursor.moveToPosition(0)) {
                msg = getSaleMaster(cursor);
            }
        }
        cursor.close();
        return msg;
    }

    /**
     * Lists local rows not yet marked as uploaded, upflag = 0, newest createtime first. After
     * updatePaymentState sets upflag to 1, a row no longer appears here.
     */
    public ArrayList<SaleMasterBean> getAddPayment(String parentstoreid, String suspendflag) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            String[] param = new String[]{parentstoreid, suspendflag};
            String where = "spid=? and suspendflag=? and upflag=0";
            String orderby = "createtime desc";
            ArrayList<SaleMasterBean> payList = new ArrayList<>();
            Cursor cursor = sqlite.query(SaleDB.tableName, queryColumns, where, param, null, null, orderby);
            int c = cursor.getCount();
            for (int i = 0; i < c; i++) {
                if (cursor.moveToPosition(i)) {
                    SaleMasterBean msg = getSaleMaster(cursor);
                    payList.add(msg);
                }
            }
            cursor.close();
            return payList;
        }
    }

    //update state
    public void updatePaymentState(String id) {
        // Unlike most writers in this class, this does not take the instance lock.
        SQLiteDatabase sqlite = getConnection();
        String sql2 = "update t_sale_master set upflag = 1 where id =?";
        sqlite.execSQL(sql2, new Object[]{id});
    }


    //更新售卖表的ref字段state
    public void updateRefBillNO(String refflag, String id) {
        // refflag is bound as a string; the id string selects one row.
        SQLiteDatabase sqlite = getConnection();
        String sqlRef = "update t_sale_master set refflag =? where id =?";
        sqlite.execSQL(sqlRef, new Object[]{refflag, id});
    }

    //   update suspend flag
    public synchronized void updateSuspendFlag(int params, String id) {
        // Overwrites suspendflag on one row. The values passed here are what getAllHangBill and
        // the time-range queries later match on.
        SQLiteDatabase sqlite = getConnection();
        String sql3 = "update t_sale_master set suspendflag =? where id = ?";
        sqlite.execSQL(sql3, new Object[]{params, id});
    }

    //   获取今天第一单的时间
    public synchronized String getFristBillToday() {
        // Reads from the table named payment, not t_sale_master. It matches rows whose createtime
        // date, formatted as yyyy-MM-dd, equals today's date from DateUtils, and takes the minimum
        // createtime. time stays "" only when the cursor yields no row.
        String sql4 = " select min(createtime) from payment where strftime('%Y-%m-%d',createtime) = ? ";
        String date = DateUtils.getTimeStamp("yyyy-MM-dd");
        String time = "";
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite.rawQuery(sql4, new String[]{date});
        cursor.getCount();
        if (cursor != null) {
            if (cursor.moveToNext()) {
                time = cursor.getString(0);
                cursor.close();
            }
        }
        return time;
    }

    // 获取挂单的记录
    public ArrayList<SaleMasterBean> getAllHangBill(String parentstoreid, String suspendflag) {
        // Returns every local row of one spid with the given suspendflag, with no status or upflag
        // filter and in no set order.
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            String[] param = new String[]{parentstoreid, suspendflag};
            ArrayList<SaleMasterBean> hangBillList = new ArrayList<>();
            Cursor cursor = sqlite.query(SaleDB.tableName, queryColumns, "spid = ? and suspendflag = ?", param, null, null, null);
            int c = cursor.getCount();
            for (int i = 0; i < c; i++) {
                if (cursor.moveToPosition(i)) {
                    SaleMasterBean msg = getSaleMaster(cursor);
                    hangBillList.add(msg);
                }
            }
            cursor.close();
            return hangBillList;
        }

    }

    //   删除方法
    public synchronized void delete(String id) {
        // Removes at most one local row, since id is the primary key.
        SQLiteDatabase sqlite = getConnection();
        String sql_del = "delete from " + SaleDB.tableName + " where id = ?";
        sqlite.execSQL(sql_del, new Object[]{id});
    }

    //  传入id列表批量删除
    public synchronized void delete(List<String> ids) {
        // A null or empty list does nothing. Otherwise one delete runs per id, each on its own, so
        // ids with no row are skipped without error.
        SQLiteDatabase sqlite = getConnection();
        String sql5 = "delete from " + SaleDB.tableName + " where id = ?";
        if (ids != null && !ids.isEmpty()) {
            for (int i = 0; i < ids.size(); i++) {
                sqlite.execSQL(sql5, new Object[]{ids.get(i)});
            }
        }
    }

    // 根据masterid拉去 masterbean
    public synchronized SaleMasterBean getMasterInfo(String id, String storeid) {
        // Returns the local row with this id in the given store, or null when the id belongs to
        // another store or does not exist.
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite.query(SaleDB.tableName, queryColumns, "id=? and sid=?", new String[]{id, storeid}, null, null, null);
        int c = cursor.getCount();
        SaleMasterBean msg = null;
        if (c > 0) {
            if (cursor.moveToPosition(0)) {
                msg = getSaleMaster(cursor);
            }
        }
        cursor.close();
        return msg;
    }

    // 根据单号获取主表id
    public synchronized String getMasterID(String billno) {
        // Returns the id of the first local row with this billno as a string. It returns "0" when
        // no row matches, so callers must treat "0" as not found.
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite.query(SaleDB.tableName, queryColumns, "billno=?", new String[]{billno}, null, null, null);
        int c = cursor.getCount();
        int id = 0;
        if (c > 0) {
            if (cursor.moveToPosition(0)) {
                SaleMasterBean msg = getSaleMaster(cursor);
                id = msg.getId();
            }
        }
        cursor.close();
        return id + "";
    }

    // 根据第三方外卖单号,拿到masterbean
    public synchronized SaleMasterBean getMasterIdThrTakeOrder(String takeoutorder) {
        // Returns the first local row carrying this takeout order number, or null when none does.
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite.query(SaleDB.tableName, queryColumns, "takeoutorder=?", new String[]{takeoutorder}, null, null, null);
        int c = cursor.getCount();
        SaleMasterBean msg = null;
        if (c > 0) {
            if (cursor.moveToPosition(0)) {
                msg = SaleDB.getSaleMaster(cursor);
            }
        }
        cursor.close();
        return msg;
    }

    //  根据 外卖单号 删除 主表
    public void deleteMasterBean(String takeoutorder) {
        // Deletes every local row with this takeout order number and runs without the instance
        // lock.
        SQLiteDatabase sqlite = getConnection();
        String sqlBean = "delete from t_sale_master where takeoutorder = ?;";
        sqlite.execSQL(sqlBean, new String[]{takeoutorder});
    }
}
