/*
 * Holds the reply to a sub-agent deletion, with the same three elements as the creation reply: a
 * required error flag and optional status code and description.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentDeleteResponse")
public class SubAgentDeleteResponse {
	/**
	 * A reply without this element fails to parse; it never silently reads as false.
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
