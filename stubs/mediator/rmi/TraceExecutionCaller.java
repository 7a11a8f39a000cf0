/*
 * Stand-in for the remote trace service, which can't be had here. Each entry is appended as one
 * line to the local file trace.log in the working directory instead of being sent.
 */
package mediator.rmi;

import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mediator.beans.LogEntry;

public class TraceExecutionCaller {

	public static final String TRACE_FILE = "trace.log";

	public TraceExecutionCaller() throws RemoteException {
	}

	/**
	 * @return the line written for the entry
	 */
	public String log(LogEntry le) throws RemoteException {
		String line = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + " | " + le.getProcessName()
				+ " | " + le.getComponentName() + " | " + le.getTransaktionParam() + " | rc=" + le.getReturnCode()
				+ " | " + le.getSenderIdentification() + " | " + le.getLogEntry();
		synchronized (TraceExecutionCaller.class) {
			try (FileWriter fw = new FileWriter(TRACE_FILE, true)) {
				fw.write(line + System.lineSeparator());
			} catch (IOException e) {
				throw new RemoteException("trace file not written", e);
			}
		}
		return line;
	}
}
