/*
 * Writes log lines either through a Log4j logger built by EregFileLog4J or, when USELOG4J is
 * false, to a numbered text file that it rotates by size. The constructor chooses the path from
 * USELOG4J, and logActionLevel routes each message by level. logAction and checkLogFile share the
 * writer, the current file and the write counter.
 */
package com.ibm.ereg.logger;

import com.ibm.LoggingHandler.EregFileLog4J;
import com.ibm.ereg.common.CommonFunctionGeneral;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.logging.log4j.Logger;

public class FileLoger extends AbstractLogger {
			
	/**
	 * Fixed to true here, so the constructor sets up Log4j and does not open the rotating file.
	 */
	private boolean USELOG4J = true;
	private Logger log4j;
	

	private FileWriter fW = null;
	private File f = null;
	private String filePath = null;
	private final int LOGFILE_LENGTH_MAX = 32 * 1024; 
	private final int LOOKUP_LOGFILE_AFTER = 256;
	private int logCount = 0;
	private String mFile = null, mExtend = null;

	public FileLoger(String stFile, String stExtend) {
		mFile = stFile; mExtend = stExtend;
		if(USELOG4J) {
			EregFileLog4J efl4j = new EregFileLog4J(stFile, stExtend);
			log4j = efl4j.getLooger();
		} else {
			checkLogFile();
		}
	}

	protected boolean logAction(String log) {
		synchronized (this) {
			// The size check runs only once more than 256 lines have been written since the last
			// check, so the file can pass 32 KB by up to 257 lines before it rotates.
			if (logCount > LOOKUP_LOGFILE_AFTER) {
				checkLogFile();
				logCount = 0;
			}
			try {

				if (fW == null)
					fW = new FileWriter(f, true);
				fW.write(CommonFunctionGeneral.getActDate()+">>>>"+log + "\r\n");
				fW.flush();
				logCount++;
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("error while try to write to file");
			}
			return false;
		}

	}

	public void logActionLevel(byte bLevel, String stLog) {
		if(USELOG4J) {		
			// FINE (30), and every level other than INFO, WARNING and SEVERE, goes to debug;
			// checkLogLevel is not consulted on this branch.
			if (LogLevel.INFO == bLevel)
				log4j.info(stLog);
			else if (LogLevel.WARNING == bLevel)
				log4j.warn(stLog);
			else if (LogLevel.SEVERE == bLevel)
				log4j.fatal(stLog);
			else
				log4j.debug(stLog);
		} else {
			if (bLevel >= checkLogLevel)
				logAction(stLog);
		}

	}

	public FileWriter getfW() {
		return fW;
	}

	public void setfW(FileWriter fw) {
		fW = fw;
	}
	
	private void checkLogFile() {

		filePath = mFile + "0." + mExtend;
		f = new File(filePath);
		if (f.length() > LOGFILE_LENGTH_MAX) {
			try {
				if (fW != null) {
					fW.close();
					fW = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// rotate: drop the oldest file and shift every other file one index up
			for (int i = 10; i >= 0; i--) {
				filePath = mFile + i + "." + mExtend;
				f = new File(filePath);
				if (f.exists()) {
					if (i == 10) {
						f.delete();
					} else {
						f.renameTo(new File(mFile+(i+1)+"."+mExtend));
						if (i == 0) {
						f = new File(mFile + i + "." + mExtend);
						}
					}
				}
			}
		}
		try {
			if (fW == null)
				fW = new FileWriter(f, true);
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
}
