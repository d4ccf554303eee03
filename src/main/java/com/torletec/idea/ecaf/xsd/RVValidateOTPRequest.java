/*
 * Wraps the one-time password to be checked in a single required OTP element; reading fails when
 * that element is missing.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RVValidateOTPRequest")
public class RVValidateOTPRequest {

	@Element(name = "OTP", required = true)
	private String OTP;

	public String getOTP() {
		return OTP;
	}

	public void setOTP(String oTP) {
		this.OTP = oTP;
	}
}
