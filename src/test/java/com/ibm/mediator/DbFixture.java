package com.ibm.mediator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.mediator.NoReuseLogic.NoReuseServer;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.mediator.connector.TheEregConnector;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Inserts the rows of fixture.sql before a test class and removes them after it. Each test class
 * runs in a JVM of its own, so the country singleton loads these rows.
 */
public abstract class DbFixture {

	protected static DB2ConnectData db2;
	protected static FileLoger flog;
	private static String[] fixture;

	@BeforeAll
	static void insertFixture() throws Exception {
		db2 = NoReuseServer.readDB2ConnectData("DB2properties.txt");
		flog = new FileLoger("target/test-logs/tests", "txt");
		fixture = new String(Files.readAllBytes(Paths.get("src/test/resources/fixture.sql"))).split("-- cleanup");
		update(fixture[1]);
		update(fixture[0]);
	}

	@AfterAll
	static void removeFixture() throws Exception {
		update(fixture[1]);
	}

	protected static void update(String statements) throws Exception {
		TheEregConnector con = new TheEregConnector(flog, db2);
		for (String sql : statements.split(";")) {
			if (!sql.isBlank()) assertTrue(con.executeUpdate(sql) >= 0, sql);
		}
		con.close(true);
	}

	/** @return the first column of the first row, or null if there is none */
	protected static String firstValue(String sql, Object... values) throws Exception {
		TheEregConnector con = new TheEregConnector(flog, db2);
		ResultSet rs = con.excuteQuery(sql, values);
		String ret = rs.next() ? rs.getString(1) : null;
		con.close(true);
		return ret;
	}

	/** @return the number of open connections to the database, besides the one asking */
	protected static int openConnections() throws Exception {
		return Integer.parseInt(firstValue("SELECT count(*) FROM pg_stat_activity WHERE datname = current_database() AND pid <> pg_backend_pid()"));
	}

	protected interface Run {
		void run() throws Exception;
	}

	/** @return what the run printed to System.out */
	protected static String printed(Run run) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}
}
