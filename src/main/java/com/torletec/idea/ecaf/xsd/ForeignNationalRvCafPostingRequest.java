/*
 * Holds one foreign-national posting request as a flat bean that the Simple XML framework maps to
 * and from an XML document. Each private field carries an @Element or @ElementList annotation that
 * gives its XML element name. Because the annotations sit on the fields, the framework reads and
 * writes those fields directly rather than calling the getters and setters. The accessors only
 * move references in and out, with no checks, defaults or conversions. Callers fill the object
 * through setters before serialization and read it through getters after deserialization. Only
 * agentKycData and cafNumber are marked required; every other element may be absent from the XML.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root element name is fixed here rather than taken from the class, so renaming or moving the
 * class leaves the XML tag unchanged.
 */
@Root(name = "ForeignNationalRvCafPostingRequest")
public class ForeignNationalRvCafPostingRequest {

	/**
	 * Kept as the raw string. Nothing in this class decodes it or checks that it is valid Base64,
	 * so malformed content passes through unchanged in both directions.
	 */
	@Element(name = "base64photo", required = false)
	private String base64photo;

	/**
	 * One of only two required elements. Reading a document that lacks agentKycData throws instead
	 * of returning an object, and a null value here makes serialization fail. Set it before
	 * writing.
	 */
	@Element(name = "agentKycData", required = true)
	private byte[] agentKycData;

	/**
	 * Optional, so a document without this element leaves the array null rather than empty.
	 * Callers must check for null before using its length.
	 */
	@Element(name = "agentAuthData", required = false)
	private byte[] agentAuthData;

	@Element(name = "uniqueId", required = false)
	private String uniqueId;

	@Element(name = "retailerKYCResCode", required = false)
	private String retailerKYCResCode;

	/**
	 * Date-times are plain Strings throughout this class, here and in activationDate, customerDOB
	 * and the expiry dates below. No format is parsed or enforced, so any text is accepted and
	 * returned as given.
	 */
	@Element(name = "retailerResDateTime", required = false)
	private String retailerResDateTime;

	@Element(name = "source", required = false)
	private String source;

	@Element(name = "retailerCallingPartyNumber", required = false)
	private String retailerCallingPartyNumber;

	@Element(name = "activationDate", required = false)
	private String activationDate;

	@Element(name = "alternatePhoneNumber", required = false)
	private String alternatePhoneNumber;

	/**
	 * XML element names are case-sensitive, so the capitalised name must match the incoming
	 * document exactly. The field name is also capitalised, and its setter takes a lower-case
	 * crmAccountId parameter.
	 */
	@Element(name = "CRMAccountId", required = false)
	private String CRMAccountId;

	@Element(name = "cafFrom", required = false)
	private String cafFrom;

	/**
	 * The second required element. A missing cafNumber makes deserialization throw, and a null one
	 * makes serialization fail. This is unlike most fields here, which tolerate absence.
	 */
	@Element(name = "cafNumber", required = true)
	private String cafNumber;

	@Element(name = "corporateFlag", required = false)
	private String corporateFlag;

	@Element(name = "customerAlternateMobileNumber", required = false)
	private String customerAlternateMobileNumber;

	@Element(name = "customerDOB", required = false)
	private String customerDOB;

	@Element(name = "customerEmailId", required = false)
	private String customerEmailId;

	@Element(name = "customerFatherFirstName", required = false)
	private String customerFatherFirstName;

	@Element(name = "customerFatherLastName", required = false)
	private String customerFatherLastName;

	@Element(name = "customerFatherMiddleName", required = false)
	private String customerFatherMiddleName;

	@Element(name = "customerFirstName", required = false)
	private String customerFirstName;

	@Element(name = "customerGender", required = false)
	private String customerGender;

	@Element(name = "customerLastName", required = false)
	private String customerLastName;

	@Element(name = "customerMiddleName", required = false)
	private String customerMiddleName;

	/**
	 * The proof-of-address and proof-of-identity groups each have three parallel fields: an id, an
	 * issuing authority and a number. They are stored independently, with nothing tying the three
	 * together or requiring them to be set as a set.
	 */
	@Element(name = "customerPOAId", required = false)
	private String customerPOAId;

