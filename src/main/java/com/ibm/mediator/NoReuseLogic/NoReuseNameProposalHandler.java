/*
 * Proposes a name that is not yet taken, made of a full name and an e-mail local part, for a given
 * first name, middle initial and last name. Both getNameProposal overloads call
 * getNameProposalCommonNew; the one with country data first resolves a country name and code
 * through NoReuseCountryDataSingleton. getNameProposalCommonNew checks the characters and builds a
 * spaced full-name form and a dotted e-mail form. It queries the DB2 lookup table for addresses
 * starting with either form and sorts the rows into the instance sets. getMaxSuffix then reads
 * those sets to pick a numeric suffix and fills the in-use sets that go back in the response.
 * getEMailNameProposal works alone, using a local set and its own query.
 */
package com.ibm.mediator.NoReuseLogic;

import com.ibm.ereg.common.CommonFunctionGeneral;
import com.ibm.ereg.logger.AbstractLogger;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.mediator.NoReuseData.NoReuseCountryDataSingleton;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseNameProposal;
import com.ibm.mediator.connector.DB2ConnectData;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

/***
 * This class handle the logic to generate a name proposal
 */
 public class NoReuseNameProposalHandler {
	

	/**
	 * Letters, digits and a few punctuation characters plus space; used for middle initial and
	 * last name.
	 */
	private final String allowedCharsGeneral = "[0-9a-zA-Z-.' ]*";
	/**
	 * Matches any string that contains no asterisk; isNameValid applies it on top of the
	 * field-specific pattern.
	 */
	private final String notAllowedCharsGeneral = "[^*]*";
	/**
	 * Same as the general set but without digits; only the first name is checked against it.
	 */
	private final String allowedCharsFirstName = "[a-zA-Z-.' ]*";
	
	/** The db2 connect. */
	private DB2ConnectData db2Connect = null;
	
	/** The logger. */
	private AbstractLogger log = null;
	
	/** The e-mails. */
	private HashSet<String> hsEMail = new HashSet<String>();
	
	/**
	 * Lookup rows sorted as full names: those with a "/" after the first character, or with none
	 * of "@", "/" or "." after it.
	 */
	private HashSet<String> hsFullName = new HashSet<String>();
	
	/** The Full names that are deleted only used as an alias. */
	private HashSet<String> hsDeletedName = new HashSet<String>();

	/** The E-mails  (all used or locked ones ). */
	private HashSet<String> hsEMailInUse = new HashSet<String>();
	
	/**
	 * Filled by getMaxSuffix and returned as the used full names; a row with no country part gets
	 * "-> it is an alias only" appended.
	 */
	private HashSet<String> hsFullNameInUse = new HashSet<String>();

	public NoReuseNameProposalHandler (AbstractLogger log, DB2ConnectData db2Con){
		this.log = log;
		this.db2Connect = db2Con;
	}
	
	/**
	 * A null or empty pattern, or a null or empty name, counts as valid. Otherwise the whole name
	 * must match the pattern, since Pattern.matches anchors both ends, and it must also contain no
	 * '*'.
	 */
	private boolean isNameValid (String allowedChars, String sName){
		if (allowedChars == null || allowedChars.isEmpty()){
			return true;
		}
		
		if (sName == null || sName.isEmpty()){
			return true;
		}
		boolean allowed = true;
		allowed = allowed & Pattern.matches(allowedChars, sName);
		allowed = allowed & Pattern.matches(notAllowedCharsGeneral, sName);

		return allowed;
	}
   /**
    * Passes null country and code and context 0. getMaxSuffix then compares full names by name
    * alone and compares e-mail domains against "ibm.com".
    */
   public ResponseNameProposal getNameProposal (String firstName, String middleInitial, String lastName) throws RemoteException{
	   logAction(LogLevel.INFO, "---> get Proposal without  county information");	
		return  getNameProposalCommonNew ( firstName,  middleInitial,   lastName,
				 null,  null, 0);
   }
   
   
   /**
    * A missing country or code is only logged as severe; the call still goes on with null, which
    * getMaxSuffix treats as "no country". The kind of context is passed on as well, and the value
    * 2 makes the e-mail checks use "ibm.com" and count every e-mail row.
    */
   public ResponseNameProposal getNameProposal (String firstName, String middleInitial, String lastName,
		   NoReuseCountryData nrcd ) throws RemoteException{
	   NoReuseCountryDataSingleton CountryData = null;
		String stCountry =null;
		String stCountryCode = null;
		log.logActionLevel(LogLevel.INFO, "---> get Proposal with country information: Kind of context = " + 
	        nrcd.getKindOfContext() + " value =" + nrcd.getValue());

			// The singleton is obtained with this handler's logger and connection data.
			CountryData = NoReuseCountryDataSingleton.getInstance(log, db2Connect);
			
			stCountry = CountryData.getCountry(nrcd);
			if (stCountry == null){
				log.logActionLevel(LogLevel.SEVERE, "Country not found !");
			}
			else{
				log.logActionLevel(LogLevel.INFO, "Found Country " + stCountry);
			}

			stCountryCode = CountryData.getCountryCode(nrcd);
			if (stCountryCode == null){
				log.logActionLevel(LogLevel.SEVERE, "Countrycode not found !");
			}
			else{
				log.logActionLevel(LogLevel.INFO, "Found CountryCode  " + stCountryCode);
			}
			int iContext = nrcd.getKindOfContext();

			return getNameProposalCommonNew ( firstName,  middleInitial,   lastName,stCountry,  stCountryCode ,iContext);
   }

   public String getEMailNameProposal(String stEmailIn) throws RemoteException {
		synchronized (getClass()) {
			NoReuseDB2Connector nrdb2 = null;
			ResultSet rs = null;
			int rowCount;
			String sql = null;
			// This local set shadows the field, so this method leaves the shared instance sets
			// untouched.
			HashSet<String> hsEMail = new HashSet<String>();

			ResponseNameProposal rnp = new ResponseNameProposal();
			boolean bmatch = false;
			int iSuff = 0;
			int iSuffMax = 0;

			// An '@' at position 0, or no '@' at all, means the whole input is used as the local
			// part.
			int idx = stEmailIn.indexOf("@");
			String stEmail = null;
			if (idx > 0) {
				stEmail = stEmailIn.substring(0, idx);
			} else {
				stEmail = stEmailIn;
			}

			int ilen = stEmail.length();

			// Selects rows whose address contains '@' and whose first ilen characters start with
			// the local part. Apostrophes are doubled so they stay inside the SQL literal.
			sql = "SELECT * FROM " + db2Connect.getdb2Lookup() + " WHERE "
					+ " MAILADDRESS " + " like ('%@%')" + " AND"
					+ " SUBSTR(MAILADDRESS,1," + ilen + ") LIKE '" + stEmail.replaceAll("'", "''")
					+ "%'";

			this.logAction(LogLevel.INFO,
					"Try to excute sql for e-mails  : " + sql);

			nrdb2 = new NoReuseDB2Connector(log, db2Connect);
			try {
				nrdb2.connect();
				// A failure here is only printed, which leaves rs null; that null makes the method
				// throw RemoteException after the connection is closed.
				rs = nrdb2.getEregCon().excuteQuery(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rs == null) {
				rnp.setUsedEMail(null);

				this.logAction(LogLevel.INFO, "Found 0 rows "

				);
			} else {
				rowCount = 0;
				try {
					while (rs.next()) {

						// Column 1 holds the address.
						hsEMail.add(rs.getString(1));
						rowCount++;
					}
				} catch (SQLException e) {

					e.printStackTrace();
					// Clearing rs on a read error sends the method to the RemoteException below.
					rs = null;
				}
				this.logAction(LogLevel.INFO, "Found"
						+ rowCount + " rows "

				);

				rnp.setUsedEMail(hsEMail
						.toArray(new String[hsEMail.size()]));

			}
			// The connection is closed before the error check, so it is released on the failing
			// path as well.
			if (nrdb2.getEregCon() != null) nrdb2.getEregCon().close(true);
			if (rs == null) throw new RemoteException("Error while excute sql for e-mails  : " + sql);

			Iterator<String> it = hsEMail.iterator();
			ilen = stEmail.length();
			String stName = null;
			while (it.hasNext()) {
				stName = it.next();
				// Only the part before the first '@' is compared.
				stName = stName.split("@")[0];
				if (stName.equals(stEmail)) {
					bmatch = true;
				}
				// Only the remainder after the base counts, and only if it is numeric. Example:
				// base "john.doe" gives "12" from "john.doe12", while "john.doex" is ignored.
				if (stName.length() > ilen) {
					stName = stName.substring(ilen);
					if (CommonFunctionGeneral.isNumeric(stName)) {
						iSuff = Integer.parseInt(stName);
						if (iSuff > iSuffMax) {
							iSuffMax = iSuff;
						}
					}
				}
			}
			if (bmatch) {
				this.logAction(LogLevel.INFO,
						"E-mail evalution result : at least one match found -> suffix = "
								+ iSuffMax);
			} else {
				this.logAction(LogLevel.INFO,
						"E-mail evalution result : found matches max suffix = "
								+ iSuffMax);
			}
			// No exact match and no numbered variant means the input is free and comes back
			// unchanged.
			if (iSuffMax == 0 && !bmatch) {
				return stEmailIn;
			} else {
				iSuffMax++;
			}
			if (idx > 0) {
				// The suffix goes right after the local part and the text after '@' is kept.
				String[] sRet = stEmailIn.split("@");

				return (sRet[0] + iSuffMax + "@" + sRet[1]);
			} else {
				return stEmail + iSuffMax;
			}
		}
	}

	/**
	 * Counts occurrences of c by deleting every other character; returns 0 for null.
	 */
	private int countchar (String s, char c ){

		if (s == null){
			return 0;
		}
		String newString = s.replaceAll("[^" + c + "]", ""); 
		return newString.length();

	}

/**
 * Sends the message to the logger at the given level.
 */
private void logAction(byte logl, String stLog){
	this.log.logActionLevel(logl, stLog);
}

	/**
	 * Returns a response that carries either an error description, or one proposed name along with
	 * the used e-mails and full names. Validation failures return before any database access, and
	 * database errors are caught and turned into an error response.
	 */
	private ResponseNameProposal getNameProposalCommonNew (String firstNameP, String middleInitialP, String lastNameP,
		String Country, String CountryCode, int kindofContext) throws RemoteException{
		ResponseNameProposal rnp = new ResponseNameProposal();
		ResponseNameProposal.ProposedName[] propNames 
			= new ResponseNameProposal.ProposedName[1];
		int iSuffMax = 0;
		// The five sets are instance fields that are cleared, filled here and read in
		// getMaxSuffix. Locking on this handler keeps two calls on the same instance from mixing
		// their rows.
		synchronized (this) {
			hsEMail.clear();
			hsFullName.clear();
			hsDeletedName.clear();
			hsEMailInUse.clear();
			hsFullNameInUse.clear();
			// Null parts become empty strings, so all later isEmpty checks are safe.
			String firstNameT = (firstNameP == null) ? "" : firstNameP.trim();
			String middleInitialT = (middleInitialP==null) ? "":middleInitialP.trim();
			String lastNameT = (lastNameP== null) ? "":lastNameP.trim();
			
			this.logAction(LogLevel.INFO,"*PT01* ############################### make a proposal  start ###############################" );
		
			
			NoReuseDB2Connector nrdb2 = null;
			int rowCount = 0;
			String sql = null;
			ResultSet rs = null;
			
			// Digits are rejected only in the first name.
			if (isNameValid(allowedCharsFirstName, firstNameT) == false ||
				isNameValid(allowedCharsGeneral, middleInitialT) == false ||
				isNameValid(allowedCharsGeneral, lastNameT) == false){
				
				rnp.setHasError(new Boolean (true));
				rnp.setErrDescription(
						"One of the character is not allowed in first name, middle initial, last name fn:" +
						firstNameT + " mi:" +
						middleInitialT + " ln:"+lastNameT
						);
				this.logAction(LogLevel.SEVERE,"Error: "+ rnp.getErrDescription());
	
				return rnp;
			}
			
			this.logAction(LogLevel.INFO,"*PT05* ############################### after check of allowed character ###############################" );
			nrdb2 = new NoReuseDB2Connector(log, db2Connect);
	
			this.logAction(LogLevel.INFO,
					 "Request: getNameProposal: Firstname=" + firstNameP +
					 " MiddleInitial=" + middleInitialP +
					 " LastName=" + lastNameP + " Country=" + Country+
					 " CountryCode="+CountryCode+
					 "Kind of context="+kindofContext);
			
			// Full-name form: lowercased, dots removed, space-joined, apostrophes doubled for SQL.
			// Example: "Mary Ann", "J.", "O'Neil" gives "mary ann j o''neil".
			StringBuffer sbName = new StringBuffer(); 
			if (firstNameT != null && !firstNameT.isEmpty()){
				sbName.append(firstNameT.toLowerCase().replaceAll("\\.", "").trim());
			}
	
			if (middleInitialT != null && !middleInitialT.isEmpty()){
				sbName.append(" "+middleInitialT.toLowerCase().replaceAll("\\.", "").trim());
			}
			if (lastNameT != null && !lastNameT.isEmpty()){
				sbName.append(" "+lastNameT.toLowerCase().replaceAll("\\.", "").trim());
			}
			String stFullName = sbName.toString().replaceAll("'", "''").trim();
			
			// E-mail form: the same parts joined with dots. Spaces become dots and apostrophes are
			// dropped, so the example gives "mary.ann.j.oneil".
			sbName = new StringBuffer(); 
			if (firstNameT != null && !firstNameT.isEmpty()){
				sbName.append(firstNameT.toLowerCase().replaceAll("\\.", "").trim());
			}
	
			if (middleInitialT != null && !middleInitialT.isEmpty()){
				sbName.append("."+middleInitialT.toLowerCase().replaceAll("\\.", "").trim());
			}
			if (lastNameT != null && !lastNameT.isEmpty()){
				// A last name on its own gets no leading dot.
				if (sbName.toString().isEmpty()){
					sbName.append(lastNameT.toLowerCase().replaceAll("\\.", "").trim());
				}
				else{
				sbName.append("."+lastNameT.toLowerCase().replaceAll("\\.", "").trim());
				}
			}
			String stEmail = sbName.toString().trim().replace(' ', '.');
			
			stEmail=stEmail.replaceAll("'", "");
			this.logAction(LogLevel.INFO,"*PT10* ############################### after name builds ###############################" );
			
				try {
					nrdb2.connect();
					this.logAction(LogLevel.INFO,"Try to propose a name for (dots trimmed): "+stFullName + 
							" and " + stEmail );
					this.logAction(LogLevel.INFO,"*PT15* ############################### after connection ###############################" );
	
					// Any address starting with either form is fetched, so numbered variants such
					// as "mary ann j oneil2/…" are included for the suffix search.
					sql = "SELECT * FROM " + db2Connect.getDb2Lookup_D()+ " WHERE MAILADDRESS LIKE '"+
							stFullName +
							"%' OR " +
							" MAILADDRESS LIKE '"+
							stEmail +
							"%'";
					
					System.out.println(sql);
		
					this.logAction(LogLevel.INFO,"Try to excute sql for fullname  : "+sql);
		
					// Db2Lookup_D is a different lookup than the one used by getEMailNameProposal.
					rs = nrdb2.getEregCon().excuteQuery(sql);
					this.logAction(LogLevel.INFO,"*PT20* ############################### after query ###############################" );
	
					if (rs != null){
						rowCount = 0;
						// Sorting order: an '@' after the first character means e-mail; otherwise
						// a '/' means full name with country; otherwise a '.' means e-mail without
						// domain; anything else is a full-name alias.
						while (rs.next()){
							String stAddress = rs.getString(1);
							if (stAddress.indexOf("@") >0){
								hsEMail.add(stAddress);
							}
							else{
								if (stAddress.indexOf("/") >0){
									hsFullName.add(stAddress);
								}
								else{
									if (stAddress.indexOf(".") >0){
										hsEMail.add(stAddress);
									}
									else{
										hsFullName.add(stAddress);
									}
								}
							}
					    	
							// A non-blank column 2 marks the row as deleted. The whole address is
							// stored, and getMaxSuffix looks up the name part in this set.
							if (rs.getString(2) != null && !rs.getString(2).trim().isEmpty()){
								hsDeletedName.add(stAddress);
							}
							rowCount++;
					    }
					}
					else{
						// Both arrays are set again further down from the in-use sets, once
						// getMaxSuffix has run.
						rnp.setUsedFullNames(null);
						rnp.setUsedEMail(null);
		
						this.logAction(LogLevel.INFO,"Found 0 rows for Name "
		
					);
		
					}
					// The rows are fully read into the sets before this close, so the suffix
					// calculation needs no open connection.
					nrdb2.getEregCon().close(false);
				
					this.logAction(LogLevel.INFO,"*PT25* ############################### after read results ###############################" );
					// The code gets ".ibm.com" appended so it can be compared with the domain part
					// of the stored e-mail addresses.
					iSuffMax =  getMaxSuffix (stFullName,  stEmail,  Country,(CountryCode == null)? null: CountryCode+".ibm.com", kindofContext);
					this.logAction(LogLevel.INFO,"*PT30* ############################### after get max suffic ###############################" );
		
					// The in-use sets exist only after getMaxSuffix has run, so this must come
					// after that call.
					rnp.setUsedEMail(hsEMailInUse.toArray(
							new String[hsEMailInUse.size()]
							)
							);
					rnp.setUsedFullNames(hsFullNameInUse.toArray(
								new String[hsFullNameInUse.size()]
									)
								);
			
					this.logAction(LogLevel.INFO,"Found "+rowCount +" rows : "+
						rnp.getUsedFullNames().length + " fulllnames(aliases) ,  "+
						rnp.getUsedEMail().length + " ro e-mails"
			
					);
			
					// ProposedName is an inner class, so it is created through the response
					// instance.
					ResponseNameProposal.ProposedName propName = rnp.new ProposedName();
					propNames[0] = propName;
					rnp.setProposedNames(propNames);
					
					propName.setProposedFirstName(firstNameT.trim().replaceAll("\\.", "").trim());
					propName.setProposedMiddleInitial(middleInitialT.trim().replaceAll("\\.", "").trim());
			
					// A suffix of 0 means neither form is taken. The proposed parts keep their
					// original case, with only the dots removed.
					if (iSuffMax == 0){
						//fullname is fine
						propName.setProposedLastName(lastNameT.trim().replaceAll("\\.", "").trim());
					}
							else{
						//append the suffix, to the first name or middle initial if there is no last name
								if (lastNameT.isEmpty()){
									// The suffix goes on the last name, or on the middle initial
									// if there is no last name, or on the first name if both are
									// missing. Example: "John", "", "Doe" with suffix 3 gives last
									// name "Doe3".
									if (middleInitialT.trim().isEmpty()){
										propName.setProposedFirstName(propName.getProposedFirstName()+iSuffMax);
									}
									else{
										propName.setProposedMiddleInitial(propName.getProposedMiddleInitial()+iSuffMax);
									}
								}
								else{
									propName.setProposedLastName(
										lastNameT.trim().replaceAll("\\.", "").trim()
											+ iSuffMax
											);
								
							}
					}
					// Space-joined full name, so the example gives "John Doe3". The last name gets
					// a leading space only when a last name was given.
					propName.setProposedFullName(
							(propName.getProposedFirstName().isEmpty() ? "" : propName.getProposedFirstName()) +
							(propName.getProposedMiddleInitial().isEmpty() ? "":" "+ propName.getProposedMiddleInitial() ) + 
							(lastNameT.isEmpty() ? propName.getProposedLastName() :  " " + propName.getProposedLastName() ) 
							
							);
							
					// The proposed e-mail is the dot-joined local part with spaces turned into
					// dots and apostrophes removed; it has no domain and is not lowercased. The
					// example gives "John.Doe3".
					sbName = new StringBuffer();
					sbName.append(
							propName.getProposedFirstName().isEmpty() 
							? 
								"" 
							: 
								propName.getProposedFirstName().replaceAll(" ", ".")
								.replaceAll("'", "")
							);
					sbName.append(
							propName.getProposedMiddleInitial().isEmpty() 
								? 
									"" 
								: 
									"."+
									propName.getProposedMiddleInitial().replaceAll(" ", ".")
									.replaceAll("'", "")
							);
					sbName.append(
							(lastNameT==null || lastNameT.isEmpty()) 
							? 
									"" 
							:
									(sbName.toString().isEmpty()
									? 
										propName.getProposedLastName().replaceAll(" ", ".")
										.replaceAll("'", "")
									: 
										"."+propName.getProposedLastName().replaceAll(" ", ".")
										.replaceAll("'", "")
									)
									);
					propName.setProposedEMail(sbName.toString());
					this.logAction(LogLevel.INFO,"Full name proposal " + propName.getProposedFullName());
			
					this.logAction(LogLevel.INFO,"E-Mail proposal " + propName.getProposedEMail());
					
					rnp.setHasError(new Boolean(false));
					this.logAction(LogLevel.INFO,"*PT30* ############################### End of try to make a proposal  end###############################" );
		
				} catch (IllegalAccessException e) {
					
					e.printStackTrace();
					this.logAction(LogLevel.SEVERE,
							"Error while excute sql "+e.getLocalizedMessage());
						
					rnp.setHasError(new Boolean (true));
					rnp.setErrDescription(e.getLocalizedMessage());
	
				} catch (InstantiationException e) {
			
					e.printStackTrace();
					this.logAction(LogLevel.SEVERE,
							"Error while excute sql "+e.getLocalizedMessage());		
					rnp.setHasError(new Boolean (true));
					rnp.setErrDescription(e.getLocalizedMessage());
	
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					this.logAction(LogLevel.SEVERE,
							"Error while excute sql "+e.getLocalizedMessage());
					rnp.setHasError(new Boolean (true));
					rnp.setErrDescription(e.getLocalizedMessage());
	
				} catch (SQLException e) {
			
					e.printStackTrace();
					this.logAction(LogLevel.SEVERE,
							"Error while excute sql "+e.getLocalizedMessage());
					rnp.setHasError(new Boolean (true));
					rnp.setErrDescription(e.getLocalizedMessage());
	
				}
				// Runs after both the success and the error path.
				if (nrdb2.getEregCon() != null) nrdb2.getEregCon().close(true);
		
				return rnp;
		}	
	}

	/**
	 * Works in three phases. First it looks for exact matches of the full name, by country, and of
	 * the e-mail, by domain, and records the in-use entries. If anything matched, it finds the
	 * highest numeric suffix among the variants. Finally it replaces that with the lowest unused
	 * suffix below it, if there is one. All numbers found are collected in ts.
	 */
	private int getMaxSuffix (String stFullName, String stEmail, String Country,String countryCode, int kindOfContext){
		StringBuffer sbBuf = null;
		String stNameCheck = null;
		String stCountryCheck = null;
		Iterator<String> it = null;
		TreeSet<Integer> ts = new TreeSet<Integer>();
		int iSuff = 0;
		
		int iSuffMax = 0;
		String [] nameparts = null;
		boolean bNumCheck = false;

		this.logAction(LogLevel.INFO,"-------------------------Try to get the max suffix start --------------");
		this.logAction(LogLevel.INFO,"Fullname="+stFullName);
		this.logAction(LogLevel.INFO,"Email="+stEmail);
		this.logAction(LogLevel.INFO,"Country="+Country);
		this.logAction(LogLevel.INFO,"CountryCode="+countryCode+
				" if null or context = global it  will be replaced with ibm.com");
		this.logAction(LogLevel.INFO,"KindOfContext="+kindOfContext);

		// Undoes the SQL quoting so names compare with the stored values.
		stFullName = stFullName.replaceAll("''", "'");
		int iFullNamelen = stFullName.length();
		
		
		
		boolean bmatch = false;
		// Context 2, or no code, compares e-mail domains against "ibm.com"; otherwise the
		// lowercased code is used.
		String stCountryCode = 
				(kindOfContext == 2  || 
				countryCode == null ) ? 
						"ibm.com" : countryCode.toLowerCase();
		it = hsFullName.iterator();
		String stValue = null;
		while (it.hasNext()){
			
			stValue = it.next();
			// The part before "/" is the name and the part after it is the country, lowercased.
			nameparts = stValue.split(Pattern.quote("/"));
			stNameCheck = nameparts[0];
			if (nameparts.length > 1) {
				stCountryCheck = nameparts [1].toLowerCase();
			}
			else{
				stCountryCheck = null;
			}
			// Without a country, any equal name is a match, aliases included, and every row is
			// recorded as in use.
			if (Country == null ){
				//no country given, only the name is compared
					if (stNameCheck.equals(stFullName) ){
						this.logAction(LogLevel.INFO,"Check fullname without country: "+stNameCheck + 
								"  Result: found it"
							);
						bmatch = true;
					}
					else{
						this.logAction(LogLevel.INFO,"Check fullname without country: "+stNameCheck + 
								"  Result: not found it"
							);
					}
					if (stValue.indexOf("/") > 0){
						hsFullNameInUse.add(stValue);
					}
					else{
						hsFullNameInUse.add(stValue+"-> it is an alias only");
					}
			}
			else{
				//there is a country search by country also
					if (stCountryCheck == null){

						// With a country given, an alias (a name without a country) never counts
						// as a match, whether it is deleted or not; it is only recorded.
						if (stNameCheck.equals(stFullName) ){
							//name found
							if (hsDeletedName.contains(stNameCheck)){
								
								this.logAction(LogLevel.INFO,"Check fullname (no country in name it is an alias): "+stNameCheck + 
										" Result:  found it, name is equal but it is alias that is deleted -> not found it"
									);
							}
							else{
								this.logAction(LogLevel.INFO,"Check fullname (and no country in name it is an alias): "+stNameCheck + 
										" Result: found and active - but as it an alias only it can be used -> no found it"
									);
							}
							hsFullNameInUse.add(stValue+"-> it is an alias only");

						}
						else{
							this.logAction(LogLevel.INFO,"Check fullname  (and no country in name it is an alias) "+stNameCheck + 
									" Result: not found it name "+stNameCheck+" is different"
								);
						}
				}
				else{
					// A match needs both an equal name and the same country, ignoring case.
					if (stNameCheck.equals(stFullName) && stCountryCheck.equals(Country.toLowerCase()) ){
						this.logAction(LogLevel.INFO,"Check fullname= "+stNameCheck + 
								" and Country: " + stCountryCheck + " Result: found it, name match, country match"
							);
						hsFullNameInUse.add(stValue);
						bmatch = true;
					}
					else{
						this.logAction(LogLevel.INFO,"Check fullname= "+stNameCheck + 
								" and Country: " + stCountryCheck + " Result: not found it"
							);

						// Other names in the same country are also reported as in use.
						if (stCountryCheck.equals(Country.toLowerCase())){
							hsFullNameInUse.add(stValue);
						}
					}
				}
			}
		}
		it = hsEMail.iterator();
    	stEmail.replaceAll("''", "'");

		boolean bmatchEmail = false;
		int iEmailLen = 0;
		while (it.hasNext()){
			stValue = it.next();
			nameparts = stValue.split("@");
			stNameCheck = nameparts[0];
			if (nameparts.length > 1) {
				stCountryCheck = nameparts [1].toLowerCase();
			}
			else{
				stCountryCheck = null;
			}

				// An e-mail matches only if both the local part and the domain are equal.
				if (stNameCheck.equals(stEmail) && stCountryCheck != null && stCountryCheck.equals(stCountryCode)){
					this.logAction(LogLevel.INFO,"Check  e-mail with country info : "+stNameCheck+
							" and Country: " + stCountryCheck +  
							" against e-mail: " + stEmail +
							" and given country:" + stCountryCode +
							" Result: found it");
					bmatchEmail = true;
				}
				else{
					this.logAction(LogLevel.INFO,"Check with e-mail with country info : "+stNameCheck+
							" and Country: " + stCountryCheck +  
							" against e-mail: " + stEmail +
							" and given country:" + stCountryCode +
							" Result: not found it");
					
				}
				// With no code, every e-mail row is reported; otherwise only those whose domain
				// equals the code.
				if (countryCode == null){
					hsEMailInUse.add(stValue);	
				}
				else{
						if (stCountryCheck != null){
						if (stCountryCheck.equals(countryCode)){
							hsEMailInUse.add(stValue);	
						}
					}
				}
		}
		// An exact hit on either form forces a suffix of at least 1.
		if (bmatch){
			if(iSuffMax == 0){
				iSuffMax =1;
			}
			this.logAction(LogLevel.INFO,"Fullname evalution result : Fullname found  therefor Suffix = "
				+ iSuffMax);
		}
		else{
			this.logAction(LogLevel.INFO,"Fullname evalution result : Fullname  not found Suffix = "
					+ iSuffMax);
		}
		if (bmatchEmail){
			if(iSuffMax == 0){
				iSuffMax =1;
			}
			this.logAction(LogLevel.INFO,"E-mail evalution result : E-mail found therfore Suffix = "
					+ iSuffMax);
			}
		else{
			this.logAction(LogLevel.INFO,"E-mail evalution result : E-mail  not found Suffix = "
					+ iSuffMax);
		}

		// Numbered variants are searched only when the plain name is taken.
		if (bmatch || bmatchEmail){
			//the name is taken, look for the highest numbered variant
	    	it = hsFullName.iterator();
    		bmatch = false;
    		while (it.hasNext()){
    			stValue = it.next();
    	    	nameparts = stValue.split(Pattern.quote("/"));
    			stNameCheck = nameparts[0];
    			if (nameparts.length > 1) {
    				stCountryCheck = nameparts [1].toLowerCase();
    			}
    			else{
    				stCountryCheck = null;
    			}
    			bNumCheck = false;
    			// An alias row is considered if it is not deleted or if it is longer than the
    			// base. A row with a country is considered when no country is given or when its
    			// country is the same.
    			if (stCountryCheck == null){
    				//does not matter here
    				//belongs to all countries
    				if (hsDeletedName.contains(stNameCheck) == false){
    					bNumCheck = true;
    				}
    				if (stNameCheck.length() > iFullNamelen){
    					bNumCheck = true;
    				}
    			}
    			else{
    				if ( Country == null ){
    					bNumCheck = true;
    				}
    				else{
	    				if (stCountryCheck.equals(Country.toLowerCase())){
	    					bNumCheck = true;
	    				}
    				}
    			}
    			
    			if ( bNumCheck ){
    				// Example: base "john doe" and row "john doe4/us" give 4. The number is added
    				// to ts for the gap search.
    				if ( stNameCheck.length() > iFullNamelen) {

		    			stValue =stNameCheck.substring(iFullNamelen);
		    			if (CommonFunctionGeneral.isNumeric(stValue)){
		    				ts.add(Integer.valueOf(stValue));
		    				iSuff = Integer.parseInt(stNameCheck.substring(iFullNamelen));
	    					// ">=" lets a variant equal to the current value set the flag too.
	    					// Example: an exact hit sets 1, variants 1 and 4 lead to 4, and the
	    					// increment makes it 5.
	    					if (iSuff >= iSuffMax){
	    						iSuffMax = iSuff;
	    						bmatch = true;
	    					}
		    			}
    				}
    			}
	    	}
	    	
    		if (bmatch){
    			iSuffMax++;
        		this.logAction(LogLevel.INFO,"Fullname suffix evalution result : at least one match found -> suffix = "
               				+ iSuffMax);
    		}
    		else{
        		this.logAction(LogLevel.INFO,"Fullname suffix evalution result : found no matches max suffix = "
                			+ iSuffMax);
    		}
    		
    		// Keeps the full-name result so the e-mail phase can tell whether it went higher.
    		int iSuffMaxFullname = iSuffMax;
    		
    		//go over Email
	    	it = hsEMail.iterator();
	    	
	    	stEmail.replaceAll("''", "'");
	    	iEmailLen = stEmail.length();

	    	bmatchEmail = false;
    		while (it.hasNext()){
    			stValue = it.next();
    			nameparts = stValue.split("@");
    			stNameCheck = nameparts[0];

    			bNumCheck = false;

    			// Context 2 counts every e-mail row. Otherwise only rows whose domain starts with
    			// the lowercased Country are counted, or every row with a domain when Country is
    			// null.
    			if (kindOfContext == 2){
    				bNumCheck = true;
    			}
    			else{
					if (nameparts.length > 1) {
						stCountryCheck = nameparts [1].toLowerCase();
						if (Country == null ){
							bNumCheck = true;
						}
						else if (stCountryCheck.startsWith(Country.toLowerCase())){
							bNumCheck = true;
						}
					}
    			}
    			
				if (bNumCheck){
					if ( stNameCheck.length() > iEmailLen ){
					//this is a suffix for e-mail
						stValue =stNameCheck.substring(iEmailLen);
		    			if (CommonFunctionGeneral.isNumeric(stValue)){
		    				ts.add(Integer.valueOf(stValue));
		    				iSuff = Integer.parseInt(stValue);

		    				// Only a strictly higher e-mail suffix replaces the value.
		    				if (iSuff > iSuffMax){
		    					iSuffMax = iSuff;
		    					bmatchEmail = true;
		    				}
		    			}
					}
					
    			}
	    	}
    		
    		if (bmatchEmail){
    			//get suffix from email
    			if (iSuffMax > iSuffMaxFullname || iSuffMax == 0){
        			iSuffMax++;
    			}
				this.logAction(LogLevel.INFO,"Email suffix evalution result : at least one match found -> suffix = "
		               				+ iSuffMax);
    		}
    		else{
        		this.logAction(LogLevel.INFO,"Email suffix evalution result : found no matches with suffix greater then = "
		                			+ iSuffMax);
    		}
		}
		this.logAction(LogLevel.INFO,"-------------------------Try to get the max suffix end --------------");
		this.logAction(LogLevel.INFO,"-------------------------Try get the a gap  start--------------");
		// Logs the used suffixes in ascending order, since ts is a TreeSet.
		int iNumStart = 1;
		int i = iNumStart;
		sbBuf = new StringBuffer();
		Iterator<Integer> iti = ts.iterator();
		while (iti.hasNext()){
			sbBuf.append("Suffix NO:"+i+"---"+iti.next()+"//");
			i++;
		}
		System.out.println("Used suffix: "+sbBuf.toString());
		this.logAction(LogLevel.INFO,"Used suffix: "+sbBuf.toString());
		//use the first unused suffix below the maximum, if there is one
		int iGap = 0;
		// Takes the lowest number from 1 to max-1 that is not in ts. Example: ts {2,4} and max 5
		// give 1. If there is no gap, the maximum stays.
		for (i = 1; i<iSuffMax; i++){
			if (ts.contains(new Integer(i)) == false){
				iGap = i;
				break;
			}
			
		}
		
		if (iGap > 0){
			iSuffMax = iGap;
		}
		this.logAction(LogLevel.INFO,"-------------------------End of try to find get the a gap --------------");

		// Returns 0 only if the full name and the e-mail were both free.
		return iSuffMax;
		
	}
 }
