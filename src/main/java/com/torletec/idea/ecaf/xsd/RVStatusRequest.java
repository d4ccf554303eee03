/*
 * XML request body carrying a single required mobileNumber element; the number is kept as a
 * string, and writing it while it is null fails in the serializer.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RVStatusRequest")
public class RVStatusRequest {

	@Element(name = "mobileNumber", required = true)
	private String mobileNumber;

	/**
	 * mobileNumber property 
	 * @return the mobileNumber
	 */
	public String getMobileNumber() {
		return mobileNumber;
	}

	/**
	 * mobileNumber property 
	 * @param mobileNumber the mobileNumber to set
	 */
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}
