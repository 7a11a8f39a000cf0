package com.ibm.mediator.connector;

import com.ibm.ereg.logger.AbstractLogger;
import com.ibm.ereg.logger.LogLevel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One JDBC connection to the database named by a DB2ConnectData. SQL runs with optional parameter
 * values for its placeholders.
 */
public class TheEregConnector {

	private AbstractLogger log;
	private Connection con = null;
	private SQLException sqlWarning = null;

	/**
	 * Loads the driver class and connects to URL + IPAddress + ":" + Port + "/" + Database.
	 */
	@SuppressWarnings("deprecation")
	public TheEregConnector(AbstractLogger log, DB2ConnectData db2Con) throws IllegalAccessException, InstantiationException, ClassNotFoundException, SQLException {
		this.log = log;
		Class.forName(db2Con.getClassName()).newInstance();
		String url = db2Con.getURL() + db2Con.getIPAddress() + ":" + db2Con.getPort() + "/" + db2Con.getDB2Database();
		con = DriverManager.getConnection(url, db2Con.getUserid(), db2Con.getPassword());
	}

	/**
	 * @return the rows, or null if the query failed (the error is logged)
	 */
	public ResultSet excuteQuery(String sql, Object... values) {
		try {
			return prepare(sql, values).executeQuery();
		} catch (SQLException e) {
			log.logActionLevel(LogLevel.SEVERE, "Error while excute query " + sql + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the number of rows changed, or -1 if the statement failed (see getSqlWarning)
	 */
	public int executeUpdate(String sql, Object... values) {
		try {
			return prepare(sql, values).executeUpdate();
		} catch (SQLException e) {
			sqlWarning = e;
			log.logActionLevel(LogLevel.SEVERE, "Error while excute update " + sql + ": " + e.getMessage());
			return -1;
		}
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	/**
	 * @return the error of the last failed executeUpdate, or null
	 */
	public SQLException getSqlWarning() {
		return sqlWarning;
	}

	/**
	 * Releases the connection; later calls do nothing. The flag of the callers changes nothing here.
	 */
	public void close(boolean bFinal) {
		if (con == null) return;
		try {
			con.close();
		} catch (SQLException e) {
			log.logActionLevel(LogLevel.WARNING, "Error while closing the connection: " + e.getMessage());
		}
		con = null;
	}
}
