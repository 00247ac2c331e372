/*
 * Reads and writes payment records in the app_pay_record table of a server database reached
 * through ServerSqlUtil.getSQLConnection(). The insert and the two deletes each start a new thread
 * and return at once. Inserts report back through the ResultInterface callback, while deletes only
 * log their failures. Lookups run on the caller's thread: each result row becomes a JSON object
 * keyed by column label, and fastjson maps the resulting array onto BarCodePayInfoBean objects.
 * Every method opens its own connection and releases it through closeQuietly in a finally block.
 */
package com.example.bycloudrestaurant.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.BarCodePayInfoBean;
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

public class BarCodePayDB {
    /**
     * Static fields initialise in declaration order, and insert_sql reads this field when the
     * class loads, so it must stay declared above insert_sql.
     */
    private static String tableName = "app_pay_record";

    /**
     * Twelve placeholders are bound in the column order listed here, so the values array built in
     * insertIntoSQLServer must keep exactly this order and count.
     */
    final static String insert_sql = "insert into [" + tableName + "] ( [sid],[spid],[masterid],[biztype],[tableid]," +
            "[sn],[clientsn]," +
            "[tradeno]," +
            "[payway]," +
            "[subpayway],[totalamount],[netamount]) values (?,?,?,?,?,?,?,?,?,?,?,?);";

