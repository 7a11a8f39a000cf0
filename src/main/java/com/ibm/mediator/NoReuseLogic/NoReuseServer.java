/*
 * Runs the NoReuse service as an RMI remote object. main reads the connection and port settings,
 * creates a registry in this JVM, binds one instance under SERVER_NAME and then blocks. Checks,
 * plain proposals and searches build a fresh handler per call from the shared logger and
 * connection data. Both reservation calls go to the one handler built in the constructor, and
 * buffered proposals go to the instance that ResponseNameProposalContainer.getInstance returns.
 * RMI may run remote calls on several threads at once, so those two shared objects can see
 * concurrent calls.
 */
package com.ibm.mediator.NoReuseLogic;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.ereg.logger.LogLevel;
import com.ibm.mediator.NoReuseData.ReservationData;
import com.ibm.mediator.NoReuseData.ResponseNameProposalContainer;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.NoReuseWriterInterface;
import com.ibm.mediator.NoReuseInterface.ResponseBasic;
import com.ibm.mediator.NoReuseInterface.ResponseIsIdinUse;
import com.ibm.mediator.NoReuseInterface.ResponseIsSerialInUse;
import com.ibm.mediator.NoReuseInterface.ResponseNameProposal;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.notes.secure.PasswordHandler;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The NoReuse RMI server: each call is handed on to its handler.
 */
