/*
 * Holds product warning quantities per store both in a local t_product_warn table and on a remote
 * database reached over JDBC connections from ServerSqlUtil. getWarnProductFromSql fetches remote
 * rows synchronously. Beans can be stored locally with saveWarnProduct or saveWarnProducts and
 * read back with getWarnProduct. updateWarnProductsFromSql pushes changed beans back on a
 * background thread. Local inserts carry each bean's id, which is the key the remote update
 * statement matches on.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 产品设置DB
 */

public class WarnProductDb extends SqliteDB{
    public final static int version = 1;//数据库版本
    static final String tableName = "t_product_warn";
    public static final String[] createSql = new String[] {
            "CREATE TABLE [t_product_warn] ([id] [int] IDENTITY (1, 1) NOT NULL ,[sid] [int] NULL ,[spid] [int] NULL ,[productid] [int] NULL ,[specid] [int] NULL ,[warnqty] [decimal](10, 2) NULL ,[saleqty] [decimal](10, 2) NULL ,[updateid] [int] NULL ,[updatetime] [datetime] NULL)"
    };
    /**
     * Order must match the positional reads in getWarnProduct.
     */
    static final String[] queryColumns= {"id","sid","spid","productid","specid","warnqty","saleqty","updateid","updatetime"};

    static final String insert_sql = "insert into [t_product_warn] ( [sid],[spid],[productid],[specid],[warnqty],[saleqty],[updateid],[updatetime]) values (?,?,?,?,?,?,?,?);";
    /**
     * Placeholders end with id for the WHERE clause; updateWarnProductsFromSql binds its values in
     * exactly this order.
     */
    static final String update_sql = "update [t_product_warn] set [sid]=?,[spid]=?,[productid]=?,[specid]=?,[warnqty]=?,[saleqty]=?,[updateid]=?,[updatetime]=? where id = ?";

    public WarnProductDb(Context ctx) {
        super(ctx, tableName, tableName, createSql,version);
    }

    /**
     * Index-based reads that depend on the queryColumns order.
     */
    private static WarnProductBean getWarnProduct(Cursor cursor) {
        WarnProductBean msg = new WarnProductBean();
        int column = 0;
        msg.id = cursor.getInt(column++);
        msg.sid = cursor.getInt(column++);
        msg.spid = cursor.getInt(column++);
        msg.productid = cursor.getInt(column++);
        msg.specid = cursor.getInt(column++);
        msg.warnqty = cursor.getDouble(column++);
        msg.saleqty = cursor.getDouble(column++);
        msg.updateid = cursor.getInt(column++);
        msg.updatetime = cursor.getString(column++);
        return msg;
    }

    /**
     * Each close is tried on its own and its SQLException is only printed, so a failing statement
     * close still lets the connection close; null arguments are skipped.
     */
    private static void closeQuietly(PreparedStatement ps, Connection conn) {
        if (ps != null) {
            try { ps.close(); } catch (SQLException e) { e.printStackTrace(); }
        }
        if (conn != null) {
            try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
        }
    }

    public  void saveWarnProduct(WarnProductBean sp) {
        SQLiteDatabase sqlite= getConnection();
        // id is inserted from the bean, so local rows keep the ids they were given elsewhere, such
        // as by getWarnProductFromSql.
        String sql_dish="insert into t_product_warn (id,sid,spid,productid,specid,warnqty,saleqty,updateid,updatetime) values (?,?,?,?,?,?,?,?,?);";
        Object[] ways = new Object[]{sp.id,sp.sid, sp.spid, sp.productid,sp.specid,sp.warnqty,sp.saleqty,sp.updateid,sp.updatetime};
        sqlite.execSQL(sql_dish, ways);
    }

    public void saveWarnProducts(ArrayList<WarnProductBean> sps){
        SQLiteDatabase sqlite= getConnection();
        String sql_dish="insert into t_product_warn (id,sid,spid,productid,specid,warnqty,saleqty,updateid,updatetime) values (?,?,?,?,?,?,?,?,?);";
        // Each bean is a separate execSQL call and this method opens no transaction, so a failure
        // partway leaves the earlier rows inserted.
        for (WarnProductBean sp:sps){
            Object[] ways = new Object[]{sp.id,sp.sid, sp.spid, sp.productid,sp.specid,sp.warnqty,sp.saleqty,sp.updateid,sp.updatetime};
            sqlite.execSQL(sql_dish, ways);
        }
    }

    /**
     * 远程获取产品数据
     * @param sid 门店id
     * @param spid 总店id
     * @return 产品设置数据数组
     */
    public ArrayList<WarnProductBean> getWarnProductFromSql(String sid, String spid){
        // Starts empty and is replaced only after every row is parsed, so a null connection or a
        // SQLException returns an empty list.
        ArrayList<WarnProductBean> warnProductBeans = new ArrayList<>();

        Connection conn = null;
        PreparedStatement ps = null;
        try {
            JSONArray array = new JSONArray();
            conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                ps = conn.prepareStatement("select * from t_product_warn where sid = ? and spid = ?");
                ps.setString(1, sid);
                ps.setString(2, spid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();

                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    // Every column is read as a string under its label. fastjson then maps the
                    // labels to WarnProductBean fields by name and converts the strings, so a
                    // warnqty of "5.00" becomes 5.0.
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                warnProductBeans = new ArrayList<>(JSON.parseArray(arrayStr, WarnProductBean.class));

            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        } finally {
            closeQuietly(ps, conn);
        }
        return warnProductBeans;
    }

    /**
     * 更新远程产品数据表
     * @param warnProductBeans 产品数据数组
     */
    public void updateWarnProductsFromSql(final ArrayList<WarnProductBean> warnProductBeans){
        // The call returns at once and the updates run on a new thread, so the caller gets no
        // result or error. The list must not be changed while that thread iterates it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = null;
                PreparedStatement ps = null;
                try{
                    // If getSQLConnection returns null, prepareStatement throws a
                    // NullPointerException, which the second catch logs.
                    conn = ServerSqlUtil.getSQLConnection();
                    ps = conn.prepareStatement(update_sql);
                    for (WarnProductBean sp:warnProductBeans){
                        Object[]ways = new Object[]{sp.sid,sp.spid,sp.productid,sp.specid,sp.warnqty
                                ,sp.saleqty,sp.updateid,sp.updatetime,sp.id};
                        // Positions restart at 1 for each bean on the one reused prepared
                        // statement. A null value is bound as an empty string rather than SQL
                        // NULL.
                        int position =1;
                        for (Object o : ways){
                            if (o != null){
                                ps.setObject(position++,o);
                            }else{
                                ps.setObject(position++,"");
                            }
                        }
                        // Each bean is updated separately. An exception stops the loop, and
                        // updates already executed are not undone here.
                        ps.executeUpdate();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: "+e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }catch (NullPointerException e){
                    e.printStackTrace();
                    LogUtils.i("报错: "+e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                } finally {
                    closeQuietly(ps, conn);
                }
            }
        }).start();
    }

    public ArrayList<WarnProductBean>getWarnProduct(String sid, String spid) {

        ArrayList<WarnProductBean> data = new ArrayList<WarnProductBean>();
        SQLiteDatabase sqlite= getConnection();
        // Local rows matching both sid and spid, in no set order; each one passes through
        // getWarnProduct(Cursor).
        Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and spid=?", new String[]{sid,spid},null,null,null);
        WarnProductBean msg;
        int count = cursor.getCount();
        if(count>0) {
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    msg = getWarnProduct(cursor);
                    data.add(msg);
                }
            }
        }
        cursor.close();
        return data;
    }
}
