/*
 * Opens JDBC connections to a SQL Server database through the jTDS driver, logging failures and
 * returning null instead of throwing. The no-argument getSQLConnection reads the host and port
 * from SharedPreferences and hands them to getSQLConnecttionFixUserPsw, which connects to the
 * bycloudcy database with fixed credentials. Callers must check the returned Connection for null.
 */
package com.example.bycloudrestaurant.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ServerSqlUtil {

    /**
     * Builds a URL on the fixed port 1433 with the given database name; a driver-loading or SQL
     * failure is logged and leaves con null.
     */
    private static Connection getSQLConnection(String ip, String user,
                                               String pwd, String db) {
        Connection con = null;
        try {
            // Loading the driver class registers jTDS with DriverManager so the jtds URL scheme is
            // recognised.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            con = DriverManager.getConnection("jdbc:jtds:sqlserver://"
                            + ip + ":1433/" + db + ";charset=utf8",
                    user, pwd);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return con;
    }

    public static Connection getSQLConnecttionFixUserPsw(String ip,
                                                         String port) {
        Connection con = null;
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            con = DriverManager.getConnection("jdbc:jtds:sqlserver://" + ip + ":" + port
                            + "/bycloudcy;useunicode=true;characterEncoding=UTF-8",
                    "sa", "YOUR_DB_PASSWORD");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return con;
    }

    public static Connection getSQLConnection() {
        // Both values default to "1" when nothing is stored, and the port string goes into the URL
        // unchecked.
        String ip = SharedPreferencesUtil.getString(
                "LOCAL_CONNECT_IP", "1");
        String port = SharedPreferencesUtil.getString(
                "LOCAL_CONNECT_PORT", "1");
        return ServerSqlUtil.getSQLConnecttionFixUserPsw(ip, port);
    }

}
