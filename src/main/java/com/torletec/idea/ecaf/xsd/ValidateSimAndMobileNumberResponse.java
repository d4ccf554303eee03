package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * error and isValid are both required booleans. A reply missing either fails to parse.
 */
@Root(name = "ValidateSimAndMobileNumberResponse")
public class ValidateSimAndMobileNumberResponse {

	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "fullSimNumber", required = false)
	private String fullSimNumber;

	/**
	 * The accessors are isValid and setValid, but the element name comes from the annotation, so
	 * renaming them changes nothing in the XML.
	 */
	@Element(name = "isValid", required = true)
	private boolean isValid;

	@Element(name = "msisdn", required = false)
	private String msisdn;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * verificationTime, fullSimNumber and msisdn are kept as raw strings and are null when absent.
	 */
	@Element(name = "verificationTime", required = false)
	private String verificationTime;

	/**
	 * @return the fullSimNumber
	 */
	public String getFullSimNumber() {
		return fullSimNumber;
	}

	/**
	 * @return the msisdn
	 */
	public String getMsisdn() {
		return msisdn;
	}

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
	 * @return the verificationTime
	 */
	public String getVerificationTime() {
		return verificationTime;
	}

	/**
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @return the isValid
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * @param error
	 *            the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @param fullSimNumber
	 *            the fullSimNumber to set
	 */
	public void setFullSimNumber(String fullSimNumber) {
		this.fullSimNumber = fullSimNumber;
	}

	/**
	 * @param msisdn
	 *            the msisdn to set
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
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

	/**
	 * @param isValid
	 *            the isValid to set
	 */
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * @param verificationTime
	 *            the verificationTime to set
	 */
	public void setVerificationTime(String verificationTime) {
		this.verificationTime = verificationTime;
	}

}
