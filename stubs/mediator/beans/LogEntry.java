/*
 * Stand-in for the trace service's log entry bean, which can't be had here: the fields that the
 * trace loggers set and read.
 */
package mediator.beans;

import java.io.Serializable;

/**
 * Plain serializable bean of getters and setters; senderIdentification has no setter here, so it
 * stays null and TraceExecutionCaller writes null for it.
 */
public class LogEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private String processName;
	private String componentName;
	private String transaktionParam;
	private String logEntry;
	private String returnCode;
	private String senderIdentification;

	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getComponentName() {
		return componentName;
	}
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public String getTransaktionParam() {
		return transaktionParam;
	}
	public void setTransaktionParam(String transaktionParam) {
		this.transaktionParam = transaktionParam;
	}
	public String getLogEntry() {
		return logEntry;
	}
	public void setLogEntry(String logEntry) {
		this.logEntry = logEntry;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public String getSenderIdentification() {
		return senderIdentification;
	}
}