	@Element(name = "customerPOAIssuingAuthority", required = false)
	private String customerPOAIssuingAuthority;

	@Element(name = "customerPOANumber", required = false)
	private String customerPOANumber;

	@Element(name = "customerPOIId", required = false)
	private String customerPOIId;

	@Element(name = "customerPOIIssuingAuthority", required = false)
	private String customerPOIIssuingAuthority;

	@Element(name = "customerPOINumber", required = false)
	private String customerPOINumber;

	/**
	 * Permanent and residential addresses use two parallel groups of nine elements each: three
	 * address lines, landmark, pincode, city, country, district and state. Changing one group's
	 * layout does not change the other.
	 */
	@Element(name = "customerPermanentAddress1", required = false)
	private String customerPermanentAddress1;

	@Element(name = "customerPermanentAddress2", required = false)
	private String customerPermanentAddress2;

	@Element(name = "customerPermanentAddress3", required = false)
	private String customerPermanentAddress3;

	@Element(name = "customerPermanentAddressLandmark", required = false)
	private String customerPermanentAddressLandmark;

	/**
	 * Held as a String, so a pincode keeps any leading zeros and is never parsed as a number.
	 */
	@Element(name = "customerPermanentAddressPincode", required = false)
	private String customerPermanentAddressPincode;

	@Element(name = "customerPermanentCity", required = false)
	private String customerPermanentCity;

	@Element(name = "customerPermanentCountry", required = false)
	private String customerPermanentCountry;

	@Element(name = "customerPermanentDistrict", required = false)
	private String customerPermanentDistrict;

	@Element(name = "customerPermanentState", required = false)
	private String customerPermanentState;

	@Element(name = "customerResidentialAddress1", required = false)
	private String customerResidentialAddress1;

	@Element(name = "customerResidentialAddress2", required = false)
	private String customerResidentialAddress2;

	@Element(name = "customerResidentialAddress3", required = false)
	private String customerResidentialAddress3;

	@Element(name = "customerResidentialAddressLandmark", required = false)
	private String customerResidentialAddressLandmark;

	@Element(name = "customerResidentialAddressPincode", required = false)
	private String customerResidentialAddressPincode;

	@Element(name = "customerResidentialCity", required = false)
	private String customerResidentialCity;

	@Element(name = "customerResidentialCountry", required = false)
	private String customerResidentialCountry;

	@Element(name = "customerResidentialDistrict", required = false)
	private String customerResidentialDistrict;

	@Element(name = "customerResidentialState", required = false)
	private String customerResidentialState;

	@Element(name = "customerSalutation", required = false)
	private String customerSalutation;

	/**
	 * The element name uses a lower-case l in landLine and must be matched exactly, since a
	 * differently cased element in the XML would not bind to this field.
	 */
	@Element(name = "customerlandLineNumber", required = false)
	private String customerlandLineNumber;

	@Element(name = "msisdnCircle", required = false)
	private String msisdnCircle;

	@Element(name = "multipleAccounts", required = false)
	private String multipleAccounts;

	/**
	 * The element name starts with a capital N, and so does the field. Its setter maps a
	 * lower-case nationality parameter onto it.
	 */
	@Element(name = "Nationality", required = false)
	private String Nationality;

	/**
	 * A String, not a number, so counts arrive and leave as text and any value is accepted without
	 * range checks.
	 */
	@Element(name = "numberOfMobileConnections", required = false)
	private String numberOfMobileConnections;

	@Element(name = "passportExpiryDate", required = false)
	private String passportExpiryDate;

	@Element(name = "passportNumber", required = false)
	private String passportNumber;

	@Element(name = "paymentBank", required = false)
	private String paymentBank;

	@Element(name = "paymentFlag", required = false)
	private String paymentFlag;

	@Element(name = "productType", required = false)
	private String productType;

	@Element(name = "profession", required = false)
	private String profession;

	@Element(name = "rvType", required = false)
	private String rvType;

