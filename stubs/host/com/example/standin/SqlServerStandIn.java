/*
 * Stands in for the store's MS SQL Server that the app uses in table-service mode (database
 * bycloudcy, login sa): an H2 TCP server in MSSQLServer mode on this machine, holding the schema
 * /sqlserver/bycloudcy.sql from the class path. The app reaches it through the jTDS stand-in
 * (net.sourceforge.jtds.jdbc.Driver) with LOCAL_CONNECT_IP=127.0.0.1 and LOCAL_CONNECT_PORT=port().
 * H2 refuses connections from other hosts. rows() and update() give the tests what the server holds.
 * Alone: java com.example.standin.SqlServerStandIn [port]
 */
package com.example.standin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.Server;

public class SqlServerStandIn {

	private final Server server;
	private final Connection db;

	/** On a free port. */
	public SqlServerStandIn() throws SQLException {
		this(0);
	}

	public SqlServerStandIn(int port) throws SQLException {
		// H2 names its URL by this address; unset, it looks up the machine's host name, which the hosts file lacks
		System.setProperty("h2.bindAddress", "127.0.0.1");
		server = Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
		// Kept open so the in-memory database lives until stop().
		db = DriverManager.getConnection("jdbc:h2:mem:bycloudcy;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", "sa", "");
		db.createStatement().execute("runscript from 'classpath:/sqlserver/bycloudcy.sql'");
	}

	public int port() {
		return server.getPort();
	}

	/** Rows of a query, column names in lower case. */
	public List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			List<Map<String, Object>> l = new ArrayList<>();
			while (rs.next()) {
				Map<String, Object> m = new LinkedHashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) m.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
				l.add(m);
			}
			return l;
		}
	}

	/** Runs an insert, update or delete; the rows it touched. */
	public int update(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args)) {
			return ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(String sql, Object... args) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
		return ps;
	}

	public void stop() throws SQLException {
		db.createStatement().execute("shutdown");
		server.stop();
	}

	public static void main(String[] args) throws SQLException {
		SqlServerStandIn standIn = new SqlServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("SQL Server stand-in (database bycloudcy) on 127.0.0.1:" + standIn.port());
	}
}
