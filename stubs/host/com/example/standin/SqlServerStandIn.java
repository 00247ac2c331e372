/*
 * Stands in for the store's MS SQL Server that the app uses in table-service mode (database
 * bycloudcy, login sa): an H2 TCP server in MSSQLServer mode on this machine, holding the schema
 * /sqlserver/bycloudcy.sql from the class path. The app reaches it through the jTDS stand-in
 * (net.sourceforge.jtds.jdbc.Driver) with LOCAL_CONNECT_IP=127.0.0.1 and LOCAL_CONNECT_PORT=port().
 * H2 refuses connections from other hosts. Alone: java com.example.standin.SqlServerStandIn [port]
 */
package com.example.standin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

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

	public void stop() throws SQLException {
		db.createStatement().execute("shutdown");
		server.stop();
	}

	public static void main(String[] args) throws SQLException {
		SqlServerStandIn standIn = new SqlServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("SQL Server stand-in (database bycloudcy) on 127.0.0.1:" + standIn.port());
	}
}
