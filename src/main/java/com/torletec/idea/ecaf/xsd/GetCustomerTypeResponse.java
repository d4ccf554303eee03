/*
 * Holds the reply to a customer-type lookup as read by Simple XML: an error flag and an outstation
 * flag that must be present, two optional string arrays, a state derived from the pincode and
 * optional status text. Setters let the same object be built in code and written out.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "GetCustomerTypeResponse")
public class GetCustomerTypeResponse {

	/**
	 * Each array maps to one wrapper element holding its items; when the element is absent the
	 * array stays null, so callers need a null check before reading its length.
	 */
	@ElementArray(name="circlesFromPincode",required = false)
	private String[] circlesFromPincode;

	@Element(name = "error", required = true)
	private boolean error;
	
	/**
	 * The field keeps its is prefix while the accessors drop it; the XML name comes from this
	 * annotation, so renaming the accessors does not change the mapping.
	 */
	@Element(name="isOutstationCustomer",required = true)
	private boolean isOutstationCustomer;
	
	@ElementArray(name="pincodes",required = false)
	private String[] pincodes;
	
	@Element(name="stateFromPincode",required = false)
	private String stateFromPincode;
	
	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	public String[] getCirclesFromPincode() {
		return circlesFromPincode;
	}

	public String[] getPincodes() {
		return pincodes;
	}

	public String getStateFromPincode() {
		return stateFromPincode;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public boolean isError() {
		return error;
	}

	public boolean isOutstationCustomer() {
		return isOutstationCustomer;
	}

	public void setCirclesFromPincode(String[] circlesFromPincode) {
		this.circlesFromPincode = circlesFromPincode;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setOutstationCustomer(boolean isOutstationCustomer) {
		this.isOutstationCustomer = isOutstationCustomer;
	}

	public void setPincodes(String[] pincodes) {
		this.pincodes = pincodes;
	}

	public void setStateFromPincode(String stateFromPincode) {
		this.stateFromPincode = stateFromPincode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
