/*
 * Validates and stores name and e-mail reservations in a DB2 table, and counts the reservations
 * held under a given serial. createReservation first checks the serial, that the name parts match
 * the full name, and the e-mail. It then calls CheckNames, which asks NoReuseHandler whether the
 * full name, the e-mail or their aliases are already in use. If all are free, it inserts the
 * reservation through NoReuseDB2Connector, using SQL built by ReservationDataPrepare. CheckNames
 * relies on the nRuse and tl fields that createReservation sets just before calling it. Validation
 * and database failures come back in the error flag and description of the returned response, not
 * as exceptions.
 */
package com.ibm.mediator.NoReuseLogic;

import com.ibm.ereg.common.CommonFunctionGeneral;
import com.ibm.ereg.logger.FileLoger;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.ereg.logger.TraceLogger;
import com.ibm.mediator.NoReuseData.NoReuseCountryDataSingleton;
import com.ibm.mediator.NoReuseData.ReservationData;
import com.ibm.mediator.NoReuseData.ReservationDataPrepare;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseBasic;
import com.ibm.mediator.NoReuseInterface.ResponseIsIdinUse;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.notes.secure.PasswordHandler;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Keeps one file log and one set of DB2 settings for its lifetime. The trace logger and the in-use
 * handler are created inside createReservation and stay in the fields afterwards.
 */
public class NoReuseReservationHandler {
	
	/**
	 * This constant and processName are used only to construct the TraceLogger, together with the
	 * serial of the first reservation request.
	 */
	private final  String component       ="NoReuseServer";
	private final  String processName     ="GID AU";
	private FileLoger flog              =null;
	private DB2ConnectData db2Connect =null;

	/**
	 * Created lazily by the first createReservation call and never replaced, so it keeps the
	 * serial from that first request. CheckNames also writes to it and needs it to be non-null.
	 */
	private  TraceLogger tl =null;
	/**
	 * Rebuilt by createReservation right before CheckNames, which reads it without a null check of
	 * its own.
	 */
	private NoReuseHandler nRuse=null;
	
	

