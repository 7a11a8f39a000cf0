package com.ibm.ereg.logger;

import java.rmi.RemoteException;

import mediator.beans.LogEntry;
import mediator.rmi.TraceExecutionCaller;

/**
 * Sends log lines as LogEntry objects to the trace service. Every call is traced; the level
 * given to logActionLevel becomes the entry's return code.
 */
public class TraceLogger extends AbstractLogger {

	private static final byte RC_SUCCESS = 0;
	private static final byte RC_ERROR = 40;

	protected LogEntry le = new LogEntry();
	protected boolean useRMI = true;
	private TraceExecutionCaller tec;

	public TraceLogger(String ProcessName, String ComponentName, String TransactionParam) throws RemoteException {
		le.setProcessName(ProcessName);
		le.setComponentName(ComponentName);
		le.setTransaktionParam(TransactionParam);
		tec = new TraceExecutionCaller();
	}

	protected boolean logAction(String log) {
		if (!useRMI) return false;
		try {
			tec.log(le);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void logActionLevel(byte bLevel, String stLog) {
		le.setReturnCode(Byte.toString(bLevel));
		le.setLogEntry(stLog);
		logAction(stLog);
	}

	public byte getRcSuccess() {
		return RC_SUCCESS;
	}

	public byte getRcError() {
		return RC_ERROR;
	}
}
