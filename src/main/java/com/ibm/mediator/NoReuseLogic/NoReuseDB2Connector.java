package com.ibm.mediator.NoReuseLogic;

import com.ibm.ereg.logger.AbstractLogger;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.mediator.connector.TheEregConnector;

import java.sql.SQLException;

/**
 * The DB2 connection handler
 */
public class NoReuseDB2Connector {
	private AbstractLogger log;
	private DB2ConnectData db2Connect;
	/**
	 * Stays null until connect() succeeds, so getEregCon returns null before that.
	 */
	private TheEregConnector eregCon = null;
	
	/**
	 * Constructor
	 * @param log      = the logging handler
	 * @param db2Con   = the connection data for the DB2
	 */
	public NoReuseDB2Connector(AbstractLogger log, DB2ConnectData db2Con){
		this.log = log;
		this.db2Connect = db2Con;
	}
	
	/**
	 * creates the connection to DB2 via the configuration and save
	 * the connection handler in the eregCon-field
	 * @throws IllegalAccessException		= if the connection can not be created
	 * @throws InstantiationException  		= if the connection can not be created
	 * @throws ClassNotFoundException 		= if the connection can not be created
	 * @throws SQLException 				= if the connection can not be created
	 */
	public void connect() throws IllegalAccessException, InstantiationException, ClassNotFoundException, SQLException{
		// The level from the connection data is applied before the connector is built, so logging
		// during connection setup already uses it.
		log.setCheckLogLevel(db2Connect.getLogLevel());
		this.eregCon = new TheEregConnector( log, db2Connect);
	}


	/**
	 * wrapper for getDb2Connect
	 * @return the db2Connect
	 */
	public DB2ConnectData getDb2Connect() {
		return db2Connect;
	}

	/**
	 * wrapper for setDb2Connect
	 * @param db2Connect the db2Connect to set
	 */
	public void setDb2Connect(DB2ConnectData db2Connect) {
		this.db2Connect = db2Connect;
	}

	/**
	 * wrapper for getEregCon
	 * @return the eregCon
	 */
	public TheEregConnector getEregCon() {
		return this.eregCon;
	}

	/**
	 * wrapper for setEregCon
	 * @param eregCon the eregCon to set
	 */
	public void setEregCon(TheEregConnector eregCon) {
		this.eregCon = eregCon;
	}
	
	
}
