package com.ibm.mediator.connector;

/**
 * Connection settings for the database, as read from DB2properties.txt: driver class, address,
 * user, password and the names of the lookup views.
 */
public class DB2ConnectData {

	private String className = null;
	private String DB2Database = null;
	private String db2Lookup = null;
	private String db2Lookup_PSC = null;
	private String db2Lookup_D = null;
	private String db2Noreuse_IDS = null;
	private String db2Noreuse_Search = null;
	private String URL = null;
	/**
	 * Stays 50 only when setLogLevel is never called. readDB2ConnectData always sets it from the
	 * file.
	 */
	private byte LogLevel = 50;
	private String IPAddress = null;
	private String IPAddressBackup = null;
	private String Userid = null;
	/**
	 * What getPassword returns is passed straight to DriverManager.getConnection together with
	 * Userid.
	 */
	private String Password = null;
	private int Port = 0;

	/**
	 * @param className the JDBC driver class
	 */
	public void setClass(String className) {
		this.className = className;
	}
	public String getClassName() {
		return className;
	}
	public void setDB2Database(String dB2Database) {
		DB2Database = dB2Database;
	}
	public String getDB2Database() {
		return DB2Database;
	}
	public void setdb2Lookup(String db2Lookup) {
		this.db2Lookup = db2Lookup;
	}
	public String getdb2Lookup() {
		return db2Lookup;
	}
	public void setdb2Lookup_PSC(String db2Lookup_PSC) {
		this.db2Lookup_PSC = db2Lookup_PSC;
	}
	public String getdb2Lookup_PSC() {
		return db2Lookup_PSC;
	}
	public void setDb2Lookup_D(String db2Lookup_D) {
		this.db2Lookup_D = db2Lookup_D;
	}
	public String getDb2Lookup_D() {
		return db2Lookup_D;
	}
	public void setDb2Noreuse_IDS(String db2Noreuse_IDS) {
		this.db2Noreuse_IDS = db2Noreuse_IDS;
	}
	public void setDb2Noreuse_Search(String db2Noreuse_Search) {
		this.db2Noreuse_Search = db2Noreuse_Search;
	}
	/**
	 * @param uRL the start of the JDBC URL, e.g. "jdbc:postgresql://"
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getURL() {
		return URL;
	}
	public void setLogLevel(byte logLevel) {
		LogLevel = logLevel;
	}
	public byte getLogLevel() {
		return LogLevel;
	}
	public void setIPAddress(String iPAddress) {
		IPAddress = iPAddress;
	}
	public String getIPAddress() {
		return IPAddress;
	}
	public void setIPAddressBackup(String iPAddressBackup) {
		IPAddressBackup = iPAddressBackup;
	}
	public void setUserid(String userid) {
		Userid = userid;
	}
	public String getUserid() {
		return Userid;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getPassword() {
		return Password;
	}
	public void setPort(int port) {
		Port = port;
	}
	public int getPort() {
		return Port;
	}
}
