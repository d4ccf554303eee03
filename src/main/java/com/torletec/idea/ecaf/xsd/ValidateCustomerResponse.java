package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Only error is required. statusCode and statusDescription are null when absent.
 */
@Root(name = "ValidateCustomerResponse")
public class ValidateCustomerResponse {

	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * @return the statusCode
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the statusDescription
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @param error
	 *            the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @param statusCode
	 *            the statusCode to set
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @param statusDescription
	 *            the statusDescription to set
	 */
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

}
