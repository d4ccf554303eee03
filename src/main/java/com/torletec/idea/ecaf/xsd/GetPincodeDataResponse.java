/*
 * Carries pincode lookup results as an array of PincodeData items plus an error flag and optional
 * status text, filled by Simple XML from a GetPincodeDataResponse element.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "GetPincodeDataResponse")
public class GetPincodeDataResponse {

	@Element(name = "error", required = true)
	private boolean error;

	/**
	 * Unlike the arrays in the customer-type reply, this one is required, so a reply without a
	 * pincodeData element fails to parse instead of leaving the array null.
	 */
	@ElementArray(name = "pincodeData", required = true)
	private PincodeData[] pincodeData;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	public PincodeData[] getPincodeData() {
		return pincodeData;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setPincodeData(PincodeData[] pincodeData) {
		this.pincodeData = pincodeData;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