	/**
	 * A primitive int, so it can never be null. When the element is absent on read, the field
	 * keeps Java's default of 0, which cannot be told apart from an explicit 0. For example, a
	 * document without statusFlag gives getStatusFlag() == 0. On write it is always emitted, even
	 * though it is marked optional.
	 */
	@Element(name = "statusFlag", required = false)
	private int statusFlag;

	@Element(name = "subAgentId", required = false)
	private String subAgentId;

	@Element(name = "subscriberStatus", required = false)
	private String subscriberStatus;

	@Element(name = "subscriberType", required = false)
	private String subscriberType;

	@Element(name = "visaExpiryDate", required = false)
	private String visaExpiryDate;

	@Element(name = "visaNumber", required = false)
	private String visaNumber;

	@Element(name = "visaType", required = false)
	private String visaType;

	/**
	 * Visa images occupy five fixed slots rather than a list, so at most five can be carried. Each
	 * slot is optional and independent, so slot 3 may be set while slot 2 is null.
	 */
	@Element(name = "base64Visa1", required = false)
	private String base64Visa1;

	@Element(name = "base64Visa2", required = false)
	private String base64Visa2;

	@Element(name = "base64Visa3", required = false)
	private String base64Visa3;

	@Element(name = "base64Visa4", required = false)
	private String base64Visa4;

	@Element(name = "base64Visa5", required = false)
	private String base64Visa5;

	/**
	 * Passport images follow the same fixed five-slot layout as the visa images, with each slot
	 * optional on its own.
	 */
	@Element(name = "base64Passport1", required = false)
	private String base64Passport1;

	@Element(name = "base64Passport2", required = false)
	private String base64Passport2;

	@Element(name = "base64Passport3", required = false)
	private String base64Passport3;

	@Element(name = "base64Passport4", required = false)
	private String base64Passport4;

	@Element(name = "base64Passport5", required = false)
	private String base64Passport5;

	/**
	 * The LRV response code and date-time are separate elements from the KYC pair above. Both are
	 * optional and stored as plain text.
	 */
	@Element(name = "retailerLRVResCode", required = false)
	private String retailerLRVResCode;

	@Element(name = "retailerLRVResDateTime", required = false)
	private String retailerLRVResDateTime;

	/**
	 * No element name is given, so the framework derives it from the field name, rvResponseList.
	 * When the list is absent from the XML, the field stays null rather than becoming an empty
	 * list, so callers must check for null before iterating.
	 */
	@ElementList(required = false)
	protected List<RVResponseList> rvResponseList;

