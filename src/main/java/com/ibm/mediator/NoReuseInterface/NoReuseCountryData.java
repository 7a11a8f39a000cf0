package com.ibm.mediator.NoReuseInterface;

import java.io.Serializable;

/**
 * Country information about the requester of an action.
 */
public class NoReuseCountryData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private int kindOfCountryDefinition;
	private int kindOfContext;

	/**
	 * @param value                   the PSC code (at the end of the value), country code or country name
	 * @param kindOfCountryDefinition 1 = value ends with a PSC code, 2 = country code, 3 = country name
	 * @param kindOfContext           1 = the country, 2 = global
	 * @throws Exception if a kind is outside these
	 */
	public NoReuseCountryData(String value, int kindOfCountryDefinition, int kindOfContext) throws Exception {
		if (kindOfCountryDefinition < 1 || kindOfCountryDefinition > 3) {
			throw new Exception("kind of country definition must be 1, 2 or 3: " + kindOfCountryDefinition);
		}
		if (kindOfContext < 1 || kindOfContext > 2) {
			throw new Exception("kind of context must be 1 or 2: " + kindOfContext);
		}
		this.value = value;
		this.kindOfCountryDefinition = kindOfCountryDefinition;
		this.kindOfContext = kindOfContext;
	}

	public String getValue() {
		return value;
	}

	public int getKindOfCountryDefinition() {
		return kindOfCountryDefinition;
	}

	public int getKindOfContext() {
		return kindOfContext;
	}
}
