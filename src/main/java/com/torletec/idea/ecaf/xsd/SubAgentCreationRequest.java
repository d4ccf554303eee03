/*
 * Builds the SubAgentCreationRequest XML that asks for a new sub-agent: the caller sets the fields
 * and Simple writes them under the annotated names. aadhaarNumber, circle, kycData, photo,
 * subAgentName and userName are required and must be non-null before writing, or Simple refuses
 * the write. emailId, mobileNumber and password may be left null and are then omitted from the
 * output.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubAgentCreationRequest")
public class SubAgentCreationRequest {
	@Element(name = "aadhaarNumber", required = true)
	private String aadhaarNumber;
	@Element(name = "circle", required = true)
	private String circle;
	@Element(name = "emailId", required = false)
	private String emailId;
	/**
	 * kycData and photo are byte arrays held by reference; the getters and setters neither copy
	 * nor validate them.
	 */
	@Element(name = "kycData", required = true)
	private byte[] kycData;
	@Element(name = "mobileNumber", required = false)
	private String mobileNumber;
	/**
	 * Optional; if left null, no password element is written.
	 */
	@Element(name = "password", required = false)
	private String password;
	@Element(name = "photo", required = true)
	private byte[] photo;
	@Element(name = "subAgentName", required = true)
	private String subAgentName;
	@Element(name = "userName", required = true)
	private String userName;

	public String getAadhaarNumber() {
		return this.aadhaarNumber;
	}

	public String getCircle() {
		return this.circle;
	}

	public String getEmailId() {
		return this.emailId;
	}

	public byte[] getKycData() {
		return this.kycData;
	}

	public String getMobileNumber() {
		return this.mobileNumber;
	}

	public String getPassword() {
		return this.password;
	}

	public byte[] getPhoto() {
		return this.photo;
	}

	public String getSubAgentName() {
		return this.subAgentName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setKycData(byte[] kycData) {
		this.kycData = kycData;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public void setSubAgentName(String subAgentName) {
		this.subAgentName = subAgentName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
