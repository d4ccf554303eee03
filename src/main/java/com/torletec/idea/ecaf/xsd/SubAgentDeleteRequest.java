/*
 * XML request body with a single required aadhaarNumber element under a SubAgentDeleteRequest
 * root; the value is sent as given, without the form check that AadhaarValidator offers.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentDeleteRequest")
public class SubAgentDeleteRequest {

	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;

	/**
	 * aadhaarNumber property 
	 * @return the aadhaarNumber
	 */
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	/**
	 * aadhaarNumber property 
	 * @param aadhaarNumber the aadhaarNumber to set
	 */
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}
}
