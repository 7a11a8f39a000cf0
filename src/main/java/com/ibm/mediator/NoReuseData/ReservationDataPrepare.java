package com.ibm.mediator.NoReuseData;

import com.ibm.ereg.logger.AbstractLogger;
import com.ibm.mediator.connector.DB2ConnectData;

import java.util.ArrayList;

/**
 * Builds the SQL that writes and reads the reservation of a serial number PSC, with placeholders;
 * the values for them are handed out beside each statement.
 */
public class ReservationDataPrepare {

	private static final String SQL_SINGLE = "INSERT INTO NOREUSE.RESERVATION (SERIALPSC,CREATIONDATE,FIRSTNAME,MIDDLEINITIAL,LASTNAME,FULLNAME,EMAILADDRESS,SHORTNAME) VALUES (?,?,?,?,?,?,?,?)";
	private static final String SQL_MULTI = "INSERT INTO NOREUSE.RESERVATION_ALIAS (SERIALPSC,ALIASTYPE,ALIAS) VALUES ";
	private static final String SQL_CHECK = "SELECT * FROM NOREUSE.RESERVATION WHERE SERIALPSC = ?";

	private ReservationData resDat;
	private ArrayList<Object> multiValues = new ArrayList<Object>();

	public ReservationDataPrepare(AbstractLogger log, DB2ConnectData db2Con, ReservationData resDat) {
		this.resDat = resDat;
		addAliases("EMAIL", resDat.getEMailAlias());
		addAliases("FULLNAME", resDat.getFullNameAlias());
	}

	private void addAliases(String aliasType, String[] aliases) {
		if (aliases == null) return;
		for (String alias : aliases) {
			if (alias != null && !alias.trim().isEmpty()) {
				multiValues.add(resDat.getSerialNumberPSC());
				multiValues.add(aliasType);
				multiValues.add(alias);
			}
		}
	}

	/**
	 * @return the insert of the reservation row; the serial number PSC is its key
	 */
	public String getSinglValSQL() {
		return SQL_SINGLE;
	}

	public Object[] getSinglValValues() {
		return new Object[] { resDat.getSerialNumberPSC(), resDat.getCreationDate(), resDat.getFirstName(),
				resDat.getMiddleInitial(), resDat.getLastName(), resDat.getFullName(), resDat.getEMailAddress(),
				resDat.getShortName() };
	}

	/**
	 * @return the insert of a row for each non-empty e-mail alias and full name alias, or null if there is none
	 */
	public String getMultiValSQL() {
		if (multiValues.isEmpty()) return null;
		StringBuilder sb = new StringBuilder(SQL_MULTI);
		for (int i = 0; i < multiValues.size(); i += 3) {
			sb.append(i == 0 ? "(?,?,?)" : ",(?,?,?)");
		}
		return sb.toString();
	}

	public Object[] getMultiValValues() {
		return multiValues.toArray();
	}

	/**
	 * @return at index 0 the select of the reservations of the serial number PSC
	 */
	public String[] getCheckReservationSQL() {
		return new String[] { SQL_CHECK };
	}

	public Object[] getCheckReservationValues() {
		return new Object[] { resDat.getSerialNumberPSC() };
	}
}
