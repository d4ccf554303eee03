/*
 * Maps one sub-agent CAF data post request onto XML through the Simple XML framework, which reads
 * and writes the annotated private fields directly by reflection rather than through the
 * accessors. It carries the agent's KYC payload and Aadhaar identifiers, the customer's KYC and
 * auth payloads, name, addresses, father's name, proofs of address and identity, local reference,
 * SIM and connection details, and device and flag fields. Each field is one child element named
 * after the field, and the accessors below only read or replace those fields. Nothing here
 * validates content, and Simple enforces only element presence. The class declares no constructor,
 * so Java supplies the public no-argument one that Simple needs to create an instance on read.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Names the root element, so a document must have a SubAgentCAFDataPostRequest root for Simple to
 * read it into this class, and written output uses the same root name.
 */
@Root(name="SubAgentCAFDataPostRequest")
public class SubAgentCAFDataPostRequest {
	/**
	 * Required elements make Simple reject an input document that lacks them and refuse to write
	 * this object while the field is null. The byte array is held by reference, and no copy is
	 * made on get or set.
	 */
	@Element(name = "agentKycData", required = true)
	private byte[] agentKycData;
	
	/**
	 * The agent Aadhaar number, KYC reference number and KYC timestamp are all required plain
	 * strings, so Simple checks presence only and not format. The timestamp is stored as whatever
	 * text was sent.
	 */
	@Element(name = "agentAadhaarNumber", required = true)
	private String agentAadhaarNumber;
	
	@Element(name = "agentAadhaarKycReferenceNumber", required = true)
	private String agentAadhaarKycReferenceNumber;

	@Element(name = "agentAadhaarKycTimestamp", required = true)
	private String agentAadhaarKycTimestamp;
	
	/**
	 * Customer KYC data and customer auth data are both required byte arrays, with the same
	 * reference semantics as agentKycData.
	 */
	@Element(name = "customerKycData", required = true)
	private byte[] customerKycData;

	@Element(name = "customerAuthData", required = true)
	private byte[] customerAuthData;
	
	/**
	 * This is the only optional byte array. When the element is absent on read, the field stays
	 * null, and callers of its getter must allow for that.
	 */
	@Element(name = "agentOutstationAuthData", required = false)
	private byte[] agentOutstationAuthData;

	/**
	 * Salutation and first name are required, while middle and last names are optional and stay
	 * null when absent, so a single-name customer is representable.
	 */
	@Element(name = "customerSalutation", required = true)
	private String customerSalutation;

	@Element(name = "customerFirstName", required = true)
	private String customerFirstName;

	@Element(name = "customerMiddleName", required = false)
	private String customerMiddleName;

	@Element(name = "customerLastName", required = false)
	private String customerLastName;
	
	/**
	 * Nationality is required free text, and this class enforces no fixed value set.
	 */
	@Element(name = "customerNationality", required = true)
	private String customerNationality;
	
	/**
	 * Date of birth is optional and kept as a string, so no date parsing or format check happens
	 * in this class, and an absent element leaves null.
	 */
	@Element(name = "customerDOB", required = false)
	private String customerDOB;

	/**
	 * Being a primitive int, this can never be null, so Simple always writes it and an unset
	 * object sends 0. On read the text must parse as an int: "2" yields 2, while non-numeric text
	 * or a value beyond int range, such as 3000000000, makes the read fail.
	 */
	@Element(name = "totalCompetitorConnections", required = true)
	private int totalCompetitorConnections;

	@Element(name = "customerPermanentAddress1", required = true)
	private String customerPermanentAddress1;

	@Element(name = "customerPermanentAddress2", required = false)
	private String customerPermanentAddress2;

	@Element(name = "customerPermanentAddress3", required = false)
	private String customerPermanentAddress3;

	@Element(name = "customerPermanentAddressLandmark", required = false)
	private String customerPermanentAddressLandmark;

