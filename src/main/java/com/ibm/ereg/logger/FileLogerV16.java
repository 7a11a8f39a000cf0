/*
 * Appends time-stamped lines to a size-rotated text file, without Log4j. The constructor opens the
 * current file through checkLogFile. logAction writes and flushes one line per call under the
 * object's lock, and re-runs the size check every 257 writes. checkLogFile keeps up to eleven
 * files.
 */
package com.ibm.ereg.logger;

import com.ibm.ereg.common.CommonFunctionGeneral;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogerV16 extends AbstractLogger {
			

	private FileWriter fW = null;
	private File f = null;
	private String filePath = null;
	private final int LOGFILE_LENGTH_MAX = 32 * 1024; 
	private final int LOOKUP_LOGFILE_AFTER = 256;
	private int logCount = 0;
	private String mFile = null, mExtend = null;

	public FileLogerV16(String stFile, String stExtend) {
		mFile = stFile; mExtend = stExtend;
		checkLogFile();
	}

	protected boolean logAction(String log) {
		synchronized (this) {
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
			// With the default INFO (50) threshold, FINE (30) is dropped and WARNING (60) is
			// written.
			if (bLevel >= checkLogLevel)
				logAction(stLog);
	}

	public FileWriter getfW() {
		return fW;
	}

	public void setfW(FileWriter fw) {
		fW = fw;
	}
	
	private void checkLogFile() {

		// Index 0 is always the file written to; with mFile "c:/temp.log" and mExtend "txt" it is
		// c:/temp.log0.txt.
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
						// Descending order lets index 9 move to 10 only after 10 has been deleted,
						// so no rename targets a file that is still there.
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
