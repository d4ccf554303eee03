/*
 * Wraps a single required OTP string as the only child element of an AgentOTPRequest XML root, and
 * reading fails if that element is missing.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AgentOTPRequest")
public class AgentOTPRequest {
	
	@Element(name = "OTP", required = true)
	private String OTP;

	/**
	 * OTP property 
	 * @return the OTP
	 */
	public String getOTP() {
		return OTP;
	}

	/**
	 * OTP property 
	 * @param OTP the OTP to set
	 */
	public void setOTP(String OTP) {
		this.OTP = OTP;
	}

}
