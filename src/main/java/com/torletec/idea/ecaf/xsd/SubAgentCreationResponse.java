/*
 * Holds the reply to a sub-agent creation: a required error flag, with an optional statusCode and
 * statusDescription that stay null when the reply omits them.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentCreationResponse")
public class SubAgentCreationResponse {
	/**
	 * Required, so parsing fails rather than assuming false when the element is missing.
	 */
	@Element(name = "error", required = true)
	private boolean error;
	@Element(name = "statusCode", required = false)
	private String statusCode;
	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	public String getStatusCode() {
		return this.statusCode;
	}

	public String getStatusDescription() {
		return this.statusDescription;
	}

	public boolean isError() {
		return this.error;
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
