/*
 * Minimal reply to a SIM upgrade call: Simple XML reads a mandatory error flag and an optional
 * status code and description from an RVSimUpgradeResponse element.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RVSimUpgradeResponse")
public class RVSimUpgradeResponse {

	/**
	 * A primitive boolean, so an object built in code reports false until setError is called.
	 */
	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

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

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
