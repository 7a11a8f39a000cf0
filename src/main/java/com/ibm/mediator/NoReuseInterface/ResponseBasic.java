package com.ibm.mediator.NoReuseInterface;

import java.io.Serializable;

public class ResponseBasic implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set, so callers must handle null as well as true and false.
	 */
	private Boolean HasError = null;  		//set if an error occur
	private String ErrDescription = null; 	//errof message
	/**
	 * @return the hasError
	 */
	public Boolean getHasError() {
		return HasError;
	}
	/**
	 * @param hasError the hasError to set
	 */
	public void setHasError(Boolean hasError) {
		HasError = hasError;
	}
	/**
	 * @return the errDescription
	 */
	public String getErrDescription() {
		return ErrDescription;
	}
	/**
	 * @param errDescription the errDescription to set
	 */
	public void setErrDescription(String errDescription) {
		ErrDescription = errDescription;
	}
}
