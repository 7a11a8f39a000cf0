/*
 * Stores each trace message as one row of TRACE.TRACINGLOG in DB2. The constructor opens a
 * NoReuseDB2Connector. logAction then builds one INSERT from a GMT timestamp, the message, and the
 * component, process, transaction, sender and return-code values read from the inherited le
 * object, and reports whether a row was written.
 */
package com.ibm.ereg.logger;

import com.ibm.mediator.NoReuseLogic.NoReuseDB2Connector;
import com.ibm.mediator.connector.DB2ConnectData;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TraceLoggerDB2 extends TraceLogger {

	private NoReuseDB2Connector NoReuseDB2C;
	/**
	 * Gives a 14-digit stamp; the constructor sets it to GMT, so the stored time does not depend
	 * on the server's zone.
	 */
	private DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
	
	private final String sqlINS = "INSERT INTO TRACE.TRACINGLOG (TIMESTAMP,COMPONENTNAME,PROCESSNAME,TRANSACTIONPARAM,LOGENTRY,SENDERIDENTIFICATION,OVERALLRC) VALUES (";
	

	public TraceLoggerDB2(String ProcessName, String ComponentName, String TransactionParam, DB2ConnectData db2Con, AbstractLogger log) throws RemoteException, IllegalAccessException, InstantiationException, ClassNotFoundException, SQLException {
		super(ProcessName,  ComponentName,  TransactionParam);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
	
		NoReuseDB2C = new NoReuseDB2Connector(log,db2Con);
		NoReuseDB2C.connect();
		useRMI = false;
	}

	

	protected boolean logAction(String stLog) {
		String aDate= df.format( new Date() );
	
        StringBuffer sbSql = new StringBuffer();

        sbSql.append(sqlINS);

        sbSql.append("'");
        sbSql.append(aDate);
        sbSql.append("','");
        // quotes in every value are doubled so they cannot end the SQL literal
        sbSql.append(quoteLiteral(le.getComponentName()));
        sbSql.append("','");
        sbSql.append(quoteLiteral(le.getProcessName()));
        sbSql.append("','");
        sbSql.append(quoteLiteral(le.getTransaktionParam()));
        sbSql.append("','");
        sbSql.append(quoteLiteral(stLog));
        sbSql.append("','");
        sbSql.append(quoteLiteral(le.getSenderIdentification()));
        sbSql.append("','");
        sbSql.append(quoteLiteral(le.getReturnCode()));
        sbSql.append("')");
        
       // True only when the update count is above zero.
       if ( NoReuseDB2C.getEregCon().executeUpdate( sbSql.toString()) > 0 ) {
                  return true;
			} else {
                  return false;
			}
	}

	private static String quoteLiteral(Object value) {
		// A null value stays null, and StringBuffer.append then writes the four letters null
		// between the quotes.
		return value == null ? null : String.valueOf(value).replace("'", "''");
	}
}
