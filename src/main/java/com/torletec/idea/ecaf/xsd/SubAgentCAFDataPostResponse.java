/*
 * Carries the reply to a sub-agent CAF data post: a required error flag plus an optional
 * cafNumber, statusCode and statusDescription, each of which stays null when the reply leaves it
 * out, so test isError() before relying on them.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentCAFDataPostResponse")
public class SubAgentCAFDataPostResponse {
	@Element(name = "cafNumber", required = false)
	private String cafNumber;
	/**
	 * Required on read, so a reply without an error element fails to parse instead of defaulting
	 * to false.
	 */
	@Element(name = "error", required = true)
	private boolean error;
	@Element(name = "statusCode", required = false)
	private String statusCode;
	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	public String getCafNumber() {
		return this.cafNumber;
	}

	public String getStatusCode() {
		return this.statusCode;
	}

	public String getStatusDescription() {
		return this.statusDescription;
	}

	public boolean isError() {
		return this.error;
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
