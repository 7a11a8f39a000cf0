/*
 * Holds one reservation as fields that start null, with only getters and setters.
 * ReservationDataPrepare turns the scalar fields into one reservation row keyed by
 * SerialNumberPSC, and each non-blank entry of the two alias arrays into an alias row. The array
 * setters store the caller's array itself and the getters return that same array, with no copy.
 */
package com.ibm.mediator.NoReuseData;

import java.io.Serializable;

/**
 * The names reserved for a serial number PSC.
 */
public class ReservationData implements Serializable {
	/**
	 * Instances reach the server as arguments of NoReuseServer.createReservation, so both ends of
	 * the RMI link must agree on this value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text and bound unchanged to the CREATIONDATE placeholder of the insert.
	 */
	private String CreationDate = null;
	private String EMailAddress = null;
	/**
	 * Null and blank entries are skipped when alias rows are built. Each remaining entry becomes a
	 * row of type EMAIL.
	 */
	private String[] EMailAlias = null;
	private String FirstName = null;
	private String MiddleInitial = null;
	private String LastName = null;
	private String FullName = null;
	private String[] FullNameAlias = null;
	private String SerialNumberPSC = null;
	private String ShortName = null;

	public String getCreationDate() {
		return CreationDate;
	}
	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}
	public String getEMailAddress() {
		return EMailAddress;
	}
	public void setEMailAddress(String eMailAddress) {
		EMailAddress = eMailAddress;
	}
	public String[] getEMailAlias() {
		return EMailAlias;
	}
	public void setEMailAlias(String[] eMailAlias) {
		EMailAlias = eMailAlias;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getMiddleInitial() {
		return MiddleInitial;
	}
	public void setMiddleInitial(String middleInitial) {
		MiddleInitial = middleInitial;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String[] getFullNameAlias() {
		return FullNameAlias;
	}
	public void setFullNameAlias(String[] fullNameAlias) {
		FullNameAlias = fullNameAlias;
	}
	public String getSerialNumberPSC() {
		return SerialNumberPSC;
	}
	public void setSerialNumberPSC(String serialNumberPSC) {
		SerialNumberPSC = serialNumberPSC;
	}
	public String getShortName() {
		return ShortName;
	}
	public void setShortName(String shortName) {
		ShortName = shortName;
	}
}
