/*
 * Stores the practices attached to order details in two places: a local SQLite table and a
 * matching SQL Server table reached through JDBC connections from ServerSqlUtil. Local saves go
 * through getConnection, which opens or reopens the writable database, and use a replace statement
 * that relies on the unique index. Local reads select the columns in queryColumns order and build
 * each bean with getSalePractice(Cursor). Server inserts run on a new thread and report back
 * through ResultInterface. Server reads and the server delete run on the caller's thread, and each
 * call opens and closes its own connection. Server reads turn each row into a JSON object keyed by
 * column label and let fastjson map it into SalePracticeBean.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SalePracticeDB extends SqliteDB{
    public static final int version = 2;//数据库版本
    static final String tableName = "t_sale_memo";
    /**
     * The unique index on (masterid, detailid, memoid) lets each detail of a master hold a given
     * practice once. Because saves use "replace into", saving it again for the same detail
     * replaces that row.
     */
    public static final String[] createSql = {"CREATE TABLE t_sale_memo (id integer PRIMARY KEY AUTOINCREMENT," +
            "masterid bigint NULL," +//主表id
            "detailid bigint NULL," +//明细id
            "productid bigint NULL," +//商品id
            "memoid bigint NULL," +//做法id
            "memoname VARCHAR(20) NULL," +//做法名称
            "itype bigint NULL," +//做法类型
            "price DECIMAL(10, 2));",
    "CREATE UNIQUE INDEX Index_sale_memo on t_sale_memo (masterid ASC,detailid ASC,memoid ASC);"};
    /**
     * Both local saveSalePractice overloads use this statement, and their ways arrays bind
     * masterid, detailid, productid, memoid, memoname, itype and price in this placeholder order.
     * The statement leaves id out, so SQLite deletes a conflicting row and inserts it again under
     * a new AUTOINCREMENT id rather than keeping the old one.
     */
    static final String sql = "replace into t_sale_memo (masterid,detailid,productid,memoid,memoname,itype,price) values (?,?,?,?,?,?,?);";
    /**
     * This server insert has seven placeholders including productid. The order must match the
     * ways arrays in both insertIntoSQLServer overloads.
     */
    static final String insert_sql = "insert into t_sale_memo (masterid,detailid,productid,memoid,memoname,itype,price) values (?,?,?,?,?,?,?);";
    /**
     * The order is fixed because getSalePractice(Cursor) reads columns by position 0 to 7. Adding
     * or moving a name here needs the same change there.
     */
    static final String[] queryColumns = {"id", "masterid", "detailid", "productid", "memoid"
            , "memoname", "itype", "price"};
    //获取单个做法菜对象
    public static SalePracticeBean getSalePractice(Cursor cursor){
        SalePracticeBean msg = new SalePracticeBean();
        // Reads the cursor's current row by position, following queryColumns: index 0 is id and
        // index 7 is price. The caller must already have positioned the cursor, because this
        // method never moves it.
        int i = 0;
        msg.id = cursor.getInt(i++);
        msg.masterid = cursor.getInt(i++);
        msg.detailid = cursor.getInt(i++);
        msg.productid = cursor.getInt(i++);
        msg.memoid = cursor.getInt(i++);
        msg.memoname = cursor.getString(i++);
        msg.itype = cursor.getInt(i++);
        msg.price = cursor.getDouble(i++);
        return msg;
    }

    //创建做法菜表
    public SalePracticeDB(Context context){
        super(context, tableName, tableName, createSql, version);
        Executors.newSingleThreadExecutor();
    }

    // Version 1 indexed (masterid, memoid) only. Only the index is rebuilt, so stored practices
    // are kept.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // IF EXISTS lets the drop succeed whether or not the older index is present. The index
        // name is reused, so it must be dropped before createSql[1] builds it again. If stored
        // rows already repeat a (masterid, detailid, memoid) triple, SQLite refuses to build the
        // unique index and the upgrade throws.
        db.execSQL("DROP INDEX IF EXISTS Index_sale_memo");
        db.execSQL(createSql[1]);
    }

    /**
     * Opens a writable database when the inherited db handle has not been opened yet or has been
     * closed, so every local method here works on an open handle.
     */
    @Override
    public SQLiteDatabase getConnection(){
        if(db == null){
            db = getWritableDatabase();
        }else if(!db.isOpen()){
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * 保存做法菜
     * @param salePracticeParms
     */
    public void saveSalePractice(List<SalePracticeBean> salePracticeParms){
        // Each bean is written by its own replace statement with no surrounding transaction, so an
        // exception on one bean leaves the earlier beans saved. An empty list writes nothing.
        SQLiteDatabase mDB = this.getConnection();
        for(SalePracticeBean sp : salePracticeParms){
            Object[] ways = {sp.masterid, sp.detailid, sp.productid, sp.memoid, sp.memoname, sp.itype, sp.price};
            mDB.execSQL(sql, ways);
        }
    }

    //保存数据到SqlServer
    public void insertIntoSQLServer(final List<SalePracticeBean> salePracticeBeanList, final ResultInterface resultInterface){
        // Starts a new thread on each call and returns at once. resultInterface.success or fail is
        // invoked on that background thread, so a callback that updates views must post back to
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection connection = null;
                PreparedStatement ps = null;
                try {
                    connection = ServerSqlUtil.getSQLConnection();
                    if(connection != null) {
                        ps = connection.prepareStatement(insert_sql); // 逐条插入
                        // The statement is prepared once and bound again for each bean. An empty
                        // list executes nothing and still reports success.
                        for (SalePracticeBean sp : salePracticeBeanList) {
                            Object[] ways = {sp.masterid, sp.detailid, sp.productid, sp.memoid, sp.memoname, sp.itype,
                                    sp.price};
                            // JDBC parameters are 1-based. Because index advances with every array
                            // element, the seven values land in insert_sql's placeholder order. A
                            // null value is bound as an empty string instead of SQL NULL.
                            int index = 1;
                            for (Object object : ways) {
                                if (object != null) {
                                    ps.setObject(index++, object);
                                } else {
                                    ps.setObject(index++, "");
                                }
                            }
                            ps.executeUpdate();
                        }
                        ps.close();
                        connection.close();
                        // Success is reported only after every bean has executed. A SQLException
                        // partway through reports fail, and this method does not roll back rows
                        // that already ran.
                        resultInterface.success();
                    }else {
                        // When ServerSqlUtil returns no connection, the method reports a failure
                        // instead of throwing.
                        resultInterface.fail("保存菜品失败！可能网络连接异常或输入IP地址有误！");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("保存菜品失败！");

                } finally {
                    // Runs on every path, including the no-connection and exception paths. After
                    // the explicit closes above it has nothing left to do, since closing an
                    // already closed JDBC object has no effect.
                    closeQuietly(ps, connection);
                }
            }
        }).start();
    }

    //保存数据到SqlServer
    public void insertIntoSQLServer(final SalePracticeBean sp, final ResultInterface resultInterface){
        // Follows the same flow as the list overload for a single bean: a new thread, one insert
        // with nulls bound as empty strings, then success or fail through resultInterface on that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection connection = null;
                PreparedStatement ps = null;
                try {
                    connection = ServerSqlUtil.getSQLConnection();
                    if(connection != null) {
                        ps = connection.prepareStatement(insert_sql);

                            Object[] ways = {sp.masterid, sp.detailid, sp.productid, sp.memoid, sp.memoname, sp.itype,
                                    sp.price};
                            int index = 1;
                            for (Object object : ways) {
                                if (object != null) {
                                    ps.setObject(index++, object);
                                } else {
                                    ps.setObject(index++, "");
                                }
                            }
                            ps.executeUpdate();

                        ps.close();
                        connection.close();
                        resultInterface.success();
                    }else {
                        resultInterface.fail("保存菜品失败！可能网络连接异常或输入IP地址有误！");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail("保存菜品失败！");

                } finally {
                    closeQuietly(ps, connection);
                }
            }
        }).start();
    }

    /**
     * 从SqlServer中获取数据
     * @param masterid
     * @param detailid
     * @return
     */
    public ArrayList<SalePracticeBean> getAllSalePracticeFromSql(String masterid, String detailid){
        // Runs synchronously on the caller's thread. The list stays empty when there is no
        // connection or a SQLException occurs, so an empty result looks the same as having no
        // matching rows.
        ArrayList<SalePracticeBean> salePracticeBeens = new ArrayList<>();
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            ResultSetMetaData rsMetaData;
            JSONObject jsonObject;
            JSONArray array = new JSONArray();

            connection = ServerSqlUtil.getSQLConnection();
            if (connection != null) {
                String sql = "select * from t_sale_memo where masterid = ? and detailid = ?";
                ps = connection.prepareStatement(sql);
                ps.setString(1, masterid);
                ps.setString(2, detailid);
                ResultSet rs = ps.executeQuery();
                rsMetaData = rs.getMetaData();

                //遍历结果行
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    //遍历表中的列
                    for(int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        // JDBC column indexes start at 1, hence i+1. Each row becomes a JSON
                        // object that maps each column label to its value read as a string, such
                        // as masterid mapped to "5".
                        String key = rsMetaData.getColumnLabel(i+1);
                        String values = rs.getString(key);
                        jsonObject.put(key, values);
                    }
                    array.add(jsonObject);
                }
                String jsonStr = JSON.toJSONString(array);
                //把json转成bean
                salePracticeBeens = new ArrayList<>(JSON.parseArray(jsonStr, SalePracticeBean.class));
                ps.close();
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } finally {
            closeQuietly(ps, connection);
        }

        return salePracticeBeens;
    }

    /**
     * 从SqlServer中获取数据
     * @param masterid
     * @return
     */
    public ArrayList<SalePracticeBean> getAllSalePracticeFromSql(String masterid){
        // Works like the two-argument version but returns every server row of the master, across
        // all of its details.
        ArrayList<SalePracticeBean> salePracticeBeens = new ArrayList<>();
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            ResultSetMetaData rsMetaData;
            JSONObject jsonObject;
            JSONArray array = new JSONArray();

            connection = ServerSqlUtil.getSQLConnection();
            if (connection != null) {
                String sql = "select * from t_sale_memo where masterid = ?";
                ps = connection.prepareStatement(sql);
                ps.setString(1, masterid);
                ResultSet rs = ps.executeQuery();
                rsMetaData = rs.getMetaData();

                //遍历结果行
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    //遍历表中的列
                    for(int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String key = rsMetaData.getColumnLabel(i+1);
                        String values = rs.getString(key);
                        jsonObject.put(key, values);
                    }
                    array.add(jsonObject);
                }
                String jsonStr = JSON.toJSONString(array);
                //把json转成bean
                salePracticeBeens = new ArrayList<>(JSON.parseArray(jsonStr, SalePracticeBean.class));
                ps.close();
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } finally {
            closeQuietly(ps, connection);
        }

        return salePracticeBeens;
    }

    /**
     * 从SqlServer中获取指定商品的做法
     * @param masterid
     * @param productid
     * @return
     */
    public ArrayList<SalePracticeBean> getGoodsPracticeFromSql(String masterid, String productid){
        // Returns the server rows of one master that carry the given productid, using the same
        // conversion from row to JSON to bean.
        ArrayList<SalePracticeBean> salePracticeBeens = new ArrayList<>();
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            ResultSetMetaData rsMetaData;
            JSONObject jsonObject;
            JSONArray array = new JSONArray();

            connection = ServerSqlUtil.getSQLConnection();
            if (connection != null) {
                // This filters on productid, which insertIntoSQLServer sets.
                String sql = "select * from t_sale_memo where masterid = ? and productid = ?";
                ps = connection.prepareStatement(sql);
                ps.setString(1, masterid);
                ps.setString(2, productid);
                ResultSet rs = ps.executeQuery();
                rsMetaData = rs.getMetaData();

                //遍历结果行
                while (rs.next()) {
                    jsonObject = new JSONObject();
                    //遍历表中的列
                    for(int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String key = rsMetaData.getColumnLabel(i+1);
                        String values = rs.getString(key);
                        jsonObject.put(key, values);
                    }
                    array.add(jsonObject);
                }
                String jsonStr = JSON.toJSONString(array);
                //把json转成bean
                salePracticeBeens = new ArrayList<>(JSON.parseArray(jsonStr, SalePracticeBean.class));
                ps.close();
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } finally {
            closeQuietly(ps, connection);
        }

        return salePracticeBeens;
    }

    //删除SqlServer中指定主表id的数据
    public void deleteFromSqlserverInId(int masterid){
        try {
            Connection connection = ServerSqlUtil.getSQLConnection();
            if (connection != null) {
                // The int masterid is written straight into the SQL text, so 42 gives "delete from
                // t_sale_memo where masterid = 42". A missing connection does nothing, and a
                // SQLException is only logged, so the caller cannot tell whether the delete
                // happened.
                String sql = "delete from t_sale_memo where masterid = " + masterid;
                PreparedStatement ps = connection.prepareStatement(sql);
                ps.executeUpdate();
                ps.close();
                connection.close();
            }

        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
    }

    /**
     * 保存单个做法
     *
     */

    public void saveSalePractice(SalePracticeBean salePracticeBean){
        SQLiteDatabase mDB = this.getConnection();
        // Writes one bean with the same replace statement. A bean that repeats the masterid,
        // detailid and memoid of a stored row replaces that row.
        Object[] ways ={salePracticeBean.masterid
                , salePracticeBean.detailid, salePracticeBean.productid, salePracticeBean.memoid
                , salePracticeBean.memoname, salePracticeBean.itype, salePracticeBean.price};
        mDB.execSQL(sql, ways);

    }

    /**
     * 从表中获取全部做法菜
     * @param masterid  主表ID
     */
    public ArrayList<SalePracticeBean> getAllSalePractice(String masterid){
        // Reads only the local table. The loop moves to each position from 0 to count-1, and the
        // static getSalePractice(Cursor) converts each row; that overload is chosen because the
        // argument is a Cursor.
        SQLiteDatabase mDB = this.getConnection();
        ArrayList<SalePracticeBean> salePracList = new ArrayList<>();
        String where = "masterid = ?";
        String[] parmss = new String[] {masterid};
        Cursor cursor = mDB.query(tableName, queryColumns, where, parmss, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i < count;i++) {
            if(cursor.moveToPosition(i)) {
                SalePracticeBean msg =  getSalePractice(cursor);
                salePracList.add(msg);
            }
        }
        cursor.close();
        return salePracList;
    }

    /**
     * 从表中获取指定明细的做法菜
     * @param detailid
     */
    public ArrayList<SalePracticeBean> getSalePractice(String detailid){
        SQLiteDatabase mDB = this.getConnection();
        ArrayList<SalePracticeBean> salePracList = new ArrayList<>();
        // Filters on detailid alone, so rows with this detail id under different masters all come
        // back.
        String where = "detailid = ? ";
        String[] parmss = new String[] {detailid};
        Cursor cursor = mDB.query(tableName, queryColumns, where, parmss, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i < count;i++) {
            if(cursor.moveToPosition(i)) {
                SalePracticeBean msg =  getSalePractice(cursor);
                salePracList.add(msg);
            }
        }
        cursor.close();
        return salePracList;
    }

    /**
     * 从表中获取指定菜品的全部做法
     * @param masterid;detailid;void
     */
    public ArrayList<SalePracticeBean> getAllSalePractice(String masterid, String detailid){
        SQLiteDatabase mDB = this.getConnection();
        ArrayList<SalePracticeBean> salePracList = new ArrayList<>();
        // Both conditions must match. Because of the unique index, each non-null memoid appears at
        // most once in the result.
        String where = "masterid = ? and detailid = ? ";
        String[] parmss = new String[] {masterid, detailid};
        Cursor cursor = mDB.query(tableName, queryColumns, where, parmss, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i < count;i++) {
            if(cursor.moveToPosition(i)) {
                SalePracticeBean msg =  getSalePractice(cursor);
                salePracList.add(msg);
            }
        }
        cursor.close();
        return salePracList;
    }

    /**
     * 从表中获取指定商品的全部做法
     * @param masterid;productid;void
     */
    public ArrayList<SalePracticeBean> getGoodsPractice(String masterid, String productid){
        SQLiteDatabase mDB = this.getConnection();
        ArrayList<SalePracticeBean> salePracList = new ArrayList<>();
        // productid is not part of the unique index, so one product can return several rows, for
        // example the same practice saved on two details under the same master.
        String where = "masterid = ? and productid = ? ";
        String[] parmss = new String[] {masterid, productid};
        Cursor cursor = mDB.query(tableName, queryColumns, where, parmss, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i < count;i++) {
            if(cursor.moveToPosition(i)) {
                SalePracticeBean msg =  getSalePractice(cursor);
                salePracList.add(msg);
            }
        }
        cursor.close();
        return salePracList;
    }

    public void delete(String masterid){
        SQLiteDatabase mDB = this.getConnection();
        // Removes every local practice of the master, with masterid bound as a parameter. Server
        // rows are left alone; deleteFromSqlserverInId removes those separately.
        String sql_del = "delete from t_sale_memo where masterid = ?";
        mDB.execSQL(sql_del, new Object[]{masterid});
    }

    //关闭SqlServer语句和连接
    private static void closeQuietly(PreparedStatement ps, Connection connection){
        // Each close sits in its own try, so a failure closing the statement still lets the
        // connection close. Errors are swallowed because this runs in finally, where a throw would
        // hide the original outcome.
        try {
            if (ps != null) ps.close();
        } catch (SQLException ignored) {
        }
        try {
            if (connection != null) connection.close();
        } catch (SQLException ignored) {
        }
    }
}
