/*
 * Reply to a prepaid number reservation, read by Simple XML: a mandatory error flag plus an
 * optional message, status code, status description and success flag, each left null when absent.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ReservePrepaidMSISDNResponse")
public class ReservePrepaidMSISDNResponse {

	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "message", required = false)
	private String message;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * The success flag is a string beside the boolean error, so the two are separate signals; this
	 * class neither derives one from the other nor checks that they agree.
	 */
	@Element(name = "successFlag", required = false)
	private String successFlag;

	public String getMessage() {
		return message;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public String getSuccessFlag() {
		return successFlag;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setSuccessFlag(String successFlag) {
		this.successFlag = successFlag;
	}
}
