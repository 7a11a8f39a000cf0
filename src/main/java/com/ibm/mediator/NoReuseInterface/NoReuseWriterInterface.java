package com.ibm.mediator.NoReuseInterface;

import com.ibm.mediator.NoReuseData.ReservationData;

import java.rmi.RemoteException;

/**
 * interface definition for calling the ReuseServer
 *
 */
public interface NoReuseWriterInterface extends NoReuseReaderInterface{
	
	/**
	 * createReservation
	 * 
	 * this method create a reservation in the database. this will then be used
	 * by the getIsUserIDReused, getAvailableSingleIDs or getAvailableIDCombinations 
	 * request@param reservationData	=	all data for the reservation
	 *	
	 */
	public ResponseBasic createReservation(ReservationData reservationData)throws RemoteException;
}