	/**
	 * Only stores the references; no connection is opened until a reservation or check runs.
	 */
	public NoReuseReservationHandler(FileLoger fLog,DB2ConnectData db2Con){
		flog=fLog;
		db2Connect=db2Con;

	}
	
	
	/**
	 * Main for testing only
	 * @param argv
	 */
	public static void main(String[] argv)
	{
		// Builds the connection settings from a properties file in the working directory and
		// submits one sample reservation. The password comes from PasswordHandler under the key
		// DB2, not from the file.
		FileLoger fl=new FileLoger("resLog","txt");
		try (Reader fReader=new FileReader("DB2properties.txt")) {

		PasswordHandler ph =new PasswordHandler();
		Properties propDb2 =new Properties();
			propDb2.load(fReader);

			DB2ConnectData dbcon =new DB2ConnectData();
			
			dbcon.setClass(propDb2.getProperty("Class"));
			dbcon.setDB2Database(propDb2.getProperty("Database"));
			dbcon.setdb2Lookup(propDb2.getProperty("Lookupview"));
			dbcon.setdb2Lookup_PSC(propDb2.getProperty("SerialLookupView"));
			dbcon.setURL(propDb2.getProperty("URL"));
			// A missing or non-numeric LogLevel or PortProd property makes these parse calls throw
			// NumberFormatException, which the IOException handlers below do not catch.
			dbcon.setLogLevel(Byte.parseByte(propDb2.getProperty("LogLevel")));
			dbcon.setIPAddress(propDb2.getProperty("IPAddressProd"));
			dbcon.setUserid(propDb2.getProperty("UserIdProd"));
			String passwd=ph.getPw("DB2");
			dbcon.setPassword(passwd);
			dbcon.setPort(Integer.parseInt(propDb2.getProperty("PortProd")));
			dbcon.setIPAddressBackup(propDb2.getProperty("IPAddressBackupProd"));

			NoReuseReservationHandler nrrh=new NoReuseReservationHandler(fl,dbcon);
			ReservationData rd=new ReservationData();
			
			rd.setCreationDate("20190207");
			rd.setEMailAddress("TestAp.TestAP");
			
			// The sample alias array contains an empty string entry, which is passed on to the
			// alias checks as it is.
			String[] ea={
					"TestAPAlias.TestApAlias",
					""
					};
			rd.setEMailAlias(ea);
			rd.setFirstName("Alex");
			rd.setFullName("Alex D'Sample");
			String[] fa={"Alex D'Sample-Tester"};
			rd.setFullNameAlias(fa);
			rd.setLastName("D'Sample");
			rd.setSerialNumberPSC("TestAP724");
			rd.setShortName("DE-TestAP");

			// The result is only printed; nothing else is done with it.
			ResponseBasic rb= nrrh.createReservation(rd);
			System.out.println("Reservation has error "+rb.getHasError() +"-"+rb.getErrDescription());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

	}

	
	/**
	 * This function creates reservations in db2 table reservation
	 *  It checks if the fullname /email dont exist already
	 * @param resDat There are has to be a fullname or and e-mail 
	 * @return Response Basic has error and error message bean
	 * @throws RemoteException
	 */
	public ResponseBasic createReservation(ReservationData resDat)throws RemoteException{

		flog.logActionLevel(LogLevel.INFO,"*RCT01* ############################### Start createReservation ###########################");
		// Locks this instance, so reservations on one handler run one at a time. checkReservation
		// locks a different object and can run at the same time as this method.
		synchronized(this)
		{

			String stSql=null;
			ResponseBasic rb=null;
			ReservationDataPrepare rdSql =null;
			NoReuseDB2Connector nDb2Connector=null;
			
			String nameCheck=null;
			String nameCheckeMail=null;
			String fullname=null;
			String eMail=null;
			int position =0;
			flog.logActionLevel(LogLevel.INFO,"Initialise trace Log for Reservation ");
			// The trace logger is built once per handler from the first request's serial. If
			// building it fails, the reservation is declined before any validation.
			if (tl==null){
				try {
					tl=new TraceLogger(processName,component,resDat.getSerialNumberPSC());
				} catch (RemoteException e1) {
					e1.printStackTrace();
					flog.logActionLevel(LogLevel.SEVERE,"Error while initialise trace log");
					rb=new ResponseBasic();
					rb.setHasError(new Boolean(true));
					rb.setErrDescription("Error while initialise trace log "+e1.getLocalizedMessage());
					return rb;
				}
			}
			flog.logActionLevel(LogLevel.INFO,"End of Initialise trace Log for Reservation ");
			
			
			// Joins the trimmed name parts with single spaces and skips null or empty parts: first
			// "Kim", middle null, last "Lee" gives "Kim Lee". With no last name the result keeps a
			// trailing space, e.g. "Kim ", which only a full name with that same trailing space
			// can match.
			nameCheck=(resDat.getFirstName() !=null && !resDat.getFirstName().isEmpty())? resDat.getFirstName().trim()+" ":"";
			nameCheck+=(resDat.getMiddleInitial() !=null && !resDat.getMiddleInitial().isEmpty())? resDat.getMiddleInitial().trim()+" ":"";
			nameCheck+=(resDat.getLastName() !=null && !resDat.getLastName().isEmpty())? resDat.getLastName().trim():"";
			
			flog.logActionLevel(LogLevel.INFO,"*RCT05* ############################### Beginn mame check createReservation ###########################");
			tl.logActionLevel(LogLevel.INFO,"Reservation start: try to reserve  name:"+nameCheck +" and serial number "+resDat.getSerialNumberPSC());
			flog.logActionLevel(LogLevel.INFO,"Try to reserve for name:"+nameCheck +" and serial number  "+resDat.getSerialNumberPSC()); 

			// A null serial is rejected first, so the length check below never calls length() on
			// null.
			if (resDat.getSerialNumberPSC()==null)
			{
				rb=new ResponseBasic();
				rb.setHasError(new Boolean(true));
				rb.setErrDescription("serial number is null");

				flog.logActionLevel(LogLevel.SEVERE,"No Serial number");
				tl.logActionLevel(tl.getRcError(),"" +rb.getErrDescription()+" Reservation declined");

				return rb; 
			}
			else 
			{
				// The serial must be exactly nine characters; CheckNames later takes its last
				// three characters as the key for country data.
				if (resDat.getSerialNumberPSC().length()!=9)
				{

					rb=new ResponseBasic();
					rb.setHasError(new Boolean(true));
					rb.setErrDescription(""+resDat.getSerialNumberPSC().length()+": Length of serial number + length of PSC  is NOT 9");
	
					flog.logActionLevel(LogLevel.SEVERE,"Error serial number length");
					tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());
					return rb;
				}

				
			}
			
			
			fullname=resDat.getFullName();
			// Only a slash after the first character cuts the name: "Kim Lee/Sales/X" becomes "Kim
			// Lee", while a slash at index 0 leaves the name whole.
			position=(fullname==null)? -1 : fullname.indexOf("/");
				
			if (position >0)
				{
				fullname=fullname.substring(0, position);
				}

			// A null full name never equals nameCheck, so it is declined here. An empty full name
			// passes only when all name parts are empty too. The comparison is case-sensitive and
			// the full name is not trimmed.
			if (nameCheck.equals(fullname)==false )
			{

				rb=new ResponseBasic();
				rb.setHasError(new Boolean(true));
				rb.setErrDescription("Full name and name parts are different. fn="+resDat.getFirstName()+",mi="+resDat.getMiddleInitial()+",ln="+resDat.getLastName()+" does not fit to fullname="+fullname);
				flog.logActionLevel(LogLevel.SEVERE,"Error full name and name parts: "+rb.getErrDescription());

				tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());
				return rb;

			}
			
			
			eMail=resDat.getEMailAddress();
			// A null e-mail passes this check; only the space character is rejected, and other
			// whitespace is not checked.
			if (eMail !=null && eMail.indexOf(" ") >-1)
			{

				rb=new ResponseBasic();
				rb.setHasError(new Boolean(true));
				rb.setErrDescription("There is/are blanc(s) in the e-mail address. Blancs in e-mails are not allowed.");
				flog.logActionLevel(LogLevel.SEVERE,"There blanc(s) in the e-mail address. Blancs in e-mails are not allowed.");

				tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());
				return rb;

			}