	/**
	 * Getters return the stored value as is, with no defaulting. An element missing from the XML
	 * comes back as null, except statusFlag, which comes back as 0.
	 */
	public String getActivationDate() {
		return this.activationDate;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into the returned array changes this
	 * request's data.
	 */
	public byte[] getAgentAuthData() {
		return this.agentAuthData;
	}

	/**
	 * Returns the same array instance that was deserialized or set. Modifying it alters what will
	 * be serialized next.
	 */
	public byte[] getAgentKycData() {
		return this.agentKycData;
	}

	public String getAlternatePhoneNumber() {
		return this.alternatePhoneNumber;
	}

	public String getBase64Passport1() {
		return this.base64Passport1;
	}

	public String getBase64Passport2() {
		return this.base64Passport2;
	}

	public String getBase64Passport3() {
		return this.base64Passport3;
	}

	public String getBase64Passport4() {
		return this.base64Passport4;
	}

	public String getBase64Passport5() {
		return this.base64Passport5;
	}

	public String getBase64Visa1() {
		return this.base64Visa1;
	}

	public String getBase64Visa2() {
		return this.base64Visa2;
	}

	public String getBase64Visa3() {
		return this.base64Visa3;
	}

	public String getBase64Visa4() {
		return this.base64Visa4;
	}

	public String getBase64Visa5() {
		return this.base64Visa5;
	}

	public String getBase64photo() {
		return this.base64photo;
	}

	public String getCRMAccountId() {
		return this.CRMAccountId;
	}

	public String getCafFrom() {
		return this.cafFrom;
	}

	/**
	 * Backs a required element, so after a successful read this reflects whatever the document
	 * carried. Before any setter or read, it is null.
	 */
	public String getCafNumber() {
		return this.cafNumber;
	}

	public String getCorporateFlag() {
		return this.corporateFlag;
	}

	public String getCustomerAlternateMobileNumber() {
		return this.customerAlternateMobileNumber;
	}

	public String getCustomerDOB() {
		return this.customerDOB;
	}

	public String getCustomerEmailId() {
		return this.customerEmailId;
	}

	public String getCustomerFatherFirstName() {
		return this.customerFatherFirstName;
	}

	public String getCustomerFatherLastName() {
		return this.customerFatherLastName;
	}

	public String getCustomerFatherMiddleName() {
		return this.customerFatherMiddleName;
	}

	public String getCustomerFirstName() {
		return this.customerFirstName;
	}

	public String getCustomerGender() {
		return this.customerGender;
	}

	public String getCustomerLastName() {
		return this.customerLastName;
	}

	public String getCustomerMiddleName() {
		return this.customerMiddleName;
	}

	public String getCustomerPOAId() {
		return this.customerPOAId;
	}

	public String getCustomerPOAIssuingAuthority() {
		return this.customerPOAIssuingAuthority;
	}

	public String getCustomerPOANumber() {
		return this.customerPOANumber;
	}

	public String getCustomerPOIId() {
		return this.customerPOIId;
	}

	public String getCustomerPOIIssuingAuthority() {
		return this.customerPOIIssuingAuthority;
	}

	public String getCustomerPOINumber() {
		return this.customerPOINumber;
	}

	public String getCustomerPermanentAddress1() {
		return this.customerPermanentAddress1;
	}

	public String getCustomerPermanentAddress2() {
		return this.customerPermanentAddress2;
	}

	public String getCustomerPermanentAddress3() {
		return this.customerPermanentAddress3;
	}

	public String getCustomerPermanentAddressLandmark() {
		return this.customerPermanentAddressLandmark;
	}

	public String getCustomerPermanentAddressPincode() {
		return this.customerPermanentAddressPincode;
	}

	public String getCustomerPermanentCity() {
		return this.customerPermanentCity;
	}

	public String getCustomerPermanentCountry() {
		return this.customerPermanentCountry;
	}

	public String getCustomerPermanentDistrict() {
		return this.customerPermanentDistrict;
	}

	public String getCustomerPermanentState() {
		return this.customerPermanentState;
	}

	public String getCustomerResidentialAddress1() {
		return this.customerResidentialAddress1;
	}

	public String getCustomerResidentialAddress2() {
		return this.customerResidentialAddress2;
	}

	public String getCustomerResidentialAddress3() {
		return this.customerResidentialAddress3;
	}

	public String getCustomerResidentialAddressLandmark() {
		return this.customerResidentialAddressLandmark;
	}

	public String getCustomerResidentialAddressPincode() {
		return this.customerResidentialAddressPincode;
	}

	public String getCustomerResidentialCity() {
		return this.customerResidentialCity;
	}

	public String getCustomerResidentialCountry() {
		return this.customerResidentialCountry;
	}

	public String getCustomerResidentialDistrict() {
		return this.customerResidentialDistrict;
	}

	public String getCustomerResidentialState() {
		return this.customerResidentialState;
	}

	public String getCustomerSalutation() {
		return this.customerSalutation;
	}

	public String getCustomerlandLineNumber() {
		return this.customerlandLineNumber;
	}

	public String getMsisdnCircle() {
		return this.msisdnCircle;
	}

	public String getMultipleAccounts() {
		return this.multipleAccounts;
	}

	/**
	 * Reads the capitalised Nationality field that backs the Nationality element.
	 */
	public String getNationality() {
		return this.Nationality;
	}

	public String getNumberOfMobileConnections() {
		return this.numberOfMobileConnections;
	}

	/**
	 * Returns the raw expiry text. Any date comparison needs the caller to parse it, because this
	 * class imposes no format.
	 */
	public String getPassportExpiryDate() {
		return this.passportExpiryDate;
	}

	public String getPassportNumber() {
		return this.passportNumber;
	}

	public String getPaymentBank() {
		return this.paymentBank;
	}

	public String getPaymentFlag() {
		return this.paymentFlag;
	}

	public String getProductType() {
		return this.productType;
	}

	public String getProfession() {
		return this.profession;
	}

	public String getRetailerCallingPartyNumber() {
		return this.retailerCallingPartyNumber;
	}

	public String getRetailerKYCResCode() {
		return this.retailerKYCResCode;
	}

	public String getRetailerLRVResCode() {
		return this.retailerLRVResCode;
	}

	public String getRetailerLRVResDateTime() {
		return this.retailerLRVResDateTime;
	}

	public String getRetailerResDateTime() {
		return this.retailerResDateTime;
	}

	/**
	 * Returns the live list reference, so adding or removing entries through it changes what this
	 * object serializes.
	 */
	public List<RVResponseList> getRvResponseList() {
		return this.rvResponseList;
	}

	public String getRvType() {
		return this.rvType;
	}

	public String getSource() {
		return this.source;
	}

	/**
	 * Never null. The value 0 covers both an explicit 0 and an absent element.
	 */
	public int getStatusFlag() {
		return this.statusFlag;
	}

	public String getSubAgentId() {
		return this.subAgentId;
	}

	public String getSubscriberStatus() {
		return this.subscriberStatus;
	}

	public String getSubscriberType() {
		return this.subscriberType;
	}

	public String getUniqueId() {
		return this.uniqueId;
	}

	public String getVisaExpiryDate() {
		return this.visaExpiryDate;
	}

	public String getVisaNumber() {
		return this.visaNumber;
	}

	public String getVisaType() {
		return this.visaType;
	}

	/**
	 * Setters assign without validation. With the optional fields, passing null means the
	 * framework leaves that element out when writing.
	 */
	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}

