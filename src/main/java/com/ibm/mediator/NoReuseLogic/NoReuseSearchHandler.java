/*
 * Searches a fixed no-reuse table for a term across the full name, internet address and field
 * value columns, returning the hits as sorted, formatted text lines. The constructor keeps a
 * logger and connection data, and getIdsInUse passes both to a NoReuseDB2Connector. main builds
 * that connection data from a properties file and a stored password, then runs one sample search.
 */
package com.ibm.mediator.NoReuseLogic;

import com.ibm.ereg.logger.AbstractLogger;
import com.ibm.ereg.logger.FileLoger;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.mediator.connector.TheEregConnector;
import com.ibm.notes.secure.PasswordHandler;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.TreeSet;

public class NoReuseSearchHandler {

	/**
	 * S_VAL is a placeholder. String.replace swaps every occurrence, so the same search value is
	 * applied to all three columns.
	 */
	private final String SQL_LIKE = "SELECT * FROM NOREUSE." + "\"" + "NOTES_NOREUSE_SEARCH" + "\"" + " WHERE FULLNAME LIKE 'S_VAL' OR INTERNETADDRESS LIKE 'S_VAL'OR FIELDVAL LIKE 'S_VAL'";
	private final String SQL_EQUAL = "SELECT * FROM NOREUSE." + "\"" + "NOTES_NOREUSE_SEARCH" + "\"" + " WHERE FULLNAME = 'S_VAL' OR INTERNETADDRESS = 'S_VAL'OR FIELDVAL = 'S_VAL'";

	private AbstractLogger log;
	private DB2ConnectData con = null;

	public NoReuseSearchHandler(AbstractLogger log, DB2ConnectData db2Con){
		this.log = log;
		this.con = db2Con;
	}

	public static void main(String[] args) {

		// Connection settings come from DB2properties.txt in the working directory and the
		// password from PasswordHandler. An IOException while reading is only printed.
		DB2ConnectData con = null;
		PasswordHandler ph = new PasswordHandler();
		Properties propDb2 = new Properties(); 
		try (Reader fReader = new FileReader("DB2properties.txt")) {
			propDb2.load(fReader);
			con = new DB2ConnectData();
			con.setClass(propDb2.getProperty("Class"));
			con.setDB2Database(propDb2.getProperty("Database"));
			con.setdb2Lookup(propDb2.getProperty("Lookupview"));
			con.setdb2Lookup_PSC(propDb2.getProperty("SerialLookupView"));
			con.setURL(propDb2.getProperty("URL"));
			con.setLogLevel(Byte.parseByte(propDb2.getProperty("LogLevel")));
			con.setIPAddress(propDb2.getProperty("IPAddressProd"));
			con.setUserid(propDb2.getProperty("UserIdProd"));
			String passwd = ph.getPw("DB2");
			con.setPassword(passwd);
			con.setPort(Integer.parseInt(propDb2.getProperty("PortProd")));
			FileLoger flog = new FileLoger("c:/ereg/temp/" + "NoReuseSearchHandler" , "txt"); 
			NoReuseSearchHandler nrSh = new NoReuseSearchHandler(flog,con);


			TreeSet<String> tres = nrSh.getIdsInUse("AB0C1234@*");
			if (!tres.isEmpty()){
				String[] sRes = tres.toArray(new String[tres.size()]);
				for (String s : sRes){
					System.out.println(s);
				} 
			} else {
				System.out.println("Nothing found");
			}


		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public TreeSet<String> getIdsInUse(String stSearch) {
		String sql = null;
		String stVal = null;
		TreeSet<String> res = new TreeSet<String>();
		// A '*' anywhere selects the LIKE template with '*' mapped to '%'; otherwise the search
		// uses exact matches. In both cases the value is lowercased and apostrophes are doubled.
		if (stSearch.indexOf("*") >= 0){
			// If the user put a * we use like
			stVal = stSearch.replaceAll("\\*", "%").toLowerCase();
			sql = SQL_LIKE.replace("S_VAL", stVal.replace("'", "''"));
		}
		else{
			stVal = stSearch.toLowerCase();
			sql =SQL_EQUAL.replace("S_VAL", stVal.replace("'", "''"));
		}

		NoReuseDB2Connector ndb2con = new NoReuseDB2Connector(this.log, con); 
		System.out.println(sql);
		try {
			ndb2con.connect();
			TheEregConnector eregCon = ndb2con.getEregCon(); 
			ResultSet rs = eregCon.excuteQuery(sql);
			// Errors are not thrown but added to the result as lines starting with "Error:", so
			// callers see them mixed in with real hits.
			if (rs == null){
				res.add("Error: query failed " + sql);
				return res;
			}
			try {
				while (rs.next()) {
					// Each hit becomes one line built from columns 3, 4, 9 and 7. The TreeSet
					// sorts these lines and merges identical ones.
					res.add(rs.getString(3) + "---->" + rs.getString(4) + "," + rs.getString(9) + " source:" + rs.getString(7));
				}
			} catch (SQLException e) {
				res.add("Error: " + e.getMessage());
				e.printStackTrace();
			}
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			res.add("Error: " + e1.getMessage());
		} catch (InstantiationException e1) {
			e1.printStackTrace();
			res.add("Error: " + e1.getMessage());
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			res.add("Error: " + e1.getMessage());
		} catch (SQLException e1) {
			e1.printStackTrace();
			res.add("Error: " + e1.getMessage());
		} finally {
			// Closes the connection on every path, including the early return for a null result
			// set.
			if (ndb2con.getEregCon() != null) ndb2con.getEregCon().close(true);
		}

		return res;
	}
}
