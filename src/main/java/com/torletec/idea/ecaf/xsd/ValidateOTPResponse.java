package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * error must be present. The other four elements are optional and are null when absent.
 */
@Root(name = "ValidateOTPResponse")
public class ValidateOTPResponse {

	/**
	 * Read as a plain string and null when absent, so compare it with null checks.
	 */
	@Element(name = "demoNumberTag", required = false)
	private String demoNumberTag;

	@Element(name = "error", required = true)
	private boolean error;

	/**
	 * Kept as the raw text received. No date parsing happens here, so any format checks belong to
	 * the caller.
	 */
	@Element(name = "otpVerificationTime", required = false)
	private String otpVerificationTime;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	/**
	 * @return the demoNumberTag
	 */
	public String getDemoNumberTag() {
		return demoNumberTag;
	}

	/**
	 * @return the otpVerificationTime
	 */
	public String getOtpVerificationTime() {
		return otpVerificationTime;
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
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @param demoNumberTag
	 *            the demoNumberTag to set
	 */
	public void setDemoNumberTag(String demoNumberTag) {
		this.demoNumberTag = demoNumberTag;
	}

	/**
	 * @param error
	 *            the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @param otpVerificationTime
	 *            the otpVerificationTime to set
	 */
	public void setOtpVerificationTime(String otpVerificationTime) {
		this.otpVerificationTime = otpVerificationTime;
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
