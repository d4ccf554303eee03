/*
 * Serializable response holder bound to XML by Simple XML annotations. It has a required error
 * flag, optional error and status texts, and an optional array of msisdnCategory strings.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;

public class ChoiceNumberCategoryResponse implements Serializable {
	
	@Element(name = "error", required = true)
	private boolean error;
	
	/**
	 * errorDescription sits beside statusDescription, and this class sets neither one from the
	 * other.
	 */
	@Element(name = "errorDescription", required = false)
	private String errorDescription;
	
	@ElementArray(name = "msisdnCategory", required = false)
	private String[] msisdnCategory;
	
	@Element(name = "statusCode", required = false)
	private String statusCode;
	
	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * error property 
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * errorDescription property 
	 * @return the errorDescription
	 */
	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * msisdnCategory property 
	 * @return the msisdnCategory
	 */
	public String[] getMsisdnCategory() {
		// Returns the stored array itself, so changes made by the caller show in this object.
		return msisdnCategory;
	}

	/**
	 * statusCode property 
	 * @return the statusCode
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * statusDescription property 
	 * @return the statusDescription
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * error property 
	 * @param error the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * errorDescription property 
	 * @param errorDescription the errorDescription to set
	 */
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * msisdnCategory property 
	 * @param msisdnCategory the msisdnCategory to set
	 */
	public void setMsisdnCategory(String[] msisdnCategory) {
		this.msisdnCategory = msisdnCategory;
	}

	/**
	 * statusCode property 
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * statusDescription property 
	 * @param statusDescription the statusDescription to set
	 */
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}


}
