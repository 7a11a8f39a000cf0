/*
 * Declares the remote read calls of the NoReuse server, and NoReuseServer implements each of them
 * by handing the call to a handler. Every method throws RemoteException, as RMI requires of a
 * Remote interface. Arguments and results cross the link by serialization, so their classes
 * implement Serializable.
 */
package com.ibm.mediator.NoReuseInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.TreeSet;

/**
 * interface definition for the read calls of the ReuseServer
 */
public interface NoReuseReaderInterface extends Remote {

	public ResponseIsIdinUse isIDinUse(String id) throws RemoteException;

	public ResponseIsIdinUse isIDinUse(String id, NoReuseCountryData nrcd) throws RemoteException;

	public ResponseIsIdinUse isIDinUse(String[] ids) throws RemoteException;

	public ResponseIsSerialInUse isSerialPSCinUse(String serialPSC) throws RemoteException;

	public ResponseNameProposal getNameProposal(String firstName, String middleInitial, String lastName) throws RemoteException;

	public String getEMailNameProposal(String stEmailIn) throws RemoteException;

	public ResponseNameProposal getNameProposalBuffered(String identifier, String firstName, String middleInitial,
			String lastName, NoReuseCountryData ncrd) throws RemoteException;

	/**
	 * Answers with the plain ResponseIsIdinUse type, not the serial-specific response that
	 * isSerialPSCinUse returns.
	 */
	public ResponseIsIdinUse checkReservation(String serialPSC) throws RemoteException;

	public TreeSet<String> getIdsInUse(String stSearch) throws RemoteException;
}
