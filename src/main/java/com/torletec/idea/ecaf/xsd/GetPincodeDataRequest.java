/*
 * XML request body naming one pincode in a required element; the pincode is a string, so leading
 * zeros and any formatting pass through unchanged.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetPincodeDataRequest")
public class GetPincodeDataRequest {

	@Element(name = "pincode", required = true)
	private String pincode;

	/**
	 * pincode property 
	 * @return the pincode
	 */
	public String getPincode() {
		return pincode;
	}

	/**
	 * pincode property 
	 * @param pincode the pincode to set
	 */
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
}
