package com.example.bycloudrestaurant.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-row reads on a JDBC connection; the connection is left open for the caller.
 */
public class DbUtil {

	/**
	 * First column of the first row, 0 when there is no row.
	 */
	public static int getInt(Connection conn, String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			st.close();
		}
	}

	/**
	 * First row keyed by lower-cased column label; empty when there is no row.
	 */
	public static Map<String, Object> getMap(Connection conn, String sql) throws SQLException {
		Map<String, Object> map = new HashMap<String, Object>();
		Statement st = conn.createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			if (rs.next()) {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					map.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
				}
			}
		} finally {
			st.close();
		}
		return map;
	}
}