			// At least one of full name and e-mail must be non-blank; otherwise control falls
			// through to the "empty" response at the end of the method.
			if ((resDat.getFullName()!=null && !resDat.getFullName().trim().equals("") )||(resDat.getEMailAddress() !=null && !resDat.getEMailAddress().trim().equals("")))
			{
				/**
				 * Check whether the full name, the e-mail and their aliases are already in use.
				 */
				nRuse =new NoReuseHandler(flog,db2Connect);
				// CheckNames needs nRuse, which is set on the line above. Any lookup error or
				// identifier already in use stops the reservation before anything is written.
				rb=CheckNames(resDat);
				if (rb.getHasError())
				{
					return rb;

				}
				else
				{
					flog.logActionLevel(LogLevel.INFO,"*RCT10* ############################### Begin reservation createReservation ###########################");
					int iRet=0;
					try {
						rb=new ResponseBasic();
						// A new connector is created for each reservation. Driver loading during
						// connect can fail with the reflection exceptions caught below.
						nDb2Connector= new NoReuseDB2Connector(flog,db2Connect);
						nDb2Connector.connect();

						flog.logActionLevel(LogLevel.INFO,"*RCT15* ############################### After connect createReservation ###########################");
						rdSql=new ReservationDataPrepare(flog,db2Connect,resDat);
						// The single-value statement runs first; the multi-value statement runs
						// only if this one succeeded.
						stSql=rdSql.getSinglValSQL();
						flog.logActionLevel(LogLevel.INFO,"*RCT20* ############################### After build query SV createReservation ###########################");
						flog.logActionLevel(LogLevel.INFO,"RESERVATION: Try to excute Sql  for reservation:" +stSql);
						iRet=nDb2Connector.getEregCon().executeUpdate(stSql, rdSql.getSinglValValues());
						flog.logActionLevel(LogLevel.INFO,"*RCT25* ############################### After execute query SV createReservation ###########################");
						flog.logActionLevel(LogLevel.INFO,"Reservation done ret = "+iRet);
						// A negative count from executeUpdate means failure. The SQL warning text
						// is then used to tell a duplicate key apart from other errors.
						if (iRet <0)
						{
							rb.setHasError(new Boolean(true));
							String stSqlWarning= (nDb2Connector.getEregCon().getSqlWarning() !=null)? nDb2Connector.getEregCon().getSqlWarning().getLocalizedMessage():"";
							// SQLSTATE 23505 is the standard unique-constraint violation; it is
							// reported as a reservation that already exists for this serial.
							if (stSqlWarning!="" && stSqlWarning.contains("SQLCODE=-803, SQLSTATE=23505"))
							{
								rb.setErrDescription("Error while update db2 table reseveration for "+resDat.getSerialNumberPSC()+" already exist!");
							}
							else
							{
								rb.setErrDescription("Error while update db2 table: "+stSqlWarning );
							}
							flog.logActionLevel(LogLevel.INFO,"Reservation declined for "+resDat.getFullName()+" because "+rb.getErrDescription());
							tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

							return rb;
						}
						// getMultiValSQL may return null, in which case no second statement runs
						// and the reservation counts as done. If the second statement fails, the
						// single-value statement has already run before this error is returned.
						stSql=rdSql.getMultiValSQL();
						flog.logActionLevel(LogLevel.INFO,"*RCT30* ############################### After build query MV createReservation  ###########################");
						if (stSql!=null)
						{
							iRet=nDb2Connector.getEregCon().executeUpdate(stSql, rdSql.getMultiValValues());
							flog.logActionLevel(LogLevel.INFO,"*RCT35* ############################### After execute query MV createReservation ###########################");

							if (iRet <0)
							{
								rb.setHasError(new Boolean(true));
								rb.setErrDescription("Error while update db2 table: " +(nDb2Connector.getEregCon().getSqlWarning() !=null?nDb2Connector.getEregCon().getSqlWarning().getLocalizedMessage():""));
								tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

								return rb;
							}

						}
						
						// Success is reported only after every executed statement returned a
						// non-negative count.
						rb.setHasError(new Boolean(false));
						tl.logActionLevel(tl.getRcSuccess(),"Reservation executed successful: "+nameCheck +" reserved");
						flog.logActionLevel(LogLevel.INFO,"*RCT20* ############################### end of createReservation MV ###########################");
						return rb;
						
					} catch (IllegalAccessException e) {
						flog.logActionLevel(LogLevel.SEVERE,"Error while excute reservation sql "+e.getLocalizedMessage());
						rb=new ResponseBasic();
						rb.setHasError(new Boolean(true));
						rb.setErrDescription("Error while excute reservation sql "+e.getLocalizedMessage());
						e.printStackTrace();
						tl.logActionLevel(tl.getRcError(),""+rb.getErrDescription()+" Reservation declined");

						return rb;
					} catch (InstantiationException e) {
						flog.logActionLevel(LogLevel.SEVERE,"Error while excute reservation sql "+e.getLocalizedMessage());

						rb=new ResponseBasic();
						rb.setHasError(new Boolean(true));
						rb.setErrDescription("Error while excute reservation sql "+e.getLocalizedMessage());
						tl.logActionLevel(tl.getRcError(),""+rb.getErrDescription()+" Reservation declined");

						e.printStackTrace();
						return rb;
					} catch (ClassNotFoundException e) {
						flog.logActionLevel(LogLevel.SEVERE,"Error while excute reservation sql "+e.getLocalizedMessage());

						rb=new ResponseBasic();
						rb.setHasError(new Boolean(true));
						rb.setErrDescription("Error while excute reservation sql "+e.getLocalizedMessage());
						e.printStackTrace();
						tl.logActionLevel(tl.getRcError(),""+rb.getErrDescription()+" Reservation declined");

						return rb;
					} catch (SQLException e) {
						flog.logActionLevel(LogLevel.SEVERE,"Error while excute reservation sql "+e.getLocalizedMessage());

						rb=new ResponseBasic();
						rb.setHasError(new Boolean(true));
						rb.setErrDescription("Error while excute reservation sql "+e.getLocalizedMessage());
						tl.logActionLevel(tl.getRcError(),""+rb.getErrDescription()+" Reservation declined");

						e.printStackTrace();
						return rb;
					}finally{
						// Runs on every exit from the try, including the early error returns
						// above, so the connection is closed on each path.
						if (nDb2Connector.getEregCon() !=null)
						{
							nDb2Connector.getEregCon().close(true);
						}
						
					}
				}
			}

