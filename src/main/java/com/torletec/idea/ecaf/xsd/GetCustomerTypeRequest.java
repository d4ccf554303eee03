/*
 * Maps a GetCustomerTypeRequest XML element to six string fields through Simple XML field
 * annotations, so the serializer reads and writes the fields directly and the getters and setters
 * serve only Java callers.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="GetCustomerTypeRequest")
public class GetCustomerTypeRequest {
	/**
	 * Circle, date of birth and customer type are optional, so a missing element leaves the field
	 * null on reading; city, pincode and state are marked required, and reading a document without
	 * one of them fails.
	 */
	@Element(name="customerCircle",required = false)
    private String customerCircle;
	@Element(name="customerCity",required = true)
    private String customerCity;
	/**
	 * The date of birth is held as plain text; no format is checked here.
	 */
	@Element(name="customerDob",required = false)
    private String customerDob;
	@Element(name="customerPincode",required = true)
    private String customerPincode;
	@Element(name="customerState",required = true)
    private String customerState;
	@Element(name="customerType",required = false)
    private String customerType;
	
	public String getCustomerCircle() {
		return customerCircle;
	}
	public String getCustomerCity() {
		return customerCity;
	}
	public String getCustomerDob() {
		return customerDob;
	}
	public String getCustomerPincode() {
		return customerPincode;
	}
	public String getCustomerState() {
		return customerState;
	}
	public String getCustomerType() {
		return customerType;
	}
	public void setCustomerCircle(String customerCircle) {
		this.customerCircle = customerCircle;
	}
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}
	public void setCustomerDob(String customerDob) {
		this.customerDob = customerDob;
	}
	public void setCustomerPincode(String customerPincode) {
		this.customerPincode = customerPincode;
	}
	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	
}
