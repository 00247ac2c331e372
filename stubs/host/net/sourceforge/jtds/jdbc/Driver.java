/*
 * Stands in for the jTDS JDBC driver (net.sourceforge.jtds.jdbc.Driver) that the app loads to reach
 * the store's MS SQL Server: a jdbc:jtds:sqlserver://host[:port]/db[;props] URL is handed on to the
 * H2 TCP server at host:port (see com.example.standin.SqlServerStandIn), database mem:db in
 * MSSQLServer mode. jTDS-only URL properties are dropped, and so is the password: the stand-in
 * knows the login (sa) but not the store's password.
 */
package net.sourceforge.jtds.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {

	static final String PREFIX = "jdbc:jtds:sqlserver://";
	static final String H2_SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String rest = url.substring(PREFIX.length());
		int semi = rest.indexOf(';');
		if (semi >= 0) {
			rest = rest.substring(0, semi);
		}
		int slash = rest.indexOf('/');
		String server = slash < 0 ? rest : rest.substring(0, slash);
		String db = slash < 0 ? "master" : rest.substring(slash + 1);
		if (server.indexOf(':') < 0) {
			server += ":1433";
		}
		Properties h2 = new Properties();
		h2.setProperty("user", info.getProperty("user", ""));
		h2.setProperty("password", "");
		return new org.h2.Driver().connect("jdbc:h2:tcp://" + server + "/mem:" + db + H2_SETTINGS, h2);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 3;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
