/*
 * Holds two strings that Simple XML maps to child elements of an AgentMobileNumberRequest root.
 * The framework reads and writes the annotated fields directly, so the getters and setters are not
 * needed for that mapping.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="AgentMobileNumberRequest")
public class AgentMobileNumberRequest {
	

	/**
	 * Both elements are required, so reading XML that lacks either one fails instead of leaving
	 * the field null.
	 */
	@Element(name = "encKey", required = true)
	private String encKey;

	@Element(name = "encMobileNumber", required = true)
	private String encMobileNumber;



	/**
	 * encKey property
	 * 
	 * @return the encKey
	 */
	public String getEncKey() {
		return encKey;
	}

	/**
	 * encMobileNumber property
	 * 
	 * @return the encMobileNumber
	 */
	public String getEncMobileNumber() {
		return encMobileNumber;
	}

	/**
	 * encKey property
	 * 
	 * @param encKey
	 *            the encKey to set
	 */
	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}

	/**
	 * encMobileNumber property
	 * 
	 * @param encMobileNumber
	 *            the encMobileNumber to set
	 */
	public void setEncMobileNumber(String encMobileNumber) {
		this.encMobileNumber = encMobileNumber;
	}


}
