package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Both elements are required. A null aadhaarNumber or password makes writing throw, and a missing
 * one makes parsing fail.
 */
@Root(name = "SubAgentPasswordResetRequest")
public class SubAgentPasswordResetRequest {

	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;

	@Element(name = "password", required = true)
	private String password;

	/**
	 * @return the aadhaarNumber
	 */
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param aadhaarNumber
	 *            the aadhaarNumber to set
	 */
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

}
