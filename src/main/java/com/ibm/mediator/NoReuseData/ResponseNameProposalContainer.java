/*
 * Caches name-proposal responses per caller identifier for a configurable number of seconds, so a
 * repeated request with the same names and country data is answered without calling
 * NoReuseNameProposalHandler again. One shared instance comes from getInstance.
 * getNameProposalBuffered first drops expired entries through clearBuffer. It then either copies a
 * matching buffered result into a new response, or asks the handler and stores that result with
 * its inputs and creation time. The buffer table is touched only while the class-level lock is
 * held.
 */
package com.ibm.mediator.NoReuseData;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseNameProposal;
import com.ibm.mediator.NoReuseLogic.NoReuseNameProposalHandler;
import com.ibm.mediator.connector.DB2ConnectData;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

public class ResponseNameProposalContainer{
	/**
	 * The single shared instance, set once by the first getInstance call.
	 */
	private static ResponseNameProposalContainer rnpc = null;
	/**
	 * Lifetime of a buffer entry in seconds, taken from RMI_BUFFER_TIME and set to 60 when that
	 * value is 0 or cannot be read.
	 */
	private	final int timeToLiveInSecond;	
	/**
	 * Holds one entry per identifier, so a new result for the same identifier overwrites the older
	 * entry.
	 */
	private Hashtable<String, ResponseNameProposalObject> htResponseBuffer = new Hashtable<String, ResponseNameProposalObject>();	
	private FileLoger flog = null;
	private DB2ConnectData db2con = null;

	/**
	 * A buffered response together with the inputs it was computed from and its creation time,
	 * used to decide whether a later request may reuse it.
	 */
	private class ResponseNameProposalObject extends ResponseNameProposal{

		private static final long serialVersionUID = 1L;

		private String InputFN;
		private String InputMI;
		private String InputLN;						
		private NoReuseCountryData InputCountryData;
		private GregorianCalendar creationDate;
		/**
		 * @return the inputFN
		 */
		public String getInputFN() {
			return InputFN;
		}
		/**
		 * @param inputFN the inputFN to set
		 */
		public void setInputFN(String inputFN) {
			InputFN = inputFN;
		}
		/**
		 * @return the inputMI
		 */
		public String getInputMI() {
			return InputMI;
		}
		/**
		 * @param inputMI the inputMI to set
		 */
		public void setInputMI(String inputMI) {
			InputMI = inputMI;
		}
		/**
		 * @return the inputLN
		 */
		public String getInputLN() {
			return InputLN;
		}
		/**
		 * @param inputLN the inputLN to set
		 */
		public void setInputLN(String inputLN) {
			InputLN = inputLN;
		}
		/**
		 * @return the inputCountryData
		 */
		public NoReuseCountryData getInputCountryData() {
			return InputCountryData;
		}
		/**
		 * @param inputCountryData the inputCountryData to set
		 */
		public void setInputCountryData(NoReuseCountryData inputCountryData) {
			InputCountryData = inputCountryData;
		}
		/**
		 * @return the creationDate
		 */
		public GregorianCalendar getCreationDate() {
			return creationDate;
		}
		/**
		 * @param creationDate the creationDate to set
		 */
		public void setCreationDate(GregorianCalendar creationDate) {
			this.creationDate = creationDate;
		}

	}

	/**
	 * Both arguments, and the value of c1, must be non-null, or a NullPointerException is thrown.
	 */
	private boolean checkcountryData(NoReuseCountryData c1, NoReuseCountryData c2){
		if(c1.getKindOfContext() == c2.getKindOfContext() && 
		   c1.getKindOfCountryDefinition() == c2.getKindOfCountryDefinition() &&
		   c1.getValue().equals(c2.getValue()))
			return true;
		else
			return false;
	}
	
