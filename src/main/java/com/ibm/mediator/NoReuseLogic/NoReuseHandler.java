/*
 * Checks whether user/group IDs or serial values already exist in DB2 lookup tables, building SQL
 * text from the input and turning each result set into a response object. Single-ID checks go
 * through the private getIdsInUse, which validates the input, runs an equality or LIKE query and
 * returns the matching first-column values. The public isIDinUse overloads wrap that set into a
 * ResponseIsIdinUse, and checkIsIDinUse reduces it further to an error/no-error ResponseBasic. The
 * field ret is shared between getIdsInUse and the single-ID overloads: getIdsInUse replaces it and
 * records any error there, and the callers then return that same field. Each query opens its own
 * NoReuseDB2Connector and closes it in a finally block.
 */
package com.ibm.mediator.NoReuseLogic;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.mediator.NoReuseData.NoReuseCountryDataSingleton;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseBasic;
import com.ibm.mediator.NoReuseInterface.ResponseIsIdinUse;
import com.ibm.mediator.NoReuseInterface.ResponseIsSerialInUse;
import com.ibm.mediator.connector.DB2ConnectData;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * No Reuse Business Logic 
 */

public class NoReuseHandler {

	/**
	 * Whole-string pattern for getIdsInUse input: digits, ASCII letters, space and a few
	 * punctuation marks including '*', '@', '.' and the apostrophe. The trailing * quantifier also
	 * lets an empty string match, though empty input is rejected before this pattern is used.
	 */
	private  final String allowedCharsGeneral ="[0-9a-zA-Z-.'*@ ]*";

	private FileLoger flog = null;
	private DB2ConnectData db2Connect = null;
	/**
	 * Response shared between methods rather than kept local. getIdsInUse overwrites it with a
	 * fresh instance and records validation or query errors on it, and the single-ID isIDinUse
	 * overloads return whatever it holds after that call. Calls on one instance therefore must not
	 * overlap.
	 */
	private ResponseIsIdinUse ret = null;

	public NoReuseHandler(FileLoger fLog, DB2ConnectData db2Connect){
		this.flog = fLog;
		this.db2Connect = db2Connect;
	}