public class NoReuseServer extends UnicastRemoteObject implements NoReuseWriterInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * The key clients look up in the registry. main binds under it and uses it in its log and
	 * console lines.
	 */
	public static final String SERVER_NAME = "NoReuseServer";

	private FileLoger flog = null;
	private DB2ConnectData db2Connect = null;
	/**
	 * Built once and shared by createReservation and checkReservation, unlike the handlers the
	 * other calls create per call.
	 */
	private NoReuseReservationHandler reservationHandler = null;

	/**
	 * The UnicastRemoteObject constructor exports the object for remote calls, which is why this
	 * constructor can throw RemoteException.
	 */
	public NoReuseServer(FileLoger fLog, DB2ConnectData db2Con) throws RemoteException {
		flog = fLog;
		db2Connect = db2Con;
		reservationHandler = new NoReuseReservationHandler(fLog, db2Con);
	}

	/**
	 * Reads DB2properties.txt and config.properties from the working directory, binds the server
	 * in a new RMI registry on the port RMI_PORT and stays up.
	 */
	public static void main(String[] argv) {
		// Created before the try, so a failure to read the files or to bind can still be logged.
		FileLoger flog = new FileLoger("NoReuseServer", "txt");
		try {
			// A missing file throws FileNotFoundException, an IOException, which the catch below
			// logs as "not started".
			DB2ConnectData dbcon = readDB2ConnectData("DB2properties.txt");
			Properties propConf = new Properties();
			try (Reader fReader = new FileReader("config.properties")) {
				propConf.load(fReader);
			}
			// A line "RMI_PORT=1099" gives port 1099. A missing key makes parseInt(null) throw
			// NumberFormatException, which neither catch handles.
			int port = Integer.parseInt(propConf.getProperty("RMI_PORT"));
			// If the port is already in use this throws a RemoteException, which is also an
			// IOException and is logged as "not started".
			Registry registry = LocateRegistry.createRegistry(port);
			// rebind replaces any earlier binding under the same name instead of failing.
			registry.rebind(SERVER_NAME, new NoReuseServer(flog, dbcon));
			flog.logActionLevel(LogLevel.INFO, SERVER_NAME + " bound in the RMI registry on port " + port);
			System.out.println(SERVER_NAME + " bound in the RMI registry on port " + port);
			// Joining the current thread waits until it is interrupted, which keeps main and the
			// JVM alive while the exported object serves calls. An interrupt is logged as
			// "stopped".
			Thread.currentThread().join();
		} catch (IOException e) {
			flog.logActionLevel(LogLevel.SEVERE, SERVER_NAME + " not started: " + e.getMessage());
			e.printStackTrace();
		} catch (InterruptedException e) {
			flog.logActionLevel(LogLevel.INFO, SERVER_NAME + " stopped");
		}
	}

	/**
	 * @return the connection data from a DB2properties file, with the password for "DB2"
	 */
	public static DB2ConnectData readDB2ConnectData(String file) throws IOException {
		// Keys are read as written in the file. Host, user, port and backup host come from the
		// keys ending in "Prod".
		Properties propDb2 = new Properties();
		try (Reader fReader = new FileReader(file)) {
			propDb2.load(fReader);
		}
		DB2ConnectData dbcon = new DB2ConnectData();
		dbcon.setClass(propDb2.getProperty("Class"));
		dbcon.setDB2Database(propDb2.getProperty("Database"));
		dbcon.setdb2Lookup(propDb2.getProperty("Lookup"));
		dbcon.setDb2Lookup_D(propDb2.getProperty("Lookup_D"));
		dbcon.setdb2Lookup_PSC(propDb2.getProperty("Lookup_PSC"));
		dbcon.setDb2Noreuse_IDS(propDb2.getProperty("Noreuse_IDS"));
		dbcon.setDb2Noreuse_Search(propDb2.getProperty("Noreuse_Search"));
		dbcon.setURL(propDb2.getProperty("URL"));
		// LogLevel and PortProd are parsed as numbers, so a missing or non-numeric value throws
		// NumberFormatException instead of IOException.
		dbcon.setLogLevel(Byte.parseByte(propDb2.getProperty("LogLevel")));
		dbcon.setIPAddress(propDb2.getProperty("IPAddressProd"));
		dbcon.setUserid(propDb2.getProperty("UserIdProd"));
		// The password comes from PasswordHandler.getPw, not from the properties file.
		dbcon.setPassword(new PasswordHandler().getPw("DB2"));
		dbcon.setPort(Integer.parseInt(propDb2.getProperty("PortProd")));
		dbcon.setIPAddressBackup(propDb2.getProperty("IPAddressBackupProd"));
		return dbcon;
	}

	public ResponseIsIdinUse isIDinUse(String id) throws RemoteException {
		// A new handler per call means no handler state carries over from one remote call to the
		// next.
		return new NoReuseHandler(flog, db2Connect).isIDinUse(id);
	}

	public ResponseIsIdinUse isIDinUse(String id, NoReuseCountryData nrcd) throws RemoteException {
		return new NoReuseHandler(flog, db2Connect).isIDinUse(id, nrcd);
	}

	public ResponseIsIdinUse isIDinUse(String[] ids) throws RemoteException {
		return new NoReuseHandler(flog, db2Connect).isIDinUse(ids);
	}

	public ResponseIsSerialInUse isSerialPSCinUse(String serialPSC) throws RemoteException {
		return new NoReuseHandler(flog, db2Connect).isSerialPSCinUse(serialPSC);
	}

	public ResponseNameProposal getNameProposal(String firstName, String middleInitial, String lastName) throws RemoteException {
		return new NoReuseNameProposalHandler(flog, db2Connect).getNameProposal(firstName, middleInitial, lastName);
	}

	public String getEMailNameProposal(String stEmailIn) throws RemoteException {
		return new NoReuseNameProposalHandler(flog, db2Connect).getEMailNameProposal(stEmailIn);
	}

	public ResponseNameProposal getNameProposalBuffered(String identifier, String firstName, String middleInitial,
			String lastName, NoReuseCountryData ncrd) throws RemoteException {
		// The container obtained from getInstance serves every buffered call, so a result stored
		// for one call can answer a later one.
		return ResponseNameProposalContainer.getInstance(flog, db2Connect)
				.getNameProposalBuffered(identifier, firstName, middleInitial, lastName, ncrd);
	}

	public ResponseBasic createReservation(ReservationData reservationData) throws RemoteException {
		return reservationHandler.createReservation(reservationData);
	}

	public ResponseIsIdinUse checkReservation(String serialPSC) throws RemoteException {
		return reservationHandler.checkReservation(serialPSC);
	}

	public TreeSet<String> getIdsInUse(String stSearch) throws RemoteException {
		return new NoReuseSearchHandler(flog, db2Connect).getIdsInUse(stSearch);
	}
}