	private ResponseNameProposalContainer(FileLoger flog, DB2ConnectData db2con){
		this.flog = flog;
		this.db2con = db2con;
		int timeToLive = 0; 
		// The relative path is resolved against the process working directory.
		try (Reader fReader = new FileReader("config.properties")) {
			Properties propConf = new Properties();
			propConf.load(fReader);
			// A missing property makes getProperty return null, so parseInt throws
			// NumberFormatException, which is caught below and leaves timeToLive at 0.
			timeToLive = Integer.parseInt(propConf.getProperty("RMI_BUFFER_TIME"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {				
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}				
		// A 0 here comes from either a failed read or an explicit 0, and both fall back to 60
		// seconds.
		if(timeToLive == 0){
			timeToLiveInSecond = 60;
		}else{
			timeToLiveInSecond = timeToLive;
		}
		flog.logActionLevel(LogLevel.INFO, "Buffer Time for proposal = "+timeToLiveInSecond );
	}

	/**
	 * Only the first call's logger and connection data are used, and arguments passed to later
	 * calls are ignored.
	 */
	public static synchronized ResponseNameProposalContainer getInstance(FileLoger flog, DB2ConnectData db2con){
		if(rnpc == null){
			rnpc = new ResponseNameProposalContainer(flog,db2con);
		}
		return rnpc;
	}

	public ResponseNameProposal getNameProposalBuffered(
										String identifier,
										String firstName,
										String middleInitial,
										String lastName,										
										NoReuseCountryData ncrd)throws RemoteException{
		// The lock is the Class object, so all callers are serialized, including the handler's
		// database work.
		synchronized (this.getClass()) {
			NoReuseNameProposalHandler nph = null;
			ResponseNameProposalObject res = null; 
			ResponseNameProposal rp = null;
			boolean addRepose2Buffer = false;
			//clear the buffer 
			clearBuffer();
			res = htResponseBuffer.get(identifier);
			if(res == null){
				nph = new NoReuseNameProposalHandler(flog,db2con);			
				rp = nph.getNameProposal(
										 firstName, 
										 middleInitial,
										 lastName,										 
										 ncrd);
				addRepose2Buffer = true;
			}else{
				// Objects.equals treats two nulls as equal, so a request with a null middle
				// initial matches a buffered null.
				if(Objects.equals(res.getInputFN(), firstName) &&
				   Objects.equals(res.getInputMI(), middleInitial) && 
				   Objects.equals(res.getInputLN(), lastName)				   
				   && checkcountryData(res.getInputCountryData(),ncrd)
				   ){
				   	pln("found response in table");
					// The caller receives a new object rather than the buffered entry itself.
					rp = new ResponseNameProposal();
					rp.setErrDescription(res.getErrDescription());
					rp.setHasError(res.getHasError());
					rp.setProposedNames(res.getProposedNames());
					rp.setUsedEMail(res.getUsedEMail());
					rp.setUsedFullNames(res.getUsedFullNames());
				}else{					
					nph = new NoReuseNameProposalHandler(flog,db2con);			
					rp = nph.getNameProposal(
											 firstName, 
											 middleInitial,
											 lastName,											 
											 ncrd);
					addRepose2Buffer = true;
				}
			}
			
			if(addRepose2Buffer){
				// Error responses are stored too, so an error result is reused until it expires.
				// If the handler throws, nothing is stored.
				res = new ResponseNameProposalObject();
				res.setInputFN(firstName);
				res.setInputMI(middleInitial);
				res.setInputLN(lastName);				
				res.setInputCountryData(ncrd);
	
				res.setCreationDate(new GregorianCalendar());
				res.setProposedNames(rp.getProposedNames());
				res.setUsedEMail(rp.getUsedEMail());
				res.setUsedFullNames(rp.getUsedFullNames());
				res.setHasError(rp.getHasError());
				res.setErrDescription(rp.getErrDescription());
				htResponseBuffer.put(identifier, res);
			}
			return rp;
		}
	}
	
	//clear buffer entries older than the given time
	private void clearBuffer(){
		GregorianCalendar cal = new GregorianCalendar();
		ResponseNameProposalObject rp = null;
		
		// With a TTL of 60, an entry created 90 s ago prints -30000 ms and is removed, while one
		// created 30 s ago prints 30000 ms and is kept.
		cal.add(Calendar.SECOND,0 - timeToLiveInSecond);
		
		Set<String> keys = htResponseBuffer.keySet();
		Iterator<String> iterator = keys.iterator();	
		while (iterator.hasNext()){
			String key = iterator.next();
			
			rp = htResponseBuffer.get(key);
			
			pln("Time elapsed :" + (rp.getCreationDate().getTimeInMillis()- cal.getTimeInMillis()));
			if (rp.getCreationDate().before(cal)){				
				pln("Delete Buffer for key: "+ key);
				// Removal goes through the iterator because removing from the table directly
				// inside this loop would make the fail-fast iterator throw
				// ConcurrentModificationException.
				iterator.remove();
				rp = null;
			}			
		}		
	}

	/**
	 * Writes to standard output, not to the file logger.
	 */
	private void pln(String message){
		System.out.println(message);
	}
}
