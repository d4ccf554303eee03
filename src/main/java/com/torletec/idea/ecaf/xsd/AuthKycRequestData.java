/*
 * Describes an AuthKycRequestData XML document of four required string elements. Simple XML writes
 * them from the fields and reads them back into the fields directly, without calling the
 * accessors.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AuthKycRequestData")
public class AuthKycRequestData {
	
	/**
	 * All four elements are required, so reading XML that is missing one of them fails in Simple
	 * XML, and so does writing an object with any of these fields null.
	 */
	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;
	
	@Element(name = "action", required = true)
	private String action;
 	
	@Element(name = "deviceType", required = true)
	private String deviceType;

	/**
	 * pidData is kept as an opaque string, and this class neither checks nor decodes its content.
	 */
	@Element(name = "pidData", required = true)
	private String pidData;

	/**
	 * aadhaarNumber property 
	 * @return the aadhaarNumber
	 */
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	/**
	 * action property 
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * deviceType property 
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * pidData property 
	 * @return the pidData
	 */
	public String getPidData() {
		return pidData;
	}

	/**
	 * aadhaarNumber property 
	 * @param aadhaarNumber the aadhaarNumber to set
	 */
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	/**
	 * action property 
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * deviceType property 
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * pidData property 
	 * @param pidData the pidData to set
	 */
	public void setPidData(String pidData) {
		this.pidData = pidData;
	}

}
