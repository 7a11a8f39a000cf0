/*
 * Loads the country rows of the NOREUSE_CONFIG table once into in-memory lookups and answers
 * country name and code queries from them. getInstance builds the single static instance through
 * the private constructor. The constructor queries DB2 through TheEregConnector and fills four
 * maps and a set keyed in lowercase. getCountry and getCountryCode then read only those
 * collections. main reads DB2 settings from a properties file and runs three lookups.
 */
package com.ibm.mediator.NoReuseData;

import com.ibm.ereg.logger.AbstractLogger;
import com.ibm.ereg.logger.FileLoger;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.mediator.connector.TheEregConnector;
import com.ibm.notes.secure.PasswordHandler;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

public class NoReuseCountryDataSingleton implements Serializable {
	private static final long serialVersionUID = 1L;

	
	/**
	 * Shared by every getInstance call, and replaced while loaded is still false.
	 */
	private static NoReuseCountryDataSingleton nrcd = null; 

	
	private HashMap<String,String> PscCodeCountryName = new HashMap<String,String>();
	private HashMap<String,String> CcCodeCountryName = new HashMap<String,String>();
	private HashMap<String,String> PScCodeCountryCode = new HashMap<String,String>();
	private HashMap<String,String> CountryCountryCode = new HashMap<String,String>();
	private HashSet<String> Countries = new HashSet<String>();
	/**
	 * True once the query returned a result set, even one with no rows; it stays false when the
	 * connector returned null.
	 */
	private boolean loaded = false;
	
	private final String SQL = "SELECT * FROM NOREUSE.\"NOREUSE_CONFIG\" WHERE CONF_TYPE = 'CTRY'";

	public static void main(String[] argv){
		
		DB2ConnectData dbcon = null;
		String passwd = null;
		String stResult = null;

		FileLoger flog = new FileLoger("c:/temp.log", "txt");
		
	// The reader is closed on leaving the block, and a missing or unreadable file ends main before
	// any lookup.
	try (Reader fReader = new FileReader("DB2properties.txt")) {
		 PasswordHandler ph = new PasswordHandler();
		  Properties propDb2 = new Properties();
		  propDb2.load(fReader);
		  dbcon = new DB2ConnectData();
		  dbcon.setClass(propDb2.getProperty("Class"));
		  dbcon.setDB2Database(propDb2.getProperty("Database"));
		  dbcon.setdb2Lookup(propDb2.getProperty("Lookupview"));
		  dbcon.setdb2Lookup_PSC(propDb2.getProperty("SerialLookupView"));
		  dbcon.setURL(propDb2.getProperty("URL"));
		  // Byte.parseByte and Integer.parseInt throw NumberFormatException if these properties
		  // are missing or not numbers, and the catch clauses here do not handle that.
		  dbcon.setLogLevel(Byte.parseByte(propDb2.getProperty("LogLevel")));
		  dbcon.setIPAddress(propDb2.getProperty("IPAddressProd"));
		  dbcon.setUserid(propDb2.getProperty("UserIdProd"));
		  passwd = ph.getPw("DB2");
		  dbcon.setPassword(passwd);
		  dbcon.setPort(Integer.parseInt(propDb2.getProperty("PortProd")));
		  dbcon.setIPAddressBackup(propDb2.getProperty("IPAddressBackupProd"));
	
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
		return;
	} catch (IOException e) {
		e.printStackTrace();
		return;
	}
	NoReuseCountryDataSingleton nrcs = NoReuseCountryDataSingleton.getInstance(flog,dbcon);
	

	try {
		// If this value is read as a PSC (kind 1), its three characters are used whole, while a
		// longer value would be cut to its last three.
		String key = "897";
		NoReuseCountryData nrcd = new NoReuseCountryData(key,1,2);
		stResult = nrcs.getCountry(nrcd);
		System.out.println("PSC = "+key +" Country = "+stResult);
		
		key = "us";
		nrcd = new NoReuseCountryData(key,2,2);
		stResult = nrcs.getCountry(nrcd);
		System.out.println("CC = "+key +" Country = "+stResult);
		key = "us";
		nrcd = new NoReuseCountryData(key,3,2);
		stResult = nrcs.getCountry(nrcd);
		System.out.println("country = "+key +" Country = "+stResult);
	} catch (Exception e) {
		e.printStackTrace();
	}
}



/**
 * Columns 2, 3 and 4 hold PSC code, country code and country name; a later row with the same key
 * overwrites an earlier one. On a load error the error is logged and the instance keeps whatever
 * rows were read, possibly none; getInstance builds it again on its next call.
 */
private NoReuseCountryDataSingleton(AbstractLogger log, DB2ConnectData db2Con) {
		
		int i = 0;
		TheEregConnector connect = null;
		try {
		  connect = new TheEregConnector(log, db2Con);
		  log.logActionLevel(LogLevel.INFO,"Country Data Singleton try to execute: "+SQL);
		  System.out.println(SQL);
		 ResultSet rs = connect.excuteQuery(SQL);
		
		 // Codes are lowercased so lookups can lowercase their input. Names keep their case as
		 // values in the two name maps but are lowercased as keys and in Countries.
		 while(rs != null && rs.next()){
			 String psc = rs.getString(2).toLowerCase();
			 String cc = rs.getString(3).toLowerCase();
			 String cn = rs.getString(4);
			 PScCodeCountryCode.put(psc, cc);
			 CountryCountryCode.put(cn.toLowerCase(), cc);
			 PscCodeCountryName.put(psc,cn);
			 CcCodeCountryName.put(cc, cn);
			 Countries.add(cn.toLowerCase());
			 i++;
		 }
		 loaded = rs != null;
		 log.logActionLevel(LogLevel.INFO,"Country Data Singleton try to executed succesful"+i+" size "  );
		} catch (IllegalAccessException e) {
			log.logActionLevel(LogLevel.SEVERE,"Country Data Singleton :Illegal Access "+SQL);
			log.logActionLevel(LogLevel.SEVERE,e.getMessage());
			e.printStackTrace();
		} catch (InstantiationException e) {
			log.logActionLevel(LogLevel.SEVERE,"Country Data Singleton :InstantiationException "+SQL);
			log.logActionLevel(LogLevel.SEVERE,e.getMessage());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			log.logActionLevel(LogLevel.SEVERE,"Country Data Singleton :ClassNotFoundException "+SQL);
			log.logActionLevel(LogLevel.SEVERE,e.getMessage());
			e.printStackTrace();
		} catch (SQLException e) {
			log.logActionLevel(LogLevel.SEVERE,"Country Data SQLException :ClassNotFoundException "+SQL);
			log.logActionLevel(LogLevel.SEVERE,e.getMessage());
			e.printStackTrace();
		} finally {
			// The connection is closed on success and after every caught exception.
			if (connect != null) connect.close(true);
		}

	}
	