	/**
	 * Check is an given ID already taken
	 * @param id - user / group ID which needs to be checked 
	 * @return ResponseBasic response which contain information about the check 
	 */
	public ResponseBasic checkIsIDinUse(String id){
		// Turns the lookup into a pass/fail answer. An error from the lookup and an ID that is
		// already taken both come back as hasError true, with the description telling which. A
		// null id skips the lookup entirely and returns hasError false.
		ResponseBasic rb = new ResponseBasic();
		rb.setHasError(new Boolean(false));
		if (id != null){
			try {
				ResponseIsIdinUse riiu = this.isIDinUse(id);
				if (riiu.getHasError()){
					rb.setHasError(riiu.getHasError());
					rb.setErrDescription(riiu.getErrDescription());
				}
				else if (riiu.getIsIDinUse()){
					rb.setHasError(new Boolean(true));
					rb.setErrDescription(id + " is already in use");
				}
			} 
			catch (RemoteException e) {
				// A failed lookup call becomes an error response carrying the exception message
				// instead of propagating to the caller.
				rb.setHasError(new Boolean(true));
				rb.setErrDescription("Error while check " + id  + ": " + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		return rb;
	}

	/**
	 * 
	 * @param id - user / group ID which needs to be checked 
	 * @return ResponseIsIdinUse response which contain information about the check 
	 */
	public ResponseIsIdinUse isIDinUse(String id) throws RemoteException {
		// Exact or wildcard lookup of one ID. getIdsInUse does the validation and the query, and
		// this method only converts the found set into the in-use flag and list. Because
		// getIdsInUse replaces ret, the object returned is the one created there.
		ret = new ResponseIsIdinUse();
		HashSet<String> hsIdInuse = this.getIdsInUse(id);
		// Null means getIdsInUse rejected the input or the query failed. ret already carries
		// hasError and the description set there, so it is returned as is.
		if (hsIdInuse == null){
			flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql resulset is null, query is wrong");
			return ret;

		}

		// Two found rows, say "a@x" and "b@x", give an idsInUse array of length 2 and isIDinUse
		// true. The array order follows HashSet iteration, not the order of the query.
		if(hsIdInuse.size() > 0){
			String[] idsInUse = hsIdInuse.toArray(new String[hsIdInuse.size()]);
			ret.setIdsInuse(idsInUse);
			ret.setIsIDinUse(new Boolean(true));
		}
		else{
			ret.setIsIDinUse(new Boolean(false));
		}
		ret.setHasError(new Boolean(false));
		return ret;
	}
	
	/**
	 * 
	 * @param id - user / group ID which needs to be checked 
	 * @param nrcd -  NoReuseCountryData object which holds Country information about the requester of the action
	 * @return ResponseIsIdinUse response which contain information about the check 
	 */
	public ResponseIsIdinUse isIDinUse(String id, NoReuseCountryData nrcd) {
		flog.logActionLevel( LogLevel.INFO , "*IT01* ############################### Start isIDinuse NoReuseCountryData ###########################");
		String CountryName = null;
		String CountryCode = null;
		String strID = null;
		ret = new ResponseIsIdinUse();
		// The trailing '*' turns the ID into a prefix search, so "jdoe" queries MAILADDRESS LIKE
		// 'jdoe%' and may return longer addresses. The loop below narrows those to the requester's
		// country.
		HashSet<String> hsIdInuse = this.getIdsInUse(id + "*");

		flog.logActionLevel( LogLevel.INFO , "*IT03* ############################### After getidinuse NoReuseCountryData #############################");
		HashSet<String> hsResult = new HashSet<String>();

		if (hsIdInuse == null){
			flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql resulset is null, query is wrong");
			return ret;

		}

		// Country data is needed only when something was found; an empty result skips that lookup
		// and reports the ID as not in use.
		if(hsIdInuse.size() > 0){
			// get country data:
			NoReuseCountryDataSingleton CountryData = NoReuseCountryDataSingleton.getInstance(flog,this.db2Connect);
			if (CountryData == null){
				ret.setHasError(new Boolean(true));
				ret.setErrDescription("Error while getting Country Data");
				return ret;
			}
			
			CountryCode = CountryData.getCountryCode(nrcd);
			// A missing country code stops the check with an error instead of treating the ID as
			// free.
			if (CountryCode == null){
				ret.setHasError(new Boolean(true));
				ret.setErrDescription("Error while getting Country code .. may not exits");
				return ret;
			}
			
			CountryCode = CountryCode.toLowerCase();
			// Context kind 2 matches against the bare domain. Any other kind builds a country
			// subdomain, e.g. code "XX" becomes "@xx.company.example".
			if (nrcd.getKindOfContext() == 2){
				CountryCode = "@company.example";	
			} else {
				CountryCode = CountryCode.toLowerCase();
				CountryCode = "@" + CountryCode + ".company.example";
			}
			
			// The country name is trimmed, lowercased and framed by slashes, e.g. " Xland" becomes
			// "/xland/", so it matches a whole slash-delimited segment of a stored value.
			CountryName = "/" + CountryData.getCountry(nrcd).toLowerCase().trim() + "/";
			
			Iterator<String> it = hsIdInuse.iterator();
			while (it.hasNext()){
				strID = it.next();
				// An ID counts as taken only when it carries the requester's country segment or
				// country domain; prefix matches from other countries are dropped.
				if (strID.contains(CountryName) || strID.contains(CountryCode)){
					hsResult.add(strID);
				}
			}

			if (hsResult.isEmpty()){
				ret.setIsIDinUse(new Boolean(false));
			}
			else{
				String[] idsInUse = hsResult.toArray(new String[hsResult.size()]);
				ret.setIdsInuse(idsInUse);
				ret.setIsIDinUse(new Boolean(true));
			}
		}
		else{
			ret.setIsIDinUse(new Boolean(false));
		}
		ret.setHasError(new Boolean(false));
		flog.logActionLevel( LogLevel.INFO , "*IT20* ############################### end id in use NoReuseCountryData ############################");
		return ret;
	}


	/**
	 * 
	 * @param ids array of IDs which need to be checked, entries containing * are searched with LIKE
	 * @return ResponseIsIdinUse response which contain information about the check 
	 */
	public ResponseIsIdinUse isIDinUse(String[] ids) throws RemoteException{
		flog.logActionLevel( LogLevel.INFO , "*IT01* ############################### Start isIDinuse String [] ###############################");
		String sql = null;
		String stWhereClause = null;
		ret = new ResponseIsIdinUse();
		NoReuseDB2Connector nrDB2Con = new NoReuseDB2Connector(flog,this.db2Connect);
		int rowCount = 0;
		int idx =  0;
		StringBuilder sbIn = new StringBuilder();
		StringBuilder sbLike = new StringBuilder();

		// Splits the entries into two groups. Plain IDs go into an IN list, and entries containing
		// '*' become LIKE clauses with '*' mapped to '%'. Null or blank entries are skipped. All
		// values are lowercased and apostrophes doubled, e.g. {"A'b", "c*"} gives IN ('a''b') and
		// MAILADDRESS LIKE 'c%'.
		for (String s : ids){
			if (s != null && !s.trim().equals("")){
				idx = s.indexOf("*");
				if (idx < 0){
					sbIn.append("'" + s.toLowerCase().replaceAll("'", "''") + "', ");
				}
				else{
					sbLike.append(" MAILADDRESS LIKE '" + s.toLowerCase().replaceAll("\\*", "%").replaceAll("'","''") + "' OR" ); 
				}
			}
		}
		// Drops the trailing ", " after the last IN entry. A length above 2 means at least one
		// plain ID was added.
		stWhereClause = (sbIn.length() > 2)
		? " MAILADDRESS IN ("+ sbIn.toString().substring(0,sbIn.length()- 2) + ")" : "";

		if (stWhereClause.length() > 2){ // The where already contain at least one value check the Like
			if (sbLike.length() > 0 ) {
				// Each LIKE fragment ends in " OR", so cutting 3 characters removes the dangling
				// one. With both groups present the clause reads e.g. MAILADDRESS IN ('a') OR
				// MAILADDRESS LIKE 'c%'.
				stWhereClause += " OR " + sbLike.toString().substring(0,sbLike.length()- 3); 
			}
		} else {
			if (sbLike.length() > 0 ) {
				stWhereClause += sbLike.toString().substring(0,sbLike.length()- 3); 
			}
		}
		// An empty clause means every entry was null or blank. That case skips the database and
		// reports not in use without an error.
		if (stWhereClause.length() > 2){
			sql = "SELECT * FROM " + db2Connect.getdb2Lookup() + " WHERE " +  stWhereClause;
			flog.logActionLevel( LogLevel.INFO , "*IT10* ############################### Build query String [] ###############################");
			flog.logActionLevel( LogLevel.INFO , "Sql: " + sql );
			System.out.println(sql);	
			try {
				nrDB2Con.connect();
				flog.logActionLevel( LogLevel.INFO , "*IT13* ############################### After connect String [] ###############################");
				ResultSet rs = nrDB2Con.getEregCon().excuteQuery(sql);
				flog.logActionLevel( LogLevel.INFO , "*IT15* ############################### after excute query  String [] ###############################");
				HashSet<String> hs = new HashSet<String>();
				// rowCount counts rows while the set removes duplicate first-column values. The
				// flag therefore follows the row count, and the array may be shorter than
				// rowCount.
				while (rs.next()) {
					hs.add(rs.getString(1));
					rowCount++;
				}				

				flog.logActionLevel( LogLevel.INFO , "Found " + rowCount + " rows");
				if (rowCount > 0 ){
					ret.setIsIDinUse(new Boolean(true));
					ret.setIdsInuse(hs.toArray(new String[hs.size()]));
				} else {
					ret.setIsIDinUse(new Boolean(false));
				}
				ret.setHasError(new Boolean(false));
				nrDB2Con.getEregCon().close(false);
			} catch (IllegalAccessException e) {
				flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
				ret.setHasError(new Boolean(true));
				ret.setErrDescription(e.getLocalizedMessage());
				e.printStackTrace();
			} catch (InstantiationException e) {
				flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
				ret.setHasError(new Boolean(true));
				ret.setErrDescription(e.getLocalizedMessage());
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
				ret.setHasError(new Boolean(true));
				ret.setErrDescription(e.getLocalizedMessage());
				e.printStackTrace();
			} catch (SQLException e) {
				flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
				ret.setHasError(new Boolean(true));
				ret.setErrDescription(e.getLocalizedMessage());
				e.printStackTrace();
			} finally {
				// Closing again in finally releases the connection on both the success path and
				// every exception path.
				if (nrDB2Con.getEregCon() != null) nrDB2Con.getEregCon().close(true);
			}
			flog.logActionLevel( LogLevel.INFO , "*IT20* ############################### end id in use  String [] ###############################");
			return ret;
		}
		else{
			flog.logActionLevel( LogLevel.INFO , "Ids to check are empty");
			ret.setHasError(new Boolean(false));
			ret.setIsIDinUse(new Boolean(false));
			flog.logActionLevel( LogLevel.INFO , "*IT10* ############################### Build query String [] ###############################");
			return ret; 
		}
	}

	/**
	 * Check is the serial console is in use
	 * @param serialPSC - serial console 
	 * @return ResponseIsSerialInUse 
	 */
	public ResponseIsSerialInUse isSerialPSCinUse(String serialPSC) throws RemoteException{
		flog.logActionLevel( LogLevel.INFO , "*IST01* ############################### Start isSerialPSCinUse  ###########################");
		int rowCount = 0;
		HashSet<String> hsNames = new HashSet<String>();
		NoReuseDB2Connector nrDb2Con = new NoReuseDB2Connector(flog,this.db2Connect);

		// This local response is separate from the shared field, so this method leaves the
		// single-ID state untouched.
		ResponseIsSerialInUse ret = new ResponseIsSerialInUse();
		flog.logActionLevel( LogLevel.INFO , "Request: isSerialPSCinUse " + serialPSC);
		// The serial is lowercased and its apostrophes are doubled before it is placed inside the
		// quoted literal.
		String sql = "SELECT * FROM " + db2Connect.getdb2Lookup_PSC() + " WHERE SERIALPSC = '" + serialPSC.toLowerCase().replaceAll("'", "''") + "'";
		flog.logActionLevel( LogLevel.INFO , "Sql: " + sql );
		try {
			nrDb2Con.connect();
			flog.logActionLevel( LogLevel.INFO , "*IST05* ############################### after connect isSerialPSCinUse ###########################");
			ResultSet rs = nrDb2Con.getEregCon().excuteQuery(sql);
			flog.logActionLevel( LogLevel.INFO , "*IST10* ############################### after query isSerialPSCinUse ###########################");
			// Columns 3 and 4 of each row are gathered into one set of names, so a name present in
			// several rows appears only once.
			while (rs.next()) {
				hsNames.add(rs.getString(3));
				hsNames.add(rs.getString(4));
				rowCount++;
			}				

			flog.logActionLevel( LogLevel.INFO , "*IST15* ############################### after read resultset isSerialPSCinUse ###########################");

			flog.logActionLevel( LogLevel.INFO , "Found " + rowCount + " rows");
			ret.setHasError(new Boolean(false));
			if (rowCount > 0 ){
				ret.setIsIDinUse(new Boolean(true));
				// SerialPSCNamesPair is an inner class, so it is created through this response
				// instance and then attached to it.
				ResponseIsSerialInUse.SerialPSCNamesPair  serPSC = ret.new SerialPSCNamesPair ();
				serPSC.setSerialPSC(serialPSC);
				serPSC.setNames(hsNames.toArray(new String[hsNames.size()]));
				ret.setSerialPSCinUse(serPSC);

			} else {
				ret.setIsIDinUse(new Boolean(false));
			}
		} catch (IllegalAccessException e) {
			flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} catch (InstantiationException e) {
			flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} catch (SQLException e) {
			flog.logActionLevel( LogLevel.SEVERE , "Error while excute sql "  + e.getLocalizedMessage() );
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			if (nrDb2Con.getEregCon() != null) nrDb2Con.getEregCon().close(true);
		}
		try {
			// Flushes the file logger's writer so this request's entries are written out before
			// returning; a flush failure is only printed.
			if (flog.getfW() != null) flog.getfW().flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		flog.logActionLevel( LogLevel.INFO , "*IST20* ############################### end isSerialPSCinUse ###########################");
		return ret;
	}


	/**
	 * 
	 * @param id user / group ID which needs to be checked 
	 * @return set of the IDs found, or null if the input is not valid or the lookup failed (ret holds the error)
	 */
	private HashSet<String>  getIdsInUse (String id ){
		flog.logActionLevel( LogLevel.INFO , "*IGT01* ############################### Start getIdsInUse ###########################");
		HashSet<String> hsIdInuse = new HashSet<String>();

		ret = new ResponseIsIdinUse();
		NoReuseDB2Connector nrDb2Con = new NoReuseDB2Connector(flog,this.db2Connect);
		flog.logActionLevel( LogLevel.INFO , "Request: isIDinUse for " + id + " started");

		// Validation runs in order: null or empty, then apostrophe together with a dot, then the
		// character pattern. Any rejection records the reason on ret and returns null before a
		// connection is opened.
		if(id == null || id.isEmpty()){
			ret.setHasError(new Boolean(true));
			ret.setErrDescription("input null or empty");
			return null; 
		}

		// Reject input containing both an apostrophe and a dot
		if (id.contains("'") && id.contains(".")){
			ret.setHasError(new Boolean(true));
			ret.setErrDescription("input contains an e-mail address with apostrophe (and @) -- Not vaild");
			return null;
		}

		if (!isNameValid (allowedCharsGeneral , id)){
			ret.setHasError(new Boolean(true));
			ret.setErrDescription("input contains characters which are  not vaild");
			return null; 
		}

		String sql = null;

		// Without '*' the query is an exact match. Otherwise every '*' becomes the SQL '%'
		// wildcard, so "ab*" queries LIKE 'ab%'. Both forms lowercase the value and double
		// apostrophes.
		if (id.indexOf("*") < 0){
			sql =  "SELECT * FROM " + db2Connect.getdb2Lookup() + " WHERE MAILADDRESS = '" + id.toLowerCase().replaceAll("'", "''") + "'";
		}
		else {
			String idtmp = id.replaceAll("\\*", "%");
			sql =  "SELECT * FROM " + db2Connect.getdb2Lookup() + " WHERE MAILADDRESS LIKE '" + idtmp.toLowerCase().replaceAll("'", "''") + "'";
		}


		System.out.println(sql);
		flog.logActionLevel( LogLevel.INFO , "Sql: " + sql );
		flog.logActionLevel( LogLevel.INFO , "*IGT05* ############################### after build query getIdsInUse ###########################");

		try {

			nrDb2Con.connect();
			flog.logActionLevel( LogLevel.INFO , "*IGT10* ############################### after connect getIdsInUse ###########################");
			ResultSet rs = nrDb2Con.getEregCon().excuteQuery(sql);
			flog.logActionLevel( LogLevel.INFO , "*IGT15* ############################### after excute query getIdsInUse ###########################");
			// A null result set is treated as a failed query and reported the same way as an
			// exception.
			if (rs == null){
				ret.setHasError(new Boolean(true));
				ret.setErrDescription("Error while excute sql " + sql);
				return null;
			}

			while (rs.next()) {
				// Only the first column of each row is kept.
				hsIdInuse.add(rs.getString(1)); 
			}				

			nrDb2Con.getEregCon().close(false);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			return null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			ret.setHasError(new Boolean(true));
			ret.setErrDescription(e.getLocalizedMessage());
			return null;
		} finally {
			if (nrDb2Con.getEregCon() != null) nrDb2Con.getEregCon().close(true);
		}
		flog.logActionLevel( LogLevel.INFO , "*IGT20* ############################### end getIdsInUse ###########################");
		return hsIdInuse;
	}

	/**
	 * 
	 * @param allowedChars regular expression which contain all  allowed characters  
	 * @param sName name which should be checked
	 * @return TRUE if the name is valid and FALSE if the name is not accordingly the rules
	 */
	private boolean isNameValid (String allowedChars , String sName){
		if (allowedChars == null || allowedChars.isEmpty() ){
			return true; // if the (regular expression) rule is not give every name is valid
		}

		if (sName == null || sName.isEmpty() ){
			return true; // if name is not given everyone is valid
		}

		// Pattern.matches succeeds only if the whole name fits the pattern, so one disallowed
		// character anywhere rejects it.
		return Pattern.matches(allowedChars , sName);

	}


}