	/**
	 * The pincode is a String rather than a number, so a value with leading zeros keeps them
	 * exactly as sent.
	 */
	@Element(name = "customerPermanentAddressPincode", required = true)
	private String customerPermanentAddressPincode;

	@Element(name = "customerPermanentCity", required = true)
	private String customerPermanentCity;
	
	@Element(name = "customerPermanentDistrict", required = true)
	private String customerPermanentDistrict;
	
	@Element(name = "customerPermanentCountry", required = true)
	private String customerPermanentCountry;

	@Element(name = "customerPermanentState", required = true)
	private String customerPermanentState;
	
	/**
	 * Every local address element is optional, so a request may omit the whole local address and
	 * each of these fields then reads as null.
	 */
	@Element(name = "customerLocalAddress1", required = false)
	private String customerLocalAddress1;

	@Element(name = "customerLocalAddress2", required = false)
	private String customerLocalAddress2;

	@Element(name = "customerLocalAddress3", required = false)
	private String customerLocalAddress3;

	@Element(name = "customerLocalDistrict", required = false)
	private String customerLocalDistrict;

	@Element(name = "customerLocalLandmark", required = false)
	private String customerLocalLandmark;

	@Element(name = "customerLocalPincode", required = false)
	private String customerLocalPincode;
	
	@Element(name = "customerLocalCity", required = false)
	private String customerLocalCity;

	@Element(name = "customerLocalState", required = false)
	private String customerLocalState;

	@Element(name = "customerLocalCountry", required = false)
	private String customerLocalCountry;

	/**
	 * Email and both alternate mobile numbers are optional, and no format is checked here.
	 */
	@Element(name = "customerEmailId", required = false)
	private String customerEmailId;

	@Element(name = "customerAlternateMobileNumber1", required = false)
	private String customerAlternateMobileNumber1;

	@Element(name = "customerAlternateMobileNumber2", required = false)
	private String customerAlternateMobileNumber2;
	
	/**
	 * All three father's name parts are optional, unlike the customer's own first name, so a
	 * request without any father's name still reads.
	 */
	@Element(name = "customerFatherFirstName", required = false)
	private String customerFatherFirstName;

	@Element(name = "customerFatherMiddleName", required = false)
	private String customerFatherMiddleName;
	
	@Element(name = "customerFatherLastName", required = false)
	private String customerFatherLastName;
	
	/**
	 * Optional profession text.
	 */
	@Element(name = "profession", required = false)
	private String profession;
	
	/**
	 * The customer Aadhaar number, KYC reference and timestamp, and sign-auth reference and
	 * timestamp are all required strings, so any one missing fails the read.
	 */
	@Element(name = "customerAadhaarNumber", required = true)
	private String customerAadhaarNumber;

	@Element(name = "customerAadhaarKycReferenceNumber", required = true)
	private String customerAadhaarKycReferenceNumber;
	
	@Element(name = "customerAadhaarKycTimestamp", required = true)
	private String customerAadhaarKycTimestamp;
	
	@Element(name = "customerAadhaarSignAuthReferenceNumber", required = true)
	private String customerAadhaarSignAuthReferenceNumber;
	
	@Element(name = "customerAadhaarSignAuthTimestamp", required = true)
	private String customerAadhaarSignAuthTimestamp;
	
	/**
	 * Every local reference element is optional, so the reference block may be absent entirely or
	 * partly filled.
	 */
	@Element(name = "localRefName", required = false)
	private String localRefName;
	
	@Element(name = "localRefPincode", required = false)
	private String localRefPincode;
	
	@Element(name = "localRefContactNo", required = false)
	private String localRefContactNo;
	
	@Element(name = "localRefAddress1", required = false)
	private String localRefAddress1;
	
	@Element(name = "localRefAddress2", required = false)
	private String localRefAddress2;
	
	@Element(name = "localRefAddress3", required = false)
	private String localRefAddress3;
	
