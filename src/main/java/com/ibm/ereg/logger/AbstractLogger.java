package com.ibm.ereg.logger;

/**
 * This is the AbstratLogger superclass of all loggers. It contains a LogLevel and a abstrat logAction method.
 *
 */
public abstract class AbstractLogger {
	/**
	 * By default only INFO, WARNING and SEVERE messages pass a level check.
	 */
	protected byte checkLogLevel = LogLevel.INFO;
	
	/**
	 * This Method sets the checklog-level
	 * @param act_level the new level of logging
	 */
	public void setCheckLogLevel(byte act_level) {
		// Loggers that filter compare each message level with this value using >=, so a higher
		// value lets fewer messages through.
		checkLogLevel = act_level;
	}
	
	/**
	 * This Method returns the checklog-level
	 * @return the current level of logging
	 */
	public byte getCheckLogLevel() {
		return checkLogLevel;
	}
	
	/**
	 * This method logs a log String
	 * @param log string that should be logged
	 * @return true of successful logged,  otherwise false 
	 */
	protected abstract boolean logAction(String log);
	/**
	 * This method logs a string with checklevel form this logger
	 * @param bLevel level that should be checked, new object of this logger-class 
	 *        is only called if level >= checkLogLevel.This is to avoid unnecessary 
	 *        strings for loggin (stLog)
	 * @param stLog Log String
	 */
	public abstract void logActionLevel(byte bLevel, String stLog);
}