	/**
	 * Stores the caller's array reference, so later changes the caller makes to that array show up
	 * in this request.
	 */
	public void setAgentAuthData(byte[] agentAuthData) {
		this.agentAuthData = agentAuthData;
	}

	/**
	 * Passing null here is accepted at set time but causes serialization to fail, because
	 * agentKycData is required.
	 */
	public void setAgentKycData(byte[] agentKycData) {
		this.agentKycData = agentKycData;
	}

	public void setAlternatePhoneNumber(String alternatePhoneNumber) {
		this.alternatePhoneNumber = alternatePhoneNumber;
	}

	public void setBase64Passport1(String base64Passport1) {
		this.base64Passport1 = base64Passport1;
	}

	public void setBase64Passport2(String base64Passport2) {
		this.base64Passport2 = base64Passport2;
	}

	public void setBase64Passport3(String base64Passport3) {
		this.base64Passport3 = base64Passport3;
	}

	public void setBase64Passport4(String base64Passport4) {
		this.base64Passport4 = base64Passport4;
	}

	public void setBase64Passport5(String base64Passport5) {
		this.base64Passport5 = base64Passport5;
	}

	public void setBase64Visa1(String base64Visa1) {
		this.base64Visa1 = base64Visa1;
	}

	public void setBase64Visa2(String base64Visa2) {
		this.base64Visa2 = base64Visa2;
	}

	public void setBase64Visa3(String base64Visa3) {
		this.base64Visa3 = base64Visa3;
	}

	public void setBase64Visa4(String base64Visa4) {
		this.base64Visa4 = base64Visa4;
	}

	public void setBase64Visa5(String base64Visa5) {
		this.base64Visa5 = base64Visa5;
	}

	public void setBase64photo(String base64photo) {
		this.base64photo = base64photo;
	}

	/**
	 * Maps the lower-case parameter onto the capitalised CRMAccountId field.
	 */
	public void setCRMAccountId(String crmAccountId) {
		this.CRMAccountId = crmAccountId;
	}

	public void setCafFrom(String cafFrom) {
		this.cafFrom = cafFrom;
	}

