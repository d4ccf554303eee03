/*
 * Carries an aadhaarNumber and a name as two required child elements of an AgentUsernameRequest
 * XML root, mapped by Simple XML through the fields.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AgentUsernameRequest")
public class AgentUsernameRequest {
	
	/**
	 * Held as a String, so any digits, including leading zeros, are kept exactly as sent.
	 */
	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;

	@Element(name = "name", required = true)
	private String name;

	/**
	 * aadhaarNumber property 
	 * @return the aadhaarNumber
	 */
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	/**
	 * name property 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * aadhaarNumber property 
	 * @param aadhaarNumber the aadhaarNumber to set
	 */
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	/**
	 * name property 
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


}
