/*
 * Reply to posting a CAF: on reading, the error flag must be present, while the CAF number and the
 * status code and description may be missing and then stay null.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RVCafPostingResponse")
public class RVCafPostingResponse {

	/**
	 * Optional, so a reply without a cafNumber element parses fine and the getter then returns
	 * null.
	 */
	@Element(name = "cafNumber", required = false)
	private String cafNumber;

	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	public String getCafNumber() {
		return cafNumber;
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

	public void setCafNumber(String cafNumber) {
		this.cafNumber = cafNumber;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