	@Element(name = "localRefLandmark", required = false)
	private String localRefLandmark;
	
	@Element(name = "localRefDistrict", required = false)
	private String localRefDistrict;
	
	@Element(name = "localRefCountry", required = false)
	private String localRefCountry;
	
	@Element(name = "localRefState", required = false)
	private String localRefState;
	
	@Element(name = "localRefCity", required = false)
	private String localRefCity;
	
	/**
	 * Verification status and its date-time are both optional strings, and this class does not tie
	 * the two together, so either may appear without the other.
	 */
	@Element(name = "localRefVerificationStatus", required = false)
	private String localRefVerificationStatus;
	
	@Element(name = "localRefVerificationDateTime", required = false)
	private String localRefVerificationDateTime;
		
	/**
	 * Proofs of address and identity, their issuing authorities and their numbers are all
	 * required, so six elements must be present.
	 */
	@Element(name = "customerProofofAddress", required = true)
	private String customerProofofAddress;

	@Element(name = "customerProofofId", required = true)
	private String customerProofofId;
	
	@Element(name = "customerPOAIssuingAuthority", required = true)
	private String customerPOAIssuingAuthority;
	
	@Element(name = "customerPOIIssuingAuthority", required = true)
	private String customerPOIIssuingAuthority;
	
	@Element(name = "customerPOINumber", required = true)
	private String customerPOINumber;
	
	@Element(name = "customerPOANumber", required = true)
	private String customerPOANumber;
	
	/**
	 * The CAF number and the NSM verification time are required, and the time is free text like
	 * the other timestamps.
	 */
	@Element(name = "cafNumber", required = true)
	private String cafNumber;
	
	@Element(name = "nsmVerificationTime", required = true)
	private String nsmVerificationTime;
	
	/**
	 * Optional element.
	 */
	@Element(name = "upcCode", required = false)
	private String upcCode;
	
	/**
	 * MSISDN and SIM number are both required strings, and no length or digit check is applied
	 * here.
	 */
	@Element(name = "msisdn", required = true)
	private String msisdn;
	
	@Element(name = "simNumber", required = true)
	private String simNumber;
	
	/**
	 * Optional customer status text.
	 */
	@Element(name = "customerStatus", required = false)
	private String customerStatus;
	
	/**
	 * Product type and customer signature type are required and stored as free text, with no
	 * enumeration of allowed values.
	 */
	@Element(name = "productType", required = true)
	private String productType;
	
	@Element(name = "customerSignatureType", required = true)
	private String customerSignatureType;
	
	/**
	 * The PAN/GIR, POS code, add-on services and licensed service area elements are all optional
	 * strings.
	 */
	@Element(name = "panGir", required = false)
	private String panGir;
	
	@Element(name = "posCode", required = false)
	private String posCode;
	
	@Element(name = "addOnServices", required = false)
	private String addOnServices;
	
	@Element(name = "licensedServiceArea", required = false)
	private String licensedServiceArea;
	
	/**
	 * Required consumer type.
	 */
	@Element(name = "consumerType", required = true)
	private String consumerType;
	
	/**
	 * Previous service provider, operator and circle are all optional, so requests without that
	 * history still read.
	 */
	@Element(name = "previousServiceProvider", required = false)
	private String previousServiceProvider;
	
	@Element(name = "previousOperator", required = false)
	private String previousOperator;
	
	@Element(name = "previousCircle", required = false)
	private String previousCircle;
	
	/**
	 * Required agent name, the only agent string outside the Aadhaar group.
	 */
	@Element(name = "agentName", required = true)
	private String agentName;
	
	/**
	 * Data consent, value-add service and payment flags are optional strings rather than booleans,
	 * so their accepted values are not constrained by this class.
	 */
	@Element(name = "dataConsentFlag", required = false)
	private String dataConsentFlag;
	
	@Element(name = "valueAddService", required = false)
	private String valueAddService;
	
