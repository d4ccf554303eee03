package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ValidateOTPRequest")
public class ValidateOTPRequest {

	/**
	 * The element name is upper case OTP. Simple XML matches names by case, so otp would not be
	 * read.
	 */
	@Element(name = "OTP", required = true)
	private String OTP;

	/**
	 * @return the oTP
	 */
	public String getOTP() {
		return OTP;
	}

	/**
	 * @param oTP
	 *            the oTP to set
	 */
	public void setOTP(String oTP) {
		OTP = oTP;
	}

}
