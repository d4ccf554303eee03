package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps the SubAgentLoginResponse element. Only error must be present; every other element may be
 * absent and the field then stays null.
 */
@Root(name = "SubAgentLoginResponse")
public class SubAgentLoginResponse {

	/**
	 * Null optional fields are left out when this object is written, so a round trip keeps absent
	 * elements absent.
	 */
	@Element(name = "aadhaarNumber", required = false)
	private String aadhaarNumber;

	@Element(name = "cafNumber", required = false)
	private String cafNumber;

	@Element(name = "circle", required = false)
	private String circle;

	/**
	 * Primitive, so it is always written as true or false. When reading, a missing error element
	 * makes Simple XML reject the whole document.
	 */
	@Element(name = "error", required = true)
	private boolean error;

	@Element(name = "name", required = false)
	private String name;
	
	@Element(name = "pincode", required = false)
	private String pincode;
	
	@Element(name = "statusCode", required = false)
	private String statusCode;
	
	@Element(name = "statusDescription", required = false)
	private String statusDescription;
	
	@Element(name="udc", required=false)
	private String udc;

	/**
	 * @return the aadhaarNumber
	 */
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	/**
	 * @return the cafNumber
	 */
	public String getCafNumber() {
		return cafNumber;
	}

	/**
	 * @return the circle
	 */
	public String getCircle() {
		return circle;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the pincode
	 */
	public String getPincode() {
		return pincode;
	}

	/**
	 * @return the statusCode
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the statusDescription
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * @return the udc
	 */
	public String getUdc() {
		return udc;
	}

	/**
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @param aadhaarNumber
	 *            the aadhaarNumber to set
	 */
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	/**
	 * @param cafNumber
	 *            the cafNumber to set
	 */
	public void setCafNumber(String cafNumber) {
		this.cafNumber = cafNumber;
	}

	/**
	 * @param circle
	 *            the circle to set
	 */
	public void setCircle(String circle) {
		this.circle = circle;
	}

	/**
	 * @param error
	 *            the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param pincode
	 *            the pincode to set
	 */
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	/**
	 * @param statusCode
	 *            the statusCode to set
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @param statusDescription
	 *            the statusDescription to set
	 */
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * @param udc the udc to set
	 */
	public void setUdc(String udc) {
		this.udc = udc;
	}

}