	@Element(name = "paymentFlag", required = false)
	private String paymentFlag;
	
	/**
	 * Device serial number and model are optional.
	 */
	@Element(name = "deviceSerialNumber", required = false)
	private String deviceSerialNumber;
	
	@Element(name = "deviceModel", required = false)
	private String deviceModel;
	
	/**
	 * A primitive boolean, so an absent element on read leaves false, and Simple always writes the
	 * current value because it is never null.
	 */
	@Element(name = "isSerialNumberBase64Encoded", required = false)
	private boolean isSerialNumberBase64Encoded;
	
	/**
	 * Optional contact number and care-of flag text.
	 */
	@Element(name = "outCallingPOSContactNumber", required = false)
	private String outCallingPOSContactNumber;
	
	@Element(name = "careOfFlag", required = false)
	private String careOfFlag;
	
	/**
	 * Primitive boolean that defaults to false when the element is absent. This class itself sets
	 * no link between it and agentOutstationAuthData.
	 */
	@Element(name = "isOutstation", required = false)
	private boolean isOutstation;

	/**
	 * Each getter returns its field unchanged and performs no validation, so an optional field
	 * that was absent on read comes back null.
	 */
	public String getAddOnServices() {
		return addOnServices;
	}

	public String getAgentAadhaarKycReferenceNumber() {
		return agentAadhaarKycReferenceNumber;
	}

	public String getAgentAadhaarKycTimestamp() {
		return agentAadhaarKycTimestamp;
	}

