/*
 * Maps the UPCResponse XML root element onto plain fields through Simple XML, with a getter and
 * setter for each. Only the error flag is required; every other element is optional and stays null
 * when absent, so a caller checks isError before relying on the code, message or status fields.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UPCResponse")
public class UPCResponse implements Serializable {

	@Element(name = "circle", required = false)
	private String circle;
	@Element(name = "currentOperatorId", required = false)
	private String currentOperatorId;
	@Element(name = "donarName", required = false)
	private String donarName;
	/**
	 * A required primitive: reading XML that lacks an error element fails rather than defaulting
	 * to false.
	 */
	@Element(name = "error", required = true)
	private boolean error;
	/**
	 * errorCode and errorMessage sit beside statusCode and statusDescription; the class keeps all
	 * four separately and never fills one from another.
	 */
	@Element(name = "errorCode", required = false)
	private String errorCode;
	@Element(name = "errorMessage", required = false)
	private String errorMessage;
	@Element(name = "msisdn", required = false)
	private String msisdn;
	@Element(name = "statusCode", required = false)
	private String statusCode;
	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	public String getCircle() {
		return circle;
	}

	public String getCurrentOperatorId() {
		return currentOperatorId;
	}

	public String getDonarName() {
		return donarName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * Returns the parsed flag; on an object built in code it stays false until setError is called.
	 */
	public boolean isError() {
		return error;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public void setCurrentOperatorId(String currentOperatorId) {
		this.currentOperatorId = currentOperatorId;
	}

	public void setDonarName(String donarName) {
		this.donarName = donarName;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

}