    /**
     * 存储对象列表
     *
     * @param barCodePayInfoBeans
     */
    public  synchronized void insertIntoSQLServer(final List<BarCodePayInfoBean> barCodePayInfoBeans, final ResultInterface resultInterface) {
        // The method's lock only covers starting this thread. The insert runs after the method has
        // returned, so two calls can write at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = null;
                PreparedStatement ps = null;
                try {
                    conn = ServerSqlUtil.getSQLConnection();
                    // Without a connection the caller is still told fail, and the finally block
                    // then runs with both arguments null.
                    if (conn == null) {
                        resultInterface.fail(" 结账失败！");
                        return;
                    }
                    // One prepared statement is reused for every bean, and its parameters are
                    // overwritten for each row.
                    ps = conn.prepareStatement(insert_sql);
                    for (BarCodePayInfoBean sp : barCodePayInfoBeans) {
                        Object[] ways = new Object[]{
                                sp.sid,
                                sp.spid,
                                sp.masterid,
                                sp.biztype,
                                sp.tableid,
                                sp.sn,
                                sp.clientsn,
                                sp.tradeno,
                                sp.payway,
                                sp.subpayway,
                                sp.totalamount,
                                sp.netamount,
                        };
                        // JDBC parameter indexes start at 1, and i advances on both branches, so
                        // array position k always binds to placeholder k. For example, a null
                        // tradeno (the 8th entry) still lands on parameter 8, as an empty string.
                        int i = 1;
                        for (Object v : ways) {
                            if (v != null) {
                                ps.setObject(i++, v);
                            } else {
                                // 空值以空字符串写入
                                ps.setObject(i++, "");
                            }
                        }
                        // Each bean is executed as its own statement. An SQLException on the third
                        // bean stops the loop after the first two statements have already run, and
                        // fail is reported.
                        ps.executeUpdate();
                    }
                    ps.close();
                    conn.close();
                    // success is reached only after every bean is inserted and both closes
                    // succeed. An empty list inserts nothing and still reports success.
                    resultInterface.success();
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    resultInterface.fail(" 结账失败！");
                } finally {
                    // This runs on every path, including the early return and the catch. Under
                    // JDBC, closing an already closed statement or connection has no effect, so it
                    // also follows the explicit closes above.
                    closeQuietly(ps, conn);
                }
            }
        }).start();
    }

    /**
     * 根据uniontableno、uniontableid和sid 获取一组记录
     *
     * @param uniontableno
     * @param uniontableid
     * @param storeid
     * @return
     */
    public  synchronized List<BarCodePayInfoBean> getMasterBeanInSql(String uniontableno, int uniontableid, String storeid) {
        // Each matching row is collected here as one JSONObject before the conversion to beans.
        JSONArray array = new JSONArray();
        List<BarCodePayInfoBean> barCodePayInfoBeanArrayList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                // Rows must match uniontableno, uniontableid and sid all together.
                ps = conn.prepareStatement("select  * from " + tableName + " where uniontableno = ? and uniontableid = ? and sid = ?");
                ps.setString(1, uniontableno);
                ps.setInt(2, uniontableid);
                ps.setString(3, storeid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    // ResultSetMetaData columns are numbered from 1, hence i + 1. Every column is
                    // read as a string and stored under its label, so the JSON keys equal the
                    // result column names.
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                // fastjson matches each object's keys to BarCodePayInfoBean fields and converts
                // the string values to the field types.
                barCodePayInfoBeanArrayList = JSON.parseArray(arrayStr, BarCodePayInfoBean.class);
                ps.close();
                conn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } finally {
            closeQuietly(ps, conn);
        }
        // When the connection is unavailable or the query throws, the caller gets the empty list
        // created at the top rather than null.
        return barCodePayInfoBeanArrayList;
    }

    /**
     * 通过masterid和sid查找记录
     *
     * @param masterid
     * @param storeid
     */
    public  synchronized List<BarCodePayInfoBean> getMasterBeanInSqlByMasterId(String masterid, String storeid) {
        JSONArray array = new JSONArray();
        List<BarCodePayInfoBean> barCodePayInfoBeanArrayList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                // Uses the same row-to-bean conversion as the three-argument lookup, here filtered
                // by masterid and sid.
                ps = conn.prepareStatement("select  * from " + tableName + " where masterid = ? and sid = ?");
                ps.setString(1, masterid);
                ps.setString(2, storeid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                barCodePayInfoBeanArrayList = JSON.parseArray(arrayStr, BarCodePayInfoBean.class);
                ps.close();
                conn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } finally {
            closeQuietly(ps, conn);
        }
        return barCodePayInfoBeanArrayList;
    }

    /**
     * Looks up one record by id within a store. If several rows match, only the first is returned.
     * null comes back when none match, when the connection is missing or when the query throws.
     */
    public synchronized BarCodePayInfoBean getMasterBeanInSql(String id, String storeid) {
        JSONArray array = new JSONArray();
        List<BarCodePayInfoBean> barCodePayInfoBeanArrayList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ServerSqlUtil.getSQLConnection();
            if (conn != null) {
                ps = conn.prepareStatement("select  * from " + tableName + " where id = ? and sid = ?");
                ps.setString(1, id);
                ps.setString(2, storeid);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                while (rs.next()) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < rsMetaData.getColumnCount(); i++) {
                        String columnName = rsMetaData.getColumnLabel(i + 1);
                        String value = rs.getString(columnName);
                        jsonObject.put(columnName, value);
                    }
                    array.add(jsonObject);
                }
                String arrayStr = JSON.toJSONString(array);
                barCodePayInfoBeanArrayList = JSON.parseArray(arrayStr, BarCodePayInfoBean.class);
                ps.close();
                conn.close();
                if (barCodePayInfoBeanArrayList.size() == 0) {
                    return null;
                }
                return barCodePayInfoBeanArrayList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } finally {
            closeQuietly(ps, conn);
        }
        return null;
    }

    /**
     * 根据id删除记录(谨慎使用)
     *
     * @param id
     */
    public synchronized void deleteFromSqlserverInId(final int id) {
        // Deletion runs on its own thread with no callback, so the caller never learns whether a
        // row was removed, and failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = null;
                PreparedStatement ps = null;
                try {
                    conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        // id is an int, so it is written into the SQL text as a plain number.
                        ps = conn.prepareStatement("delete from " + tableName + " where id = " + id);
                        ps.executeUpdate();
                        ps.close();
                        conn.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } finally {
                    closeQuietly(ps, conn);
                }
            }
        }).start();
    }

    /**
     * Follows the same pattern as deleteFromSqlserverInId, but removes every row that shares the
     * given masterid.
     */
    public synchronized void deleteFromSqlserverInMasterId(final int masterid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = null;
                PreparedStatement ps = null;
                try {
                    conn = ServerSqlUtil.getSQLConnection();
                    if (conn != null) {
                        ps = conn.prepareStatement("delete from " + tableName + " where masterid= " + masterid);
                        ps.executeUpdate();
                        ps.close();
                        conn.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } finally {
                    closeQuietly(ps, conn);
                }
            }
        }).start();
    }

    /**
     * Each close has its own try, so a failure closing the statement still lets the connection
     * close. Null arguments are skipped, which covers a failed getSQLConnection or
     * prepareStatement.
     */
    private static void closeQuietly(PreparedStatement ps, Connection conn) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException ignored) {
        }
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ignored) {
        }
    }
}
