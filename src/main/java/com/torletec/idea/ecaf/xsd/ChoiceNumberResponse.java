/*
 * Maps a ChoiceNumberResponse XML document to a required error flag, optional status strings and
 * an optional list of MsisdnDetails entries. Simple XML reads and writes all of them through the
 * fields.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="ChoiceNumberResponse")
public class ChoiceNumberResponse {

	@Element(name = "error", required = true)
	private boolean error;
	
	@ElementList(name = "msisdnDetails", required = false)
	private List<MsisdnDetails> msisdnDetails;
	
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
	 * msisdnDetails property 
	 * @return the msisdnDetails
	 */
	public List<MsisdnDetails> getMsisdnDetails() {
		// Returns the stored list itself, so a caller that edits it changes this response.
		return msisdnDetails;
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
	 * msisdnDetails property 
	 * @param msisdnDetails the msisdnDetails to set
	 */
	public void setMsisdnDetails(List<MsisdnDetails> msisdnDetails) {
		this.msisdnDetails = msisdnDetails;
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
