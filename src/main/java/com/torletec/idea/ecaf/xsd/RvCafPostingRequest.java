/*
 * Holds the data of one RvCafPostingRequest XML document for the Simple XML framework. Simple
 * reads and writes the annotated fields directly, so every element name comes from an @Element or
 * @ElementList annotation and not from the getter or setter names. A caller fills the object
 * through the setters and hands it to a Simple serializer, or gets it back already filled by one;
 * the class itself checks and converts nothing. Exactly five elements are marked required:
 * agentKycData, cafNumber, customerKycData, customerSalutation and totalCompetitorConnections;
 * every other element may be absent or null.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RvCafPostingRequest")
public class RvCafPostingRequest {
	/**
	 * Required, so Simple rejects a document that lacks this element on read and a null array on
	 * write; the array is kept by reference, not copied.
	 */
	@Element(name = "agentKycData", required = true)
	private byte[] agentKycData;
	/**
	 * Optional byte payload: when null it is left out of the written XML, and when the element is
	 * absent on read the field stays null.
	 */
	@Element(name = "agentOutstationAuthData", required = false)
	private byte[] agentOutstationAuthData;
	/**
	 * The three alternate contact numbers are independent optional strings; nothing here checks
	 * their format or requires at least one of them to be set.
	 */
	@Element(name = "alternateContactBusiness", required = false)
	private String alternateContactBusiness;
	@Element(name = "alternateContactHome", required = false)
	private String alternateContactHome;
	@Element(name = "alternateContactMobile", required = false)
	private String alternateContactMobile;
	/**
	 * Required string; if it is null Simple refuses to write the document, so set it before
	 * serializing.
	 */
	@Element(name = "cafNumber", required = true)
	private String cafNumber;
	/**
	 * careOf and careOfFlag are stored separately and nothing here sets one from the other, so a
	 * caller changing careOf must set the flag as well.
	 */
	@Element(name = "careOf", required = false)
	private String careOf;
	@Element(name = "careOfFlag", required = false)
	private String careOfFlag;
	/**
	 * Unlike customerKycData below, this byte payload is optional and may stay null.
	 */
	@Element(name = "customerAuthData", required = false)
	private byte[] customerAuthData;
	@Element(name = "customerEmailAddress", required = false)
	private String customerEmailAddress;
	/**
	 * Required like agentKycData; both arrays must be non-null before the request is written.
	 */
	@Element(name = "customerKycData", required = true)
	private byte[] customerKycData;
	/**
	 * The customerLocal* fields form one address split into optional strings (three lines, city,
	 * country, district, landmark, pincode, state); the pincode is a String, so leading zeros
	 * survive and no numeric check is made.
	 */
	@Element(name = "customerLocalAddress1", required = false)
	private String customerLocalAddress1;
	@Element(name = "customerLocalAddress2", required = false)
	private String customerLocalAddress2;
	@Element(name = "customerLocalAddress3", required = false)
	private String customerLocalAddress3;
	@Element(name = "customerLocalCity", required = false)
	private String customerLocalCity;
	@Element(name = "customerLocalCountry", required = false)
	private String customerLocalCountry;
	@Element(name = "customerLocalDistrict", required = false)
	private String customerLocalDistrict;
	@Element(name = "customerLocalLandmark", required = false)
	private String customerLocalLandmark;
	@Element(name = "customerLocalPincode", required = false)
	private String customerLocalPincode;
	@Element(name = "customerLocalState", required = false)
	private String customerLocalState;
	/**
	 * Required, although every other customer name, contact and address field is optional.
	 */
	@Element(name = "customerSalutation", required = true)
	private String customerSalutation;
	/**
	 * The flags here are Strings, not booleans, so their accepted values are whatever the receiver
	 * defines; nothing in this class restricts them.
	 */
	@Element(name = "dataConsentFlag", required = false)
	private String dataConsentFlag;
	@Element(name = "deviceModel", required = false)
	private String deviceModel;
	@Element(name = "deviceSerialNumber", required = false)
	private String deviceSerialNumber;
	/**
	 * Optional primitive: an absent element on read leaves false, and on write the value is always
	 * emitted because a boolean is never null.
	 */
	@Element(name = "isOutstation", required = false)
	private boolean isOutstation;
	/**
	 * Only carried alongside deviceSerialNumber; no code here encodes or decodes the serial number
	 * according to this flag.
	 */
	@Element(name = "isSerialNumberBase64Encoded", required = false)
	private boolean isSerialNumberBase64Encoded;
	/**
	 * The localRef* fields repeat the customerLocal* address layout for a separate reference
	 * party, adding a name, a contact number and verification details.
	 */
	@Element(name = "localRefAddress1", required = false)
	private String localRefAddress1;
	@Element(name = "localRefAddress2", required = false)
	private String localRefAddress2;
	@Element(name = "localRefAddress3", required = false)
	private String localRefAddress3;
	@Element(name = "localRefCity", required = false)
	private String localRefCity;
	@Element(name = "localRefContactNo", required = false)
	private String localRefContactNo;
	@Element(name = "localRefCountry", required = false)
	private String localRefCountry;
	@Element(name = "localRefDistrict", required = false)
	private String localRefDistrict;
	@Element(name = "localRefLandmark", required = false)
	private String localRefLandmark;
	@Element(name = "localRefName", required = false)
	private String localRefName;
	@Element(name = "localRefPincode", required = false)
	private String localRefPincode;
	@Element(name = "localRefState", required = false)
	private String localRefState;
	/**
	 * Kept as a String, so no date parsing or time zone handling happens here; the format is
	 * whatever the caller puts in.
	 */
	@Element(name = "localRefVerificationDateTime", required = false)
	private String localRefVerificationDateTime;
	@Element(name = "localRefVerificationStatus", required = false)
	private String localRefVerificationStatus;
	@Element(name = "outCallingPOSContactNumber", required = false)
	private String outCallingPOSContactNumber;
	/**
	 * Optional string stored as given; no format check is applied.
	 */
	@Element(name = "panGir", required = false)
	private String panGir;
	@Element(name = "paymentFlag", required = false)
	private String paymentFlag;
	@Element(name = "profession", required = false)
	private String profession;
	/**
	 * No name is given, so Simple names the wrapping element rvResponseList after the field; a
	 * null list is omitted on write, and a read without the element leaves null.
	 */
	@ElementList(required = false)
	protected List<RVResponseList> rvResponseList;
	/**
	 * Required primitive int: it is always written (0 if never set), and reading a document
	 * without it fails.
	 */
	@Element(name = "totalCompetitorConnections", required = true)
	private int totalCompetitorConnections;

	/**
	 * Returns the stored array itself, so changing its bytes changes this request too.
	 */
	public byte[] getAgentKycData() {
		return this.agentKycData;
	}

	public byte[] getAgentOutstationAuthData() {
		return this.agentOutstationAuthData;
	}

	public String getAlternateContactBusiness() {
		return this.alternateContactBusiness;
	}

	public String getAlternateContactHome() {
		return this.alternateContactHome;
	}

	public String getAlternateContactMobile() {
		return this.alternateContactMobile;
	}

	public String getCafNumber() {
		return this.cafNumber;
	}

	public String getCareOf() {
		return this.careOf;
	}

	public String getCareOfFlag() {
		return this.careOfFlag;
	}

	public byte[] getCustomerAuthData() {
		return this.customerAuthData;
	}

	public String getCustomerEmailAddress() {
		return this.customerEmailAddress;
	}

	public byte[] getCustomerKycData() {
		return this.customerKycData;
	}

	public String getCustomerLocalAddress1() {
		return this.customerLocalAddress1;
	}

	public String getCustomerLocalAddress2() {
		return this.customerLocalAddress2;
	}

	public String getCustomerLocalAddress3() {
		return this.customerLocalAddress3;
	}

	public String getCustomerLocalCity() {
		return this.customerLocalCity;
	}

	public String getCustomerLocalCountry() {
		return this.customerLocalCountry;
	}

	public String getCustomerLocalDistrict() {
		return this.customerLocalDistrict;
	}

	public String getCustomerLocalLandmark() {
		return this.customerLocalLandmark;
	}

	public String getCustomerLocalPincode() {
		return this.customerLocalPincode;
	}

	public String getCustomerLocalState() {
		return this.customerLocalState;
	}

	public String getCustomerSalutation() {
		return this.customerSalutation;
	}

	public String getDataConsentFlag() {
		return this.dataConsentFlag;
	}

	public String getDeviceModel() {
		return this.deviceModel;
	}

	public String getDeviceSerialNumber() {
		return this.deviceSerialNumber;
	}

	public String getLocalRefAddress1() {
		return this.localRefAddress1;
	}

	public String getLocalRefAddress2() {
		return this.localRefAddress2;
	}

	public String getLocalRefAddress3() {
		return this.localRefAddress3;
	}

	public String getLocalRefCity() {
		return this.localRefCity;
	}

	public String getLocalRefContactNo() {
		return this.localRefContactNo;
	}

	public String getLocalRefCountry() {
		return this.localRefCountry;
	}

	public String getLocalRefDistrict() {
		return this.localRefDistrict;
	}

	public String getLocalRefLandmark() {
		return this.localRefLandmark;
	}

	public String getLocalRefName() {
		return this.localRefName;
	}

	public String getLocalRefPincode() {
		return this.localRefPincode;
	}

	public String getLocalRefState() {
		return this.localRefState;
	}

	public String getLocalRefVerificationDateTime() {
		return this.localRefVerificationDateTime;
	}

	public String getLocalRefVerificationStatus() {
		return this.localRefVerificationStatus;
	}

	public String getOutCallingPOSContactNumber() {
		return this.outCallingPOSContactNumber;
	}

	public String getPanGir() {
		return this.panGir;
	}

	public String getPaymentFlag() {
		return this.paymentFlag;
	}

	public String getProfession() {
		return this.profession;
	}

	/**
	 * Returns the live list or null; adding to it changes what will be serialized.
	 */
	public List<RVResponseList> getRvResponseList() {
		return this.rvResponseList;
	}

	public int getTotalCompetitorConnections() {
		return this.totalCompetitorConnections;
	}

	/**
	 * Boolean accessors follow the isX and setX pattern; Simple ignores them, so renaming them
	 * does not change the XML.
	 */
	public boolean isOutstation() {
		return this.isOutstation;
	}

	public boolean isSerialNumberBase64Encoded() {
		return this.isSerialNumberBase64Encoded;
	}

	/**
	 * Stores the caller's array without copying; later edits to that array show up in this
	 * request.
	 */
	public void setAgentKycData(byte[] agentKycData) {
		this.agentKycData = agentKycData;
	}

	public void setAgentOutstationAuthData(byte[] agentOutstationAuthData) {
		this.agentOutstationAuthData = agentOutstationAuthData;
	}

	public void setAlternateContactBusiness(String alternateContactBusiness) {
		this.alternateContactBusiness = alternateContactBusiness;
	}

	public void setAlternateContactHome(String alternateContactHome) {
		this.alternateContactHome = alternateContactHome;
	}

	public void setAlternateContactMobile(String alternateContactMobile) {
		this.alternateContactMobile = alternateContactMobile;
	}

	public void setCafNumber(String cafNumber) {
		this.cafNumber = cafNumber;
	}

	public void setCareOf(String careOf) {
		this.careOf = careOf;
	}

	public void setCareOfFlag(String careOfFlag) {
		this.careOfFlag = careOfFlag;
	}

	public void setCustomerAuthData(byte[] customerAuthData) {
		this.customerAuthData = customerAuthData;
	}

	public void setCustomerEmailAddress(String customerEmailAddress) {
		this.customerEmailAddress = customerEmailAddress;
	}

	public void setCustomerKycData(byte[] customerKycData) {
		this.customerKycData = customerKycData;
	}

	public void setCustomerLocalAddress1(String customerLocalAddress1) {
		this.customerLocalAddress1 = customerLocalAddress1;
	}

	public void setCustomerLocalAddress2(String customerLocalAddress2) {
		this.customerLocalAddress2 = customerLocalAddress2;
	}

	public void setCustomerLocalAddress3(String customerLocalAddress3) {
		this.customerLocalAddress3 = customerLocalAddress3;
	}

	public void setCustomerLocalCity(String customerLocalCity) {
		this.customerLocalCity = customerLocalCity;
	}

	public void setCustomerLocalCountry(String customerLocalCountry) {
		this.customerLocalCountry = customerLocalCountry;
	}

	public void setCustomerLocalDistrict(String customerLocalDistrict) {
		this.customerLocalDistrict = customerLocalDistrict;
	}

	public void setCustomerLocalLandmark(String customerLocalLandmark) {
		this.customerLocalLandmark = customerLocalLandmark;
	}

	public void setCustomerLocalPincode(String customerLocalPincode) {
		this.customerLocalPincode = customerLocalPincode;
	}

	public void setCustomerLocalState(String customerLocalState) {
		this.customerLocalState = customerLocalState;
	}

	public void setCustomerSalutation(String customerSalutation) {
		this.customerSalutation = customerSalutation;
	}

	public void setDataConsentFlag(String dataConsentFlag) {
		this.dataConsentFlag = dataConsentFlag;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceSerialNumber(String deviceSerialNumber) {
		this.deviceSerialNumber = deviceSerialNumber;
	}

	public void setLocalRefAddress1(String localRefAddress1) {
		this.localRefAddress1 = localRefAddress1;
	}

	public void setLocalRefAddress2(String localRefAddress2) {
		this.localRefAddress2 = localRefAddress2;
	}

	public void setLocalRefAddress3(String localRefAddress3) {
		this.localRefAddress3 = localRefAddress3;
	}

	public void setLocalRefCity(String localRefCity) {
		this.localRefCity = localRefCity;
	}

	public void setLocalRefContactNo(String localRefContactNo) {
		this.localRefContactNo = localRefContactNo;
	}

	public void setLocalRefCountry(String localRefCountry) {
		this.localRefCountry = localRefCountry;
	}

	public void setLocalRefDistrict(String localRefDistrict) {
		this.localRefDistrict = localRefDistrict;
	}

	public void setLocalRefLandmark(String localRefLandmark) {
		this.localRefLandmark = localRefLandmark;
	}

	public void setLocalRefName(String localRefName) {
		this.localRefName = localRefName;
	}

	public void setLocalRefPincode(String localRefPincode) {
		this.localRefPincode = localRefPincode;
	}

	public void setLocalRefState(String localRefState) {
		this.localRefState = localRefState;
	}

	public void setLocalRefVerificationDateTime(String localRefVerificationDateTime) {
		this.localRefVerificationDateTime = localRefVerificationDateTime;
	}

	public void setLocalRefVerificationStatus(String localRefVerificationStatus) {
		this.localRefVerificationStatus = localRefVerificationStatus;
	}

	public void setOutCallingPOSContactNumber(String outCallingPOSContactNumber) {
		this.outCallingPOSContactNumber = outCallingPOSContactNumber;
	}

	/**
	 * The setter drops the "is" prefix of the field, but the element name stays isOutstation
	 * because it comes from the annotation.
	 */
	public void setOutstation(boolean isOutstation) {
		this.isOutstation = isOutstation;
	}

	public void setPanGir(String panGir) {
		this.panGir = panGir;
	}

	public void setPaymentFlag(String paymentFlag) {
		this.paymentFlag = paymentFlag;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	/**
	 * Null is allowed since the element is optional; the list element then disappears from the
	 * output.
	 */
	public void setRvResponseList(List<RVResponseList> rvResponseList) {
		this.rvResponseList = rvResponseList;
	}

	public void setSerialNumberBase64Encoded(boolean isSerialNumberBase64Encoded) {
		this.isSerialNumberBase64Encoded = isSerialNumberBase64Encoded;
	}

	/**
	 * Any int is accepted with no range check, so a negative count is written as given.
	 */
	public void setTotalCompetitorConnections(int totalCompetitorConnections) {
		this.totalCompetitorConnections = totalCompetitorConnections;
	}
}