	/**
	 * Only the logger and connection data of the call that loads the rows are used; once the instance
	 * has loaded, later arguments are ignored.
	 */
	public static NoReuseCountryDataSingleton getInstance(AbstractLogger log, DB2ConnectData db2Con) {
		
		// A loaded instance is reused even if its query returned no rows.
		if ( nrcd == null || !nrcd.loaded) {
			nrcd = new NoReuseCountryDataSingleton( log,  db2Con);
		}
		return nrcd;
	}

	
	/**
	 * Returns the lowercased country name for the value, chosen by getKindOfCountryDefinition; a
	 * null argument, a null value, an unknown key or any other kind gives null.
	 */
	public String getCountry(NoReuseCountryData nrcd) {
		
		String stRet = null;
		String stKey = null;
		
		if (nrcd	== null) return null;
		if (nrcd.getValue() == null) return null;
		
		
		// 2: value is a country code
		if (nrcd.getKindOfCountryDefinition() == 2) {
			stKey = nrcd.getValue();
			if (stKey != null) {
				stRet = CcCodeCountryName.get(stKey.toLowerCase());
			} else {
				stRet = null;
			}
		}
			
		// 1: value ends with a PSC code
		if (nrcd.getKindOfCountryDefinition() == 1) {
			int len = nrcd.getValue().length();
			if(nrcd.getValue().length() > 3) {
				// For example "AB897" becomes "897"; values of three characters or fewer are used
				// whole.
				stKey = nrcd.getValue().substring(len - 3,len);
			} else {
				stKey = nrcd.getValue();	
			}
			stRet = PscCodeCountryName.get(stKey.toLowerCase());
		} 		
		// 3: value is a country name
		if (nrcd.getKindOfCountryDefinition() == 3) {
			stKey = nrcd.getValue().toLowerCase();
			int len = stKey.length();
			if (Countries.contains(stKey) && (len > 0)) {
				// The capitalised form is lowercased again on return, so kind 3 yields the
				// lowercased input when it is a known country.
				stRet = stKey.substring(0, 1).toUpperCase()+stKey.substring(1, len).toLowerCase();
			} else {
				stRet = null;
			}
		}

		return stRet == null ? stRet : stRet.toLowerCase();
	}
	
	/**
	 * Maps the value to its lowercase country code by the same three kinds as getCountry; nrcd,
	 * and for kinds 1 and 3 its value, must be non-null.
	 */
	public String getCountryCode(NoReuseCountryData nrcd) {
		
		String stRet = null;
		String stKey = null;			

		if (nrcd.getKindOfCountryDefinition() == 2) {
			stKey = nrcd.getValue();
			if (stKey != null) {
				stRet = CcCodeCountryName.get(stKey.toLowerCase());
			} else {
				stRet = null;
			}
			// The name map only confirms that the code is known; the result is the caller's value
			// lowercased, e.g. "US" gives "us" when "us" was loaded.
			if(stRet != null)	{
				stRet = nrcd.getValue().toLowerCase() ;
			}
		}
			
		if (nrcd.getKindOfCountryDefinition() == 1) {
			int len = nrcd.getValue().length();
			if(nrcd.getValue().length() > 3) {
				stKey = nrcd.getValue().substring(len - 3,len);
			} else {
				stKey = nrcd.getValue();	
			}
			stRet = PScCodeCountryCode.get(stKey.toLowerCase());
		} 		
		if (nrcd.getKindOfCountryDefinition() == 3) {
			stKey = nrcd.getValue().toLowerCase();				
			stRet = CountryCountryCode.get(stKey);
		}

		// the code "gb" is returned as "uk"
		if (stRet == null )	return null;
		// Every code reaching this line is already lowercase, so only an exact "gb" is swapped.
		return	stRet.toLowerCase().equals("gb")? "uk":stRet;
	}

	
	
	/**
	 * Prints s to standard output.
	 */
	private void pln1(String s) {
		System.out.println(s);
	}

	
	
}
