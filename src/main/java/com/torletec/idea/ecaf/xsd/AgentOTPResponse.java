/*
 * Maps an AgentOTPResponse XML document to a required boolean error element and two optional
 * status strings. Simple XML reads and writes them through the annotated fields.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AgentOTPResponse")
public class AgentOTPResponse {
	
	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * This is the only required element, and absent status elements stay null. Being a primitive,
	 * error defaults to false on a newly built object.
	 */
	@Element(name = "error", required = true)
	private boolean error;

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
	 * @return the error
	 */
	public boolean isError() {
		return error;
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

	/**
	 * error property 
	 * @param error the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}
}
