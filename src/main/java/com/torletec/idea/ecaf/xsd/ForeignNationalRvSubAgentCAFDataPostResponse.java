/*
 * Carries the reply to a foreign-national CAF post as a Simple XML bean. Its root element name is
 * set explicitly and differs from the class name.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ForeignNationalSubAgentCAFDataPostResponse")
public class ForeignNationalRvSubAgentCAFDataPostResponse {

	@Element(name = "cafNumber", required = false)
	private String cafNumber;

	/**
	 * Required: reading fails without an error element. Being primitive, it is always written,
	 * while a missing statusCode or statusDescription stays null.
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
