/*
 * One record of eighteen string fields mapped from an RVResponseList element, covering SIM,
 * subscriber and account identifiers plus OTP values and times and a status. Only circle and
 * msisdn are required, so Simple XML rejects a record missing either, while any other absent
 * element reads as null. The class is Serializable and every field is a String, so the whole
 * record can go through Java serialization as is. Values are stored exactly as received; dates and
 * times stay text and no field is checked or converted.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RVResponseList")
public class RVResponseList implements Serializable{

	/**
	 * Activation date is optional text; this class enforces no date format.
	 */
	@Element(name = "activationDate", required = false)
	private String activationDate;

	@Element(name = "cafId", required = false)
	private String cafId;

	@Element(name = "circle", required = true)
	private String circle;

	@Element(name = "corporateFlag", required = false)
	private String corporateFlag;

	@Element(name = "crmAccountId", required = false)
	private String crmAccountId;

	@Element(name = "imsi", required = false)
	private String imsi;

	@Element(name = "msisdn", required = true)
	private String msisdn;

	/**
	 * The OTP times and values are separate optional strings; nothing here ties a verification
	 * time to an authentication time, so either may be set alone.
	 */
	@Element(name = "otpAuthenticationTime", required = false)
	private String otpAuthenticationTime;

	@Element(name = "otpAuthenticationValue", required = false)
	private String otpAuthenticationValue;

	@Element(name = "otpValue", required = false)
	private String otpValue;

	@Element(name = "otpVerificationTime", required = false)
	private String otpVerificationTime;

	@Element(name = "productType", required = false)
	private String productType;

	/**
	 * The status is free text; the class defines no set of allowed values.
	 */
	@Element(name = "rvStatus", required = false)
	private String rvStatus;

	@Element(name = "simNumber", required = false)
	private String simNumber;

	@Element(name = "subscriberType", required = false)
	private String subscriberType;

	/**
	 * USIM and uSimNumber are distinct elements, and XML names are case-sensitive, so a document
	 * must use the exact spelling for the value to land in the intended field.
	 */
	@Element(name = "USIM", required = false)
	private String USIM;

	@Element(name = "uniqueKey", required = false)
	private String uniqueKey;

	@Element(name = "uSimNumber", required = false)
	private String uSimNumber;
	

	public String getActivationDate() {
		return activationDate;
	}

	public String getCafId() {
		return cafId;
	}

	public String getCircle() {
		return circle;
	}

	public String getCorporateFlag() {
		return corporateFlag;
	}

	public String getCrmAccountId() {
		return crmAccountId;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getOtpAuthenticationTime() {
		return otpAuthenticationTime;
	}

	public String getOtpAuthenticationValue() {
		return otpAuthenticationValue;
	}

	public String getOtpValue() {
		return otpValue;
	}

	public String getOtpVerificationTime() {
		return otpVerificationTime;
	}

	public String getProductType() {
		return productType;
	}

	public String getRvStatus() {
		return rvStatus;
	}

	public String getSimNumber() {
		return simNumber;
	}

	public String getSubscriberType() {
		return subscriberType;
	}

	public String getUSIM() {
		return USIM;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	/**
	 * The getter and setter keep the field's lowercase u; the XML mapping comes from the annotated
	 * field, so these method names do not affect parsing.
	 */
	public String getuSimNumber() {
		return uSimNumber;
	}
	
	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}

	public void setCafId(String cafId) {
		this.cafId = cafId;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public void setCorporateFlag(String corporateFlag) {
		this.corporateFlag = corporateFlag;
	}

	public void setCrmAccountId(String crmAccountId) {
		this.crmAccountId = crmAccountId;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setOtpAuthenticationTime(String otpAuthenticationTime) {
		this.otpAuthenticationTime = otpAuthenticationTime;
	}

	public void setOtpAuthenticationValue(String otpAuthenticationValue) {
		this.otpAuthenticationValue = otpAuthenticationValue;
	}

	public void setOtpValue(String otpValue) {
		this.otpValue = otpValue;
	}

	public void setOtpVerificationTime(String otpVerificationTime) {
		this.otpVerificationTime = otpVerificationTime;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setRvStatus(String rvStatus) {
		this.rvStatus = rvStatus;
	}

	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}

	public void setSubscriberType(String subscriberType) {
		this.subscriberType = subscriberType;
	}

	public void setUSIM(String uSIM) {
		this.USIM = uSIM;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
	
	public void setuSimNumber(String uSimNumber) {
		this.uSimNumber = uSimNumber;
	}
}
