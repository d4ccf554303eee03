/*
 * Maps an AgentMobileNumberResponse XML document through Simple XML field annotations: a required
 * boolean error flag plus six optional string elements. When reading, only the error element must
 * be present.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AgentMobileNumberResponse")
public class AgentMobileNumberResponse {
	
	@Element(name = "circle", required = false)
	private String circle;
	
	/**
	 * This is required, so a document without an error element fails to parse. Because the field
	 * is a primitive, an object built in code starts with error set to false.
	 */
	@Element(name = "error", required = true)
	private boolean error;
	
	/**
	 * Optional elements missing from the XML are left null after reading.
	 */
	@Element(name = "mobileNumber", required = false)
	private String mobileNumber;
	
	@Element(name = "pincode", required = false)
	private String pincode;
	
	@Element(name = "statusCode", required = false)
	private String statusCode;

	/**
	 * statusCode and statusDescription are independent optional elements, and nothing here ties
	 * either one to the other or to the error flag.
	 */
	@Element(name = "statusDescription", required = false)
	private String statusDescription;
	
	@Element(name = "udc", required = false)
	private String udc;

	/**
	 * circle property 
	 * @return the circle
	 */
	public String getCircle() {
		return circle;
	}

	/**
	 * mobileNumber property 
	 * @return the mobileNumber
	 */
	public String getMobileNumber() {
		// Returns null when the response carried no mobileNumber element.
		return mobileNumber;
	}

	/**
	 * pincode property 
	 * @return the pincode
	 */
	public String getPincode() {
		return pincode;
	}

	/**
	 * statusCode property 
	 * @return the statusCode
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * statusDescription property 
	 * @return the statusDescription
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * udc property 
	 * @return the udc
	 */
	public String getUdc() {
		return udc;
	}

	/**
	 * circle property 
	 * @param circle the circle to set
	 */
	public void setCircle(String circle) {
		this.circle = circle;
	}

	/**
	 * mobileNumber property 
	 * @param mobileNumber the mobileNumber to set
	 */
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	/**
	 * pincode property 
	 * @param pincode the pincode to set
	 */
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	/**
	 * statusCode property 
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * statusDescription property 
	 * @param statusDescription the statusDescription to set
	 */
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * udc property 
	 * @param udc the udc to set
	 */
	public void setUdc(String udc) {
		this.udc = udc;
	}

	/**
	 * error property 
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * error property 
	 * @param error the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}
}