	/**
	 * A null cafNumber is accepted here but breaks serialization later, because the element is
	 * required.
	 */
	public void setCafNumber(String cafNumber) {
		this.cafNumber = cafNumber;
	}

	public void setCorporateFlag(String corporateFlag) {
		this.corporateFlag = corporateFlag;
	}

	public void setCustomerAlternateMobileNumber(String customerAlternateMobileNumber) {
		this.customerAlternateMobileNumber = customerAlternateMobileNumber;
	}

	public void setCustomerDOB(String customerDOB) {
		this.customerDOB = customerDOB;
	}

	public void setCustomerEmailId(String customerEmailId) {
		this.customerEmailId = customerEmailId;
	}

	public void setCustomerFatherFirstName(String customerFatherFirstName) {
		this.customerFatherFirstName = customerFatherFirstName;
	}

	public void setCustomerFatherLastName(String customerFatherLastName) {
		this.customerFatherLastName = customerFatherLastName;
	}

	public void setCustomerFatherMiddleName(String customerFatherMiddleName) {
		this.customerFatherMiddleName = customerFatherMiddleName;
	}

	public void setCustomerFirstName(String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	public void setCustomerGender(String customerGender) {
		this.customerGender = customerGender;
	}

	public void setCustomerLastName(String customerLastName) {
		this.customerLastName = customerLastName;
	}

	public void setCustomerMiddleName(String customerMiddleName) {
		this.customerMiddleName = customerMiddleName;
	}

	public void setCustomerPOAId(String customerPOAId) {
		this.customerPOAId = customerPOAId;
	}

	public void setCustomerPOAIssuingAuthority(String customerPOAIssuingAuthority) {
		this.customerPOAIssuingAuthority = customerPOAIssuingAuthority;
	}

	public void setCustomerPOANumber(String customerPOANumber) {
		this.customerPOANumber = customerPOANumber;
	}

	public void setCustomerPOIId(String customerPOIId) {
		this.customerPOIId = customerPOIId;
	}

	public void setCustomerPOIIssuingAuthority(String customerPOIIssuingAuthority) {
		this.customerPOIIssuingAuthority = customerPOIIssuingAuthority;
	}

	public void setCustomerPOINumber(String customerPOINumber) {
		this.customerPOINumber = customerPOINumber;
	}

	public void setCustomerPermanentAddress1(String customerPermanentAddress1) {
		this.customerPermanentAddress1 = customerPermanentAddress1;
	}

	public void setCustomerPermanentAddress2(String customerPermanentAddress2) {
		this.customerPermanentAddress2 = customerPermanentAddress2;
	}

	public void setCustomerPermanentAddress3(String customerPermanentAddress3) {
		this.customerPermanentAddress3 = customerPermanentAddress3;
	}

	public void setCustomerPermanentAddressLandmark(String customerPermanentAddressLandmark) {
		this.customerPermanentAddressLandmark = customerPermanentAddressLandmark;
	}

	/**
	 * Stored verbatim, so formatting such as spaces or leading zeros is kept exactly as passed.
	 */
	public void setCustomerPermanentAddressPincode(String customerPermanentAddressPincode) {
		this.customerPermanentAddressPincode = customerPermanentAddressPincode;
	}

	public void setCustomerPermanentCity(String customerPermanentCity) {
		this.customerPermanentCity = customerPermanentCity;
	}

	public void setCustomerPermanentCountry(String customerPermanentCountry) {
		this.customerPermanentCountry = customerPermanentCountry;
	}

	public void setCustomerPermanentDistrict(String customerPermanentDistrict) {
		this.customerPermanentDistrict = customerPermanentDistrict;
	}

	public void setCustomerPermanentState(String customerPermanentState) {
		this.customerPermanentState = customerPermanentState;
	}

	public void setCustomerResidentialAddress1(String customerResidentialAddress1) {
		this.customerResidentialAddress1 = customerResidentialAddress1;
	}

	public void setCustomerResidentialAddress2(String customerResidentialAddress2) {
		this.customerResidentialAddress2 = customerResidentialAddress2;
	}

	public void setCustomerResidentialAddress3(String customerResidentialAddress3) {
		this.customerResidentialAddress3 = customerResidentialAddress3;
	}

	public void setCustomerResidentialAddressLandmark(String customerResidentialAddressLandmark) {
		this.customerResidentialAddressLandmark = customerResidentialAddressLandmark;
	}

	public void setCustomerResidentialAddressPincode(String customerResidentialAddressPincode) {
		this.customerResidentialAddressPincode = customerResidentialAddressPincode;
	}

	public void setCustomerResidentialCity(String customerResidentialCity) {
		this.customerResidentialCity = customerResidentialCity;
	}

	public void setCustomerResidentialCountry(String customerResidentialCountry) {
		this.customerResidentialCountry = customerResidentialCountry;
	}

	public void setCustomerResidentialDistrict(String customerResidentialDistrict) {
		this.customerResidentialDistrict = customerResidentialDistrict;
	}

	public void setCustomerResidentialState(String customerResidentialState) {
		this.customerResidentialState = customerResidentialState;
	}

	public void setCustomerSalutation(String customerSalutation) {
		this.customerSalutation = customerSalutation;
	}

	public void setCustomerlandLineNumber(String customerlandLineNumber) {
		this.customerlandLineNumber = customerlandLineNumber;
	}

	public void setMsisdnCircle(String msisdnCircle) {
		this.msisdnCircle = msisdnCircle;
	}

	public void setMultipleAccounts(String multipleAccounts) {
		this.multipleAccounts = multipleAccounts;
	}

	/**
	 * Assigns the lower-case parameter to the capitalised Nationality field.
	 */
	public void setNationality(String nationality) {
		this.Nationality = nationality;
	}

	public void setNumberOfMobileConnections(String numberOfMobileConnections) {
		this.numberOfMobileConnections = numberOfMobileConnections;
	}

	public void setPassportExpiryDate(String passportExpiryDate) {
		this.passportExpiryDate = passportExpiryDate;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	public void setPaymentBank(String paymentBank) {
		this.paymentBank = paymentBank;
	}

	public void setPaymentFlag(String paymentFlag) {
		this.paymentFlag = paymentFlag;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setRetailerCallingPartyNumber(String retailerCallingPartyNumber) {
		this.retailerCallingPartyNumber = retailerCallingPartyNumber;
	}

	public void setRetailerKYCResCode(String retailerKYCResCode) {
		this.retailerKYCResCode = retailerKYCResCode;
	}

	public void setRetailerLRVResCode(String retailerLRVResCode) {
		this.retailerLRVResCode = retailerLRVResCode;
	}

	public void setRetailerLRVResDateTime(String retailerLRVResDateTime) {
		this.retailerLRVResDateTime = retailerLRVResDateTime;
	}

	public void setRetailerResDateTime(String retailerResDateTime) {
		this.retailerResDateTime = retailerResDateTime;
	}

	/**
	 * Keeps the caller's list instance rather than a copy. Null is allowed and results in no
	 * rvResponseList element being written.
	 */
	public void setRvResponseList(List<RVResponseList> rvResponseList) {
		this.rvResponseList = rvResponseList;
	}

	public void setRvType(String rvType) {
		this.rvType = rvType;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Accepts any int with no range check, and the value is always written out.
	 */
	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

	public void setSubAgentId(String subAgentId) {
		this.subAgentId = subAgentId;
	}

	public void setSubscriberStatus(String subscriberStatus) {
		this.subscriberStatus = subscriberStatus;
	}

	public void setSubscriberType(String subscriberType) {
		this.subscriberType = subscriberType;
	}

	/**
	 * No uniqueness or format check happens here; the value is stored exactly as passed.
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setVisaExpiryDate(String visaExpiryDate) {
		this.visaExpiryDate = visaExpiryDate;
	}

	public void setVisaNumber(String visaNumber) {
		this.visaNumber = visaNumber;
	}

	/**
	 * Like every other setter, it only stores the value, so the visa type, number and expiry date
	 * are never checked against one another.
	 */
	public void setVisaType(String visaType) {
		this.visaType = visaType;
	}
}
