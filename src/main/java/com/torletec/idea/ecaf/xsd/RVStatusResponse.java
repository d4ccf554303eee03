/*
 * Maps an RVStatusResponse element onto twenty optional strings and one required boolean, so a
 * status reply parses as long as its error element is present and every other absent element reads
 * as null. Several element names use upper-case letters (CAFId, CRMAccountId, IMSI, SIMNumber,
 * RVAllowed, USIM), unlike the lower camel names in the list record, so the two classes cannot
 * read each other's XML for those values. Two pairs of status text sit side by side, and the class
 * does not link either pair to the error flag.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RVStatusResponse")
public class RVStatusResponse {

	@Element(name = "activationDate", required = false)
	private String activationDate;

	@Element(name = "alternateNumber", required = false)
	private String alternateNumber;

	/**
	 * Element names match case-sensitively, so CAFId will not pick up a cafId element such as the
	 * one RVResponseList uses.
	 */
	@Element(name = "CAFId", required = false)
	private String CAFId;

	@Element(name = "CRMAccountId", required = false)
	private String CRMAccountId;

	@Element(name = "circle", required = false)
	private String circle;

	@Element(name = "corporateFlag", required = false)
	private String corporateFlag;

	@Element(name = "error", required = true)
	private boolean error;

	/**
	 * errorCode with errorDescription and statusCode with statusDescription are independent
	 * optional pairs; a reply can fill either pair, both or neither, and nothing here keeps them
	 * consistent with error.
	 */
	@Element(name = "errorCode", required = false)
	private String errorCode;

	@Element(name = "errorDescription", required = false)
	private String errorDescription;
	
	@Element(name = "IMSI", required = false)
	private String IMSI;

	@Element(name = "mobileNumber", required = false)
	private String mobileNumber;

	/**
	 * param1 to param3 are generic optional slots; this class gives them no meaning and returns
	 * whatever text arrived.
	 */
	@Element(name = "param1", required = false)
	private String param1;

	@Element(name = "param2", required = false)
	private String param2;

	@Element(name = "param3", required = false)
	private String param3;

	@Element(name = "productType", required = false)
	private String productType;

	/**
	 * Kept as a string rather than a boolean, so callers compare its text themselves, and an
	 * absent element means null, not false.
	 */
	@Element(name = "RVAllowed", required = false)
	private String RVAllowed;

	@Element(name = "SIMNumber", required = false)
	private String SIMNumber;

	@Element(name = "statusCode", required = false)
	private String statusCode;

	@Element(name = "statusDescription", required = false)
	private String statusDescription;

	@Element(name = "subscriberType", required = false)
	private String subscriberType;

	@Element(name = "USIM", required = false)
	private String USIM;

	public String getActivationDate() {
		return activationDate;
	}

	public String getAlternateNumber() {
		return alternateNumber;
	}

	public String getCAFId() {
		return CAFId;
	}

	public String getCRMAccountId() {
		return CRMAccountId;
	}

	public String getCircle() {
		return circle;
	}

	public String getCorporateFlag() {
		return corporateFlag;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getParam1() {
		return param1;
	}

	public String getParam2() {
		return param2;
	}

	public String getParam3() {
		return param3;
	}

	public String getProductType() {
		return productType;
	}

	public String getRVAllowed() {
		return RVAllowed;
	}

	public String getSIMNumber() {
		return SIMNumber;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public String getSubscriberType() {
		return subscriberType;
	}

	public String getUSIM() {
		return USIM;
	}

	public boolean isError() {
		return error;
	}
	
	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}

	public void setAlternateNumber(String alternateNumber) {
		this.alternateNumber = alternateNumber;
	}

	/**
	 * Setter parameters start with a lower-case letter, as cAFId here, so this parameter name
	 * differs from the field only in case.
	 */
	public void setCAFId(String cAFId) {
		this.CAFId = cAFId;
	}

	public void setCRMAccountId(String cRMAccountId) {
		this.CRMAccountId = cRMAccountId;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public void setCorporateFlag(String corporateFlag) {
		this.corporateFlag = corporateFlag;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public void setIMSI(String iMSI) {
		this.IMSI = iMSI;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setRVAllowed(String rVAllowed) {
		this.RVAllowed = rVAllowed;
	}

	public void setSIMNumber(String sIMNumber) {
		this.SIMNumber = sIMNumber;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setSubscriberType(String subscriberType) {
		this.subscriberType = subscriberType;
	}

	public void setUSIM(String uSIM) {
		this.USIM = uSIM;
	}

}