			// Reached only when the full name and the e-mail are both null or blank.
			rb=new ResponseBasic();
			rb.setHasError(new Boolean(true));
			rb.setErrDescription("Full name or/and e-mail are empty");

			flog.logActionLevel(LogLevel.SEVERE,"Error fullname check");
			tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

			return rb;

		}
	}
	
	
	/**
	 * This function takes a serial number 
	 *  Make a db2 query to fom db2 table reservation with the given serial number
	 *
	 * @param serialPSC 
	 * @return Response is exist has has error and error description
	 * @throws RemoteException
	 */
	public ResponseIsIdinUse checkReservation(String serialPSC)throws RemoteException{

		flog.logActionLevel(LogLevel.INFO,"*RT01* ############################### Start checkReservation ###########################");
		// Locks the class object, so checks are serialized across all handler instances, but not
		// against createReservation, which locks the instance.
		synchronized(getClass())
		{
		flog.logActionLevel(LogLevel.INFO, "Check Reservation for serial psc: "+serialPSC );
		// First step: create the reservation data object prepare sql and make a db2 connection


		ReservationData rd= new ReservationData();
		// Only the serial is set; ReservationDataPrepare uses it to build the lookup query and its
		// bind values.
		rd.setSerialNumberPSC(serialPSC);
		ReservationDataPrepare rdsql= new ReservationDataPrepare(flog,db2Connect,rd);
		// Only the first statement of the returned array is executed.
		String[] sql=rdsql.getCheckReservationSQL();
		flog.logActionLevel(LogLevel.INFO,"*RT03* ############################### After build query checkReservation ###########################");
		ResponseIsIdinUse riiu=new ResponseIsIdinUse();
		NoReuseDB2Connector db2Con=new NoReuseDB2Connector(flog,db2Connect);
		int iCount=0;

		try {
			// Connect , query and close
			db2Con.connect();
			flog.logActionLevel(LogLevel.INFO,"*RT05* ############################### After connect checkReservation ###########################");
			// The bind values come from the same prepare object as the SQL, so the query and its
			// parameters stay aligned.
			ResultSet rs=db2Con.getEregCon().excuteQuery(sql[0], rdsql.getCheckReservationValues());
			flog.logActionLevel(LogLevel.INFO,"*RT10* ############################### After query checkReservation ###########################");

			// Rows are counted one by one. A null result set leaves the count at zero, so the id
			// is reported as not in use.
			if(rs !=null)
			{
				while (rs.next()) 
				{
					iCount += 1;
				}
	
			}else
			{
				riiu.setIsIDinUse(false);
			}
			flog.logActionLevel(LogLevel.INFO,"Found "+iCount+" reservations");
			riiu.setHasError(new Boolean(false));
			// Any count above zero, for example one row for the serial, marks the id as in use.
			riiu.setIsIDinUse(iCount>0);
			// On the success path the connection is closed here with false and then again with
			// true in the finally block.
			db2Con.getEregCon().close(false);

		} catch (IllegalAccessException e) {
			riiu.setHasError(new Boolean(true));
			riiu.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} catch (InstantiationException e) {
			riiu.setHasError(new Boolean(true));
			riiu.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			riiu.setHasError(new Boolean(true));
			riiu.setErrDescription(e.getLocalizedMessage());	
			e.printStackTrace();
		} catch (SQLException e) {
			riiu.setHasError(new Boolean(true));
			riiu.setErrDescription(e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			if (db2Con.getEregCon() !=null) db2Con.getEregCon().close(true);
		}
		flog.logActionLevel(LogLevel.INFO,"*RT20* ############################### end checkReservation ###########################");
		return riiu;
		}
	}
	
	
	/**
	 * Package-private. Expects nRuse and tl to be set already and the serial to be non-null, since
	 * it calls length() on it. Returns the first failing check, or a response without error when
	 * the full name, the e-mail and all aliases are free.
	 */
	ResponseBasic  CheckNames(ReservationData resDat)
	{

		flog.logActionLevel(LogLevel.INFO,"*RCH01* ############################### Start CheckNames ###########################");
		ResponseIsIdinUse riu=null;
		ResponseBasic rb =new ResponseBasic();
		rb.setHasError(new Boolean(false));
		String stSerialPSC=resDat.getSerialNumberPSC();
		// For the nine-character serials that createReservation allows, iLen is 9 and stPsc takes
		// the last three characters, e.g. "123456ABC" gives "ABC". A serial of three characters or
		// fewer gives no PSC and skips the country lookup.
		int iLen=stSerialPSC.length()>3 ?stSerialPSC.length():0;
		String stCountryCode=null;
		String stCountryName=null;
		int idx=0;
		String stPsc=iLen >3 ?stSerialPSC.substring(iLen-3):null;
		if (stPsc !=null)
		{
			// get country data from building singelton obj
			NoReuseCountryDataSingleton CountryData=NoReuseCountryDataSingleton.getInstance(flog, db2Connect); 
			try {
				// Any exception from the country lookup ends the check with an error before any
				// in-use lookup.
				NoReuseCountryData nrCountryDat=new NoReuseCountryData(stPsc,1,2);
				stCountryCode=CountryData.getCountryCode(nrCountryDat);
				stCountryName=CountryData.getCountry(nrCountryDat);
				
			} catch (Exception e) {
				e.printStackTrace();
				rb.setHasError(new Boolean(true));
				rb.setErrDescription("Error while getting Country Data "+e.getLocalizedMessage());
				return rb;
			}
		}
		// build check name and email.
		String stFullName= resDat.getFullName();
		if (stFullName 	!=null && !stFullName.isEmpty()){	
			idx =stFullName.indexOf("/"); // cut off everything from the first slash on
			if (idx >0){
				stFullName =stFullName.substring(0, idx);
			}
			
			if (stCountryName !=null){
			stFullName +="/"+stCountryName+"/*";
			}
			
			String steMail=resDat.getEMailAddress();
			if (steMail 	!=null && !steMail.isEmpty()){	
				idx =steMail.indexOf("@"); // cut out anything behind the at
				if (idx >0){
					steMail = steMail.substring(0, idx);
				}
				if (stCountryCode !=null){
					steMail += "@ibm"+".*";
				}
	
				// Both built values are lowercased; the e-mail aliases appended next keep their
				// stored case.
				String[] stAllCheck={
						stFullName.toLowerCase(),
						steMail.toLowerCase()
					};
				
				stAllCheck=CommonFunctionGeneral.concatArrays(stAllCheck, resDat.getEMailAlias());

				flog.logActionLevel(LogLevel.INFO,"*RCH05* ############################### After build  e-mail checknames ###########################");
				try {
					// One combined call checks the full name pattern, the e-mail pattern and the
					// e-mail aliases together.
					riu=nRuse.isIDinUse(stAllCheck);
					flog.logActionLevel(LogLevel.INFO,"*RCH10* ############################### After is in use  e-mail checknames ###########################");

				} catch (RemoteException e) {
					rb.setHasError(new Boolean(true));
					rb.setErrDescription("Full name alias check not passed for  "+resDat.getFullName() +"  "+e.getLocalizedMessage());
					flog.logActionLevel(LogLevel.SEVERE,"Fullname check not passed "+e.getLocalizedMessage());
					tl.logActionLevel(tl.getRcError(),"Reservation declined "+e.getLocalizedMessage());

					return rb;
				}
				// An error from the in-use lookup declines the reservation with the lookup's own
				// description.
				if (riu.getHasError())
				{
					rb.setHasError(new Boolean(true));
					rb.setErrDescription("Full name alias check not passed for  "+resDat.getFullName() +"  "+riu.getErrDescription());
					flog.logActionLevel(LogLevel.SEVERE,"Fullname check not passed "+rb.getErrDescription());
					rb.setErrDescription("Full name alias check not passed for  "+resDat.getFullName() +"  "+riu.getErrDescription());
					tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

					return rb;
				}
				else 
				{
					// When any of them is in use, the raw full name and then the raw e-mail are
					// checked again one at a time. Each result replaces rb, so a result without
					// error here becomes the return value unless a later alias check fails.
					if (riu.getIsIDinUse())
					{
						rb=nRuse.checkIsIDinUse(resDat.getFullName());
						flog.logActionLevel(LogLevel.INFO,"*RCH20* ############################### After get fullnames in use  e-mail checknames ###########################");

						if (rb.getHasError())
						{
							rb.setHasError(new Boolean(true));
							rb.setErrDescription("Full name alias check not passed for  "+resDat.getFullName() +"  "+rb.getErrDescription());

							flog.logActionLevel(LogLevel.SEVERE,"Fullname check not passed "+rb.getErrDescription());
							tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

							return rb;
						}
						rb=nRuse.checkIsIDinUse(resDat.getEMailAddress());
						flog.logActionLevel(LogLevel.INFO,"*RCH25* ############################### After get emails in use  e-mail checknames ###########################");

						if (rb.getHasError())
						{
							rb.setHasError(new Boolean(true));
							rb.setErrDescription("E-mail check not passed "+rb.getErrDescription());
							flog.logActionLevel(LogLevel.SEVERE,"E-Mail check not passed "+rb.getErrDescription());
							tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

							return rb;
						}
					}
						flog.logActionLevel(LogLevel.INFO,"*RCH30* ############################### After get fullnames alias in use  e-mail checknames ###########################");

						String[] stAlias=resDat.getFullNameAlias();
						// Full name aliases are checked only when the array is present; any alias
						// in use declines the reservation.
						if (stAlias!=null)
						{
							try {
								riu= nRuse.isIDinUse(stAlias);
							} catch (RemoteException e) {
								flog.logActionLevel(LogLevel.SEVERE,"Full name alias check not passed "+riu.getErrDescription());
								rb.setHasError(new Boolean(true));
								rb.setErrDescription("Full name  alias check not passed "+riu.getErrDescription());
								tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

								return rb;
							}
							if (riu.getHasError())
							{
								flog.logActionLevel(LogLevel.SEVERE,"Full name alias check not passed "+riu.getErrDescription());
								rb.setHasError(new Boolean(true));
								rb.setErrDescription("Full name  alias check not passed "+riu.getErrDescription());
								tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

								return rb;

							}
							else
							{
								if (riu.getIsIDinUse() )
								{
									flog.logActionLevel(LogLevel.SEVERE,"Full name alias check not passed one of the fullname Alias already in use");
									rb.setHasError(new Boolean(true));
									rb.setErrDescription("Full name alias check not passed one of the fullname Alias already in use");
									tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());
									return rb;
								}
							}
						}

						// E-mail aliases are checked again on their own, after having been part of
						// the combined call above; any one in use declines the reservation.
						stAlias=resDat.getEMailAlias();
						if (stAlias!=null)
						{

							try {
								riu= nRuse.isIDinUse(stAlias);
								flog.logActionLevel(LogLevel.INFO,"*RCH40* ############################### After get e-mail alias in use  e-mail checknames ###########################");
							} catch (RemoteException e) {
								flog.logActionLevel(LogLevel.SEVERE,"E-mail  alias check not passed "+riu.getErrDescription());
								rb.setHasError(new Boolean(true));
								rb.setErrDescription("E-mail  alias check not passed "+riu.getErrDescription());
								tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());

								return rb;

							}
							if (riu.getHasError())
							{
								flog.logActionLevel(LogLevel.SEVERE,"E-mail  alias check not passed "+riu.getErrDescription());
								rb.setHasError(new Boolean(true));
								rb.setErrDescription("E-mail  alias check not passed "+riu.getErrDescription());
								tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());
								return rb;
							}
							else
							{
								if (riu.getIsIDinUse())
								{
									flog.logActionLevel(LogLevel.SEVERE,"E-Mail  alias check not passed one of the fullname Alias already in use");
									rb.setHasError(new Boolean(true));
									rb.setErrDescription("E-Mail alias check not passed one of the fullname Alias already in use");
									tl.logActionLevel(tl.getRcError(),"Reservation declined "+rb.getErrDescription());
									return rb;
								}
							}
						}
				}
				flog.logActionLevel(LogLevel.INFO,"*RCH40* ############################### end of checknames ###########################");
				return rb;
			}
			// Reached when the full name is set but the e-mail is null or empty, so this check
			// needs both values, while createReservation's own check accepts either one.
			rb.setHasError(new Boolean(true));
			rb.setErrDescription("e mail must not be empty or null");
			return rb;
		} else{	
			// A null or empty full name always ends here, before any in-use lookup.
			rb.setHasError(new Boolean(true));
			rb.setErrDescription("Full name must not be empty or null");
			return rb;	
		}

	}



}
