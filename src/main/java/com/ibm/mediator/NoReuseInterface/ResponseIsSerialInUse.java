/*
 * Adds one optional pair, a serial number PSC and its names, to the id-in-use response. The field
 * stays null until setSerialPSCinUse is called, so readers must check for null.
 */
package com.ibm.mediator.NoReuseInterface;

import java.io.Serializable;

/**
 * The response of a serial number/PSC check: the serial and its names when it is in use.
 */
public class ResponseIsSerialInUse extends ResponseIsIdinUse implements Serializable {
	private static final long serialVersionUID = 1L;

	private SerialPSCNamesPair serialPSCinUse = null;

	/**
	 * As an inner, non-static class, a pair is created with response.new SerialPSCNamesPair(). It
	 * keeps a reference to that response, which is serialized along with it.
	 */
	public class SerialPSCNamesPair implements Serializable {
		private static final long serialVersionUID = 1L;

		private String serialPSC;
		private String[] names;

		public String getSerialPSC() {
			return serialPSC;
		}
		public void setSerialPSC(String serialPSC) {
			this.serialPSC = serialPSC;
		}
		public String[] getNames() {
			return names;
		}
		public void setNames(String[] names) {
			this.names = names;
		}
	}

	public SerialPSCNamesPair getSerialPSCinUse() {
		return serialPSCinUse;
	}
	public void setSerialPSCinUse(SerialPSCNamesPair serialPSCinUse) {
		this.serialPSCinUse = serialPSCinUse;
	}
}
