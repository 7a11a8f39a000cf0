package com.ibm.mediator.NoReuseInterface;

import java.io.Serializable;

/**
 * The data class for response the done of a Users-ID use check
 */
public class ResponseIsIdinUse extends ResponseBasic implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both fields stay null until set. An unset isIDinUse is null, not false, and idsInuse may be
	 * null rather than empty.
	 */
	private Boolean isIDinUse = null;
    private String[] idsInuse = null;

	/**
	 * @return the idsInuse
	 */
	public String[] getIdsInuse() {
		return idsInuse;
	}
	/**
	 * @param idsInuse the idsInuse to set
	 */
	public void setIdsInuse(String[] idsInuse) {
		this.idsInuse = idsInuse;
	}
	/**
	 * @return the isIDinUse
	 */
	public Boolean getIsIDinUse() {
		return isIDinUse;
	}
	/**
	 * @param isIDinUse the isIDinUse to set
	 */
	public void setIsIDinUse(Boolean isIDinUse) {
		this.isIDinUse = isIDinUse;
	}
}