	public String getAgentAadhaarNumber() {
		return agentAadhaarNumber;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its bytes changes what this
	 * request will serialize.
	 */
	public byte[] getAgentKycData() {
		return agentKycData;
	}

	public String getAgentName() {
		return agentName;
	}
	/**
	 * May return null, because the element is optional and has no default.
	 */
	public byte[] getAgentOutstationAuthData()
	{
		return agentOutstationAuthData;
	}

	public String getCafNumber() {
		return cafNumber;
	}
	
	public String getCareOfFlag()
	{
		return careOfFlag;
	}

	public String getConsumerType() {
		return consumerType;
	}

	public String getCustomerAadhaarKycReferenceNumber() {
		return customerAadhaarKycReferenceNumber;
	}

	public String getCustomerAadhaarKycTimestamp() {
		return customerAadhaarKycTimestamp;
	}

	public String getCustomerAadhaarNumber() {
		return customerAadhaarNumber;
	}

	public String getCustomerAadhaarSignAuthReferenceNumber() {
		return customerAadhaarSignAuthReferenceNumber;
	}

	public String getCustomerAadhaarSignAuthTimestamp() {
		return customerAadhaarSignAuthTimestamp;
	}

	public String getCustomerAlternateMobileNumber1() {
		return customerAlternateMobileNumber1;
	}

	public String getCustomerAlternateMobileNumber2() {
		return customerAlternateMobileNumber2;
	}

	/**
	 * Returns the stored array reference, not a copy.
	 */
	public byte[] getCustomerAuthData() {
		return customerAuthData;
	}

	public String getCustomerDOB() {
		return customerDOB;
	}

	public String getCustomerEmailId() {
		return customerEmailId;
	}
	
	public String getCustomerFatherFirstName() {
		return customerFatherFirstName;
	}
	
	public String getCustomerFatherMiddleName() {
		return customerFatherMiddleName;
	}
	
	public String getCustomerFatherLastName() {
		return customerFatherLastName;
	}
	
	public String getProfession() {
		return profession;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	/**
	 * Returns the stored array reference, not a copy.
	 */
	public byte[] getCustomerKycData() {
		return customerKycData;
	}

	public String getCustomerLastName() {
		return customerLastName;
	}
	
	public String getCustomerLocalAddress1() {
		return customerLocalAddress1;
	}

	public String getCustomerLocalAddress2() {
		return customerLocalAddress2;
	}

	public String getCustomerLocalAddress3() {
		return customerLocalAddress3;
	}

	public String getCustomerLocalCity() {
		return customerLocalCity;
	}
	
	public String getCustomerLocalCountry() {
		return customerLocalCountry;
	}

	public String getCustomerLocalDistrict() {
		return customerLocalDistrict;
	}

	public String getCustomerLocalLandmark() {
		return customerLocalLandmark;
	}
	
	public String getCustomerLocalPincode() {
		return customerLocalPincode;
	}

	public String getCustomerLocalState() {
		return customerLocalState;
	}
	
	public String getCustomerMiddleName() {
		return customerMiddleName;
	}

	public String getCustomerNationality() {
		return customerNationality;
	}

	public String getCustomerPOAIssuingAuthority() {
		return customerPOAIssuingAuthority;
	}
	
	public String getCustomerPOANumber() {
		return customerPOANumber;
	}
	
	public String getCustomerPOIIssuingAuthority() {
		return customerPOIIssuingAuthority;
	}
	
	public String getCustomerPOINumber() {
		return customerPOINumber;
	}
	
	public String getCustomerPermanentAddress1() {
		return customerPermanentAddress1;
	}

	public String getCustomerPermanentAddress2() {
		return customerPermanentAddress2;
	}

	public String getCustomerPermanentAddress3() {
		return customerPermanentAddress3;
	}

	public String getCustomerPermanentAddressLandmark() {
		return customerPermanentAddressLandmark;
	}

	public String getCustomerPermanentAddressPincode() {
		return customerPermanentAddressPincode;
	}

	public String getCustomerPermanentCity() {
		return customerPermanentCity;
	}
	
	public String getCustomerPermanentCountry() {
		return customerPermanentCountry;
	}

	public String getCustomerPermanentDistrict() {
		return customerPermanentDistrict;
	}

	public String getCustomerPermanentState() {
		return customerPermanentState;
	}

	public String getCustomerProofofAddress() {
		return customerProofofAddress;
	}

	public String getCustomerProofofId() {
		return customerProofofId;
	}

	public String getCustomerSalutation() {
		return customerSalutation;
	}

	public String getCustomerSignatureType() {
		return customerSignatureType;
	}
	
	public String getCustomerStatus() {
		return customerStatus;
	}
	
	public String getDataConsentFlag() {
		return dataConsentFlag;
	}
	
	public String getDeviceModel() {
		return deviceModel;
	}
	
	public String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}
	
	public String getLicensedServiceArea() {
		return licensedServiceArea;
	}
	
	public String getLocalRefAddress1() {
		return localRefAddress1;
	}
	
	public String getLocalRefAddress2() {
		return localRefAddress2;
	}
	
	public String getLocalRefAddress3() {
		return localRefAddress3;
	}
	
	public String getLocalRefCity() {
		return localRefCity;
	}
	
	public String getLocalRefContactNo() {
		return localRefContactNo;
	}
	
	public String getLocalRefCountry() {
		return localRefCountry;
	}
	
	public String getLocalRefDistrict() {
		return localRefDistrict;
	}
	
	public String getLocalRefLandmark() {
		return localRefLandmark;
	}
	
	public String getLocalRefName() {
		return localRefName;
	}
	
	public String getLocalRefPincode() {
		return localRefPincode;
	}
	
	public String getLocalRefState() {
		return localRefState;
	}
	
	public String getLocalRefVerificationDateTime() {
		return localRefVerificationDateTime;
	}
	
	public String getLocalRefVerificationStatus() {
		return localRefVerificationStatus;
	}
	
	/**
	 * Returns the MSISDN exactly as set or read, with no normalization.
	 */
	public String getMsisdn() {
		return msisdn;
	}
	
	public String getNsmVerificationTime() {
		return nsmVerificationTime;
	}
	
	public String getOutCallingPOSContactNumber()
	{
		return outCallingPOSContactNumber;
	}

	public String getPanGir() {
		return panGir;
	}
	
	public String getPaymentFlag() {
		return paymentFlag;
	}

	public String getPosCode() {
		return posCode;
	}
	
	public String getPreviousCircle() {
		return previousCircle;
	}
	
	public String getPreviousOperator() {
		return previousOperator;
	}
	
	public String getPreviousServiceProvider() {
		return previousServiceProvider;
	}
	
	public String getProductType() {
		return productType;
	}

	public String getSimNumber() {
		return simNumber;
	}

	/**
	 * Returns 0 both when 0 was sent and when the object was built without a setter call, so the
	 * two cases cannot be told apart here.
	 */
	public int getTotalCompetitorConnections() {
		return totalCompetitorConnections;
	}

	public String getUpcCode() {
		return upcCode;
	}
	
	public String getValueAddService() {
		return valueAddService;
	}
	
	/**
	 * The getter is named after the boolean field, which follows the JavaBean rule that makes the
	 * property name outstation, matching setOutstation below.
	 */
	public boolean isOutstation()
	{
		return isOutstation;
	}

	/**
	 * JavaBean-style boolean getter for the serial-number encoding flag, paired with
	 * setSerialNumberBase64Encoded.
	 */
	public boolean isSerialNumberBase64Encoded() {
		return isSerialNumberBase64Encoded;
	}

	/**
	 * Each setter assigns its argument without checks, so a null can be stored even in a required
	 * field, and the failure only appears when Simple writes the object.
	 */
	public void setAddOnServices(String addOnServices) {
		this.addOnServices = addOnServices;
	}

	public void setAgentAadhaarKycReferenceNumber(String agentAadhaarKycReferenceNumber) {
		this.agentAadhaarKycReferenceNumber = agentAadhaarKycReferenceNumber;
	}

	public void setAgentAadhaarKycTimestamp(String agentAadhaarKycTimestamp) {
		this.agentAadhaarKycTimestamp = agentAadhaarKycTimestamp;
	}

	public void setAgentAadhaarNumber(String agentAadhaarNumber) {
		this.agentAadhaarNumber = agentAadhaarNumber;
	}

	/**
	 * Stores the caller's array reference, so later changes the caller makes to that array show up
	 * in this request.
	 */
	public void setAgentKycData(byte[] agentKycData) {
		this.agentKycData = agentKycData;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	/**
	 * Passing null is allowed and matches the element's optional status.
	 */
	public void setAgentOutstationAuthData(byte[] agentOutstationAuthData) {
		this.agentOutstationAuthData = agentOutstationAuthData;
	}
	
	public void setCafNumber(String cafNumber) {
		this.cafNumber = cafNumber;
	}

	public void setCareOfFlag(String careOfFlag) {
		this.careOfFlag = careOfFlag;
	}

	public void setConsumerType(String consumerType) {
		this.consumerType = consumerType;
	}

	public void setCustomerAadhaarKycReferenceNumber(String customerAadhaarKycReferenceNumber) {
		this.customerAadhaarKycReferenceNumber = customerAadhaarKycReferenceNumber;
	}

	public void setCustomerAadhaarKycTimestamp(String customerAadhaarKycTimestamp) {
		this.customerAadhaarKycTimestamp = customerAadhaarKycTimestamp;
	}

	public void setCustomerAadhaarNumber(String customerAadhaarNumber) {
		this.customerAadhaarNumber = customerAadhaarNumber;
	}

	public void setCustomerAadhaarSignAuthReferenceNumber(String customerAadhaarSignAuthReferenceNumber) {
		this.customerAadhaarSignAuthReferenceNumber = customerAadhaarSignAuthReferenceNumber;
	}

	public void setCustomerAadhaarSignAuthTimestamp(String customerAadhaarSignAuthTimestamp) {
		this.customerAadhaarSignAuthTimestamp = customerAadhaarSignAuthTimestamp;
	}

	public void setCustomerAlternateMobileNumber1(String customerAlternateMobileNumber1) {
		this.customerAlternateMobileNumber1 = customerAlternateMobileNumber1;
	}

	public void setCustomerAlternateMobileNumber2(String customerAlternateMobileNumber2) {
		this.customerAlternateMobileNumber2 = customerAlternateMobileNumber2;
	}

	/**
	 * Stores the given array reference unchanged.
	 */
	public void setCustomerAuthData(byte[] customerAuthData) {
		this.customerAuthData = customerAuthData;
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
	
	public void setCustomerFatherMiddleName(String customerFatherMiddleName) {
		this.customerFatherMiddleName = customerFatherMiddleName;
	}
	
	public void setCustomerFatherLastName(String customerFatherLastName) {
		this.customerFatherLastName = customerFatherLastName;
	}
	
	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setCustomerFirstName(String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	/**
	 * Stores the given array reference unchanged.
	 */
	public void setCustomerKycData(byte[] customerKycData) {
		this.customerKycData = customerKycData;
	}

	public void setCustomerLastName(String customerLastName) {
		this.customerLastName = customerLastName;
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

	public void setCustomerMiddleName(String customerMiddleName) {
		this.customerMiddleName = customerMiddleName;
	}

	public void setCustomerNationality(String customerNationality) {
		this.customerNationality = customerNationality;
	}

	public void setCustomerPOAIssuingAuthority(String customerPOAIssuingAuthority) {
		this.customerPOAIssuingAuthority = customerPOAIssuingAuthority;
	}
	
	public void setCustomerPOANumber(String customerPOANumber) {
		this.customerPOANumber = customerPOANumber;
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

	public void setCustomerProofofAddress(String customerProofofAddress) {
		this.customerProofofAddress = customerProofofAddress;
	}

	public void setCustomerProofofId(String customerProofofId) {
		this.customerProofofId = customerProofofId;
	}

	public void setCustomerSalutation(String customerSalutation) {
		this.customerSalutation = customerSalutation;
	}

	public void setCustomerSignatureType(String customerSignatureType) {
		this.customerSignatureType = customerSignatureType;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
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

	public void setLicensedServiceArea(String licensedServiceArea) {
		this.licensedServiceArea = licensedServiceArea;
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

	/**
	 * No format or length check is made on the MSISDN here.
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setNsmVerificationTime(String nsmVerificationTime) {
		this.nsmVerificationTime = nsmVerificationTime;
	}

	public void setOutCallingPOSContactNumber(String outCallingPOSContactNumber) {
		this.outCallingPOSContactNumber = outCallingPOSContactNumber;
	}

	/**
	 * The property name outstation comes from dropping the field's is prefix, in line with the
	 * isOutstation getter.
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

	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}

	public void setPreviousCircle(String previousCircle) {
		this.previousCircle = previousCircle;
	}

	public void setPreviousOperator(String previousOperator) {
		this.previousOperator = previousOperator;
	}

	public void setPreviousServiceProvider(String previousServiceProvider) {
		this.previousServiceProvider = previousServiceProvider;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	/**
	 * Sets only the flag and leaves deviceSerialNumber untouched, so within this class the flag
	 * and the serial text are independent values.
	 */
	public void setSerialNumberBase64Encoded(boolean isSerialNumberBase64Encoded) {
		this.isSerialNumberBase64Encoded = isSerialNumberBase64Encoded;
	}

	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}

	/**
	 * Any int is accepted, including negative values, because no range check is made here.
	 */
	public void setTotalCompetitorConnections(int totalCompetitorConnections) {
		this.totalCompetitorConnections = totalCompetitorConnections;
	}

	public void setUpcCode(String upcCode) {
		this.upcCode = upcCode;
	}

	/**
	 * Replaces the optional value-add service text, and null makes the element absent from output.
	 */
	public void setValueAddService(String valueAddService) {
		this.valueAddService = valueAddService;
	}
}
