/*
 * Holds one customer application as mutable fields that screens fill through setters and read back
 * through getters. No setter checks, converts or derives anything, so each plain getter returns
 * the last value stored, or null, false or 0 before any store. Only getUserId computes a result,
 * choosing its label from reverificationFlow and then connectionType. The UserSession methods read
 * the value46 to value52 slots, not the like-named customer fields, so the session view and the
 * customer-detail view of one object never share a value. Addresses are kept twice, as
 * SimpleRecord objects and as flat permanent and residential strings, and neither form fills the
 * other.
 */
package ecs.com.ideacaf.utils;

import com.torletec.idea.ecaf.xsd.Circle;
import com.torletec.idea.ecaf.xsd.CircleOperator;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Field bag for one customer application, also usable wherever a UserSession is expected. Its
 * getUserId returns a label, not an identifier. Fields are named after their accessors, except the
 * login-token fields (value45 to value48, value51 and value52) and value124 to value126. A field
 * may have only a getter or only a setter, so check each accessor by name before assuming a round
 * trip.
 */
public class CustomerRecord implements UserSession {

    /**
     * Agent and customer KYC strings are opaque text here: the class never parses the KYC XML,
     * auth data or timestamps, so their format is whatever the caller stored. customerGender is
     * written only by setCustomerGender; setGender writes value47 instead.
     */
    private String cafNumber, productType, agentAadhaarNumber, agentName, agentCircle, agentKycResponseXml,
            agentKycReferenceNumber, agentKycTimestamp, agentAuthResCode, agentOutstationAuthData, agentAuthData,
            customerAadhaarNumber, customerKycResponseXml, customerKycReferenceNumber, customerKycTimestamp,
            customerAuthData, customerSignatureType, customerSalutation, customerFirstName, customerMiddleName,
            customerLastName, customerFatherFirstName, customerFatherMiddleName, customerFatherLastName, customerGender;
    /**
     * Structured permanent address. It is kept apart from the flat customerPermanent* strings
     * below, so code that sets one form and reads the other gets null.
     */
    private SimpleRecord permanentAddress;
    /**
     * dateOfBirth changes only through setDateOfBirth; setDob writes value48 and leaves this field
     * as it was.
     */
    private String dateOfBirth, state;
    /**
     * Defaults to 0 until setTotalCompetitorConnections is called.
     */
    private int totalCompetitorConnections;
    /**
     * Contact fields that stay outside the UserSession view: getMobileNumber and getEmailAddress
     * return value46 and value47, never customerMobile, phoneNumber or customerEmailAddress.
     */
    private String customerEmailAddress, phoneNumber, customerAlternateMobileNumber, localRefFlag,
            alternateMobileNumber2, customerMobile;
    /**
     * Null until setConnectionType is called. Besides getConnectionType, only getUserId reads it,
     * and only when reverificationFlow is false.
     */
    private ConnectionType connectionType;
    /**
     * The Date is held by reference. Changing the object passed to setCafReceivedDate, or the one
     * getCafReceivedDate returns, changes this record too.
     */
    private Date cafReceivedDate;
    /**
     * The login-token slots live here: value45 to value48 are written by setEmail, setFullName,
     * setGender and setDob, and value51 and value52 by setAuthToken and setSessionId. Those setter
     * names describe customer details, but the values land only in these slots, never in the
     * customer fields of the same name.
     */
    private String fullSimNumber, nsmVerificationTime, upcCode, previousCircle, previousServiceProvider, nationality,
            profession, value45, value46, value47, value48, panGir, customerCategory, value51, value52;
    /**
     * Null until setCircles is called. Unlike rvResponseList it has no empty default, so callers
     * of getCircles must allow for null.
     */
    private List<Circle> circles;
    /**
     * Structured local address, kept apart from the customerResidential* strings; filling one form
     * leaves the other untouched.
     */
    private SimpleRecord customerLocalAddress;
    /**
     * Document, local-reference, consent and status values, all plain strings with no format
     * enforced here. careOf is this record's own value and is unrelated to the care-of slot inside
     * either SimpleRecord address.
     */
    private String poiDocumentType, poiDocumentNumber, poiDocumentIssuingAuthority, poaDocumentType, poaDocumentNumber,
            poaDocumentIssuingAuthority, localRefName, localRefContactNumber, localRefAddress1, localRefAddress2,
            localRefAddress3, localRefLandmark, localRefCity, localRefDistrict, localRefState, localRefPincode,
            localRefCountry, localRefVerificationStatus, localRefOutcallingPosContactNumber, careOfFlag, careOf,
            paymentBankConsent, dataConsentFlag, consumerType, customerStatus, addOnServices;
    /**
     * Null until setCircleOperators is called, so getCircleOperators can return null.
     */
    private List<CircleOperator> circleOperators;
    /**
     * Default false, like reverificationFlow and mnp below.
     */
    private boolean outstationCustomer;
    /**
     * competitorConnections is a String kept apart from the int totalCompetitorConnections.
     * Setting one never parses into, or updates, the other.
     */
    private String licensedServiceArea, valueAddedService, posCode, passportNumber, passportExpiryDate, visaType,
            visaNumber, visaExpiryDate, competitorConnections, cafFormDetails, profileImage, passportImage1,
            passportImage2, passportImage3;
    /**
     * Takes priority over connectionType when getUserId builds its label.
     */
    private boolean reverificationFlow;
    /**
     * Changed only through setMnp. It plays no part in getUserId.
     */
    private boolean mnp;
    private String passportImage4, passportImage5, visaImage1, visaImage2;
    /**
     * value124 to value126 round-trip through setValue124 to setValue126 and getValue124 to
     * getValue126, and the class gives them no other meaning.
     */
    private String visaImage3, visaImage4, visaImage5, customerPermanentAddress1, customerPermanentAddress2,
            customerPermanentAddress3, customerPermanentAddressLandmark, customerPermanentAddressPincode,
            customerPermanentCountry, customerPermanentState, customerPermanentCity, customerPermanentDistrict,
            customerResidentialAddress1, customerResidentialAddress2, customerResidentialAddress3,
            customerResidentialAddressLandmark, customerResidentialAddressPincode, customerResidentialCountry,
            customerResidentialState, customerResidentialCity, customerResidentialDistrict, value124, value125,
            value126;
    /**
     * Starts as an empty list, so getRvResponseList returns null only after setRvResponseList(null).
     */
    private ArrayList<RVResponseList> rvResponseList = new ArrayList<>();
    /**
     * The direct-agent and SIM-upgrade-check flags. No screen sets the first, so it stays false;
     * the SIM-upgrade check is on for re-verification records (ShowSubAgentListActivity).
     */
    private boolean directAgent, simUpgradeCheckEnabled;

    public String getLocalRefContactNumber() {
        return localRefContactNumber;
    }

    public void setLocalRefName(String localRefName) {
        this.localRefName = localRefName;
    }

    public String getLocalRefAddress1() {
        return localRefAddress1;
    }

    /**
     * Each name part is stored on its own. Nothing here joins them into a full name, and
     * setFullName writes value46, not any of these fields.
     */
    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public String getLocalRefName() {
        return localRefName;
    }

    public void setCustomerFatherLastName(String customerFatherLastName) {
        this.customerFatherLastName = customerFatherLastName;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerMiddleName(String customerMiddleName) {
        this.customerMiddleName = customerMiddleName;
    }

    public String getCustomerFatherLastName() {
        return customerFatherLastName;
    }

    public void setCustomerFatherFirstName(String customerFatherFirstName) {
        this.customerFatherFirstName = customerFatherFirstName;
    }

    public String getCustomerMiddleName() {
        return customerMiddleName;
    }

    public void setCustomerFatherMiddleName(String customerFatherMiddleName) {
        this.customerFatherMiddleName = customerFatherMiddleName;
    }

    public String getCustomerFatherFirstName() {
        return customerFatherFirstName;
    }

    /**
     * Separate from setGender, which writes value47 for getEmailAddress instead of this field.
     */
    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public String getCustomerFatherMiddleName() {
        return customerFatherMiddleName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public void setPoiDocumentType(String poiDocumentType) {
        this.poiDocumentType = poiDocumentType;
    }

    /**
     * Returns the stored SimpleRecord itself, or null if none was set. Changing its slots changes
     * this record's address.
     */
    public SimpleRecord getPermanentAddress() {
        return permanentAddress;
    }

    public void setPoiDocumentNumber(String poiDocumentNumber) {
        this.poiDocumentNumber = poiDocumentNumber;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setPoiDocumentIssuingAuthority(String poiDocumentIssuingAuthority) {
        this.poiDocumentIssuingAuthority = poiDocumentIssuingAuthority;
    }

    public String getPoiDocumentType() {
        return poiDocumentType;
    }

    public void setPoaDocumentType(String poaDocumentType) {
        this.poaDocumentType = poaDocumentType;
    }

    public String getPoiDocumentNumber() {
        return poiDocumentNumber;
    }

    public void setPoaDocumentNumber(String poaDocumentNumber) {
        this.poaDocumentNumber = poaDocumentNumber;
    }

    public String getPoiDocumentIssuingAuthority() {
        return poiDocumentIssuingAuthority;
    }

    public void setPoaDocumentIssuingAuthority(String poaDocumentIssuingAuthority) {
        this.poaDocumentIssuingAuthority = poaDocumentIssuingAuthority;
    }

    public String getPoaDocumentType() {
        return poaDocumentType;
    }

    /**
     * A third contact-number slot, alongside customerMobile and customerAlternateMobileNumber.
     * None of them feeds getMobileNumber.
     */
    public void setAlternateMobileNumber2(String alternateMobileNumber2) {
        this.alternateMobileNumber2 = alternateMobileNumber2;
    }

    public String getPoaDocumentNumber() {
        return poaDocumentNumber;
    }

    /**
     * getCustomerMobile returns this value; the UserSession getMobileNumber returns value46 and
     * never this one.
     */
    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getPoaDocumentIssuingAuthority() {
        return poaDocumentIssuingAuthority;
    }

    /**
     * Stored exactly as passed; no length or digit rule is applied here.
     */
    public void setFullSimNumber(String fullSimNumber) {
        this.fullSimNumber = fullSimNumber;
    }

    /**
     * Returns the shared SimpleRecord or null, the same way getPermanentAddress does.
     */
    public SimpleRecord getCustomerLocalAddress() {
        return customerLocalAddress;
    }

    public void setNsmVerificationTime(String nsmVerificationTime) {
        this.nsmVerificationTime = nsmVerificationTime;
    }

    /**
     * May be null. getUserId reports null as a prepaid connection, so this raw value and that
     * label can disagree.
     */
    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setUpcCode(String upcCode) {
        this.upcCode = upcCode;
    }

    public String getAlternateMobileNumber2() {
        return alternateMobileNumber2;
    }

    public void setPreviousCircle(String previousCircle) {
        this.previousCircle = previousCircle;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setPreviousServiceProvider(String previousServiceProvider) {
        this.previousServiceProvider = previousServiceProvider;
    }

    public String getFullSimNumber() {
        return fullSimNumber;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNsmVerificationTime() {
        return nsmVerificationTime;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getUpcCode() {
        return upcCode;
    }

    /**
     * The first of the four login tokens. No getter reads value45 back.
     */
    public void setEmail(String value45) {
        this.value45 = value45;
    }

    public String getPreviousCircle() {
        return previousCircle;
    }

    /**
     * Writes value46, which getMobileNumber returns. So the UserSession mobile number is whatever
     * string is passed here, and no customer name field changes.
     */
    public void setFullName(String value46) {
        this.value46 = value46;
    }

    public String getPreviousServiceProvider() {
        return previousServiceProvider;
    }

    /**
     * Writes value48, which getUserName returns. getDateOfBirth does not see it, because that
     * getter reads dateOfBirth.
     */
    public void setDob(String value48) {
        this.value48 = value48;
    }

    // Describes the application: re-verification, postpaid or prepaid connection
    @Override
    public String getUserId() {
        // If reverificationFlow is true, the re-verification label wins whatever connectionType holds. Otherwise
        // only Postpaid gives the postpaid label; both Prepaid and null give the prepaid one.
        // Example: reverificationFlow=false with connectionType=null gives "Prepaid Connection".
        return reverificationFlow ? "Customer Reverification" : connectionType == ConnectionType.Postpaid ? "Postpaid Connection" : "Prepaid Connection";
    }

    /**
     * Accepts any int, including zero and negatives, and does not touch the competitorConnections
     * string.
     */
    public void setTotalCompetitorConnections(int totalCompetitorConnections) {
        this.totalCompetitorConnections = totalCompetitorConnections;
    }

    /**
     * Keeps the caller's SimpleRecord itself, so later changes to it show up through getPermanentAddress.
     */
    public void setPermanentAddress(SimpleRecord permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    /**
     * Changing the type changes the label getUserId returns, unless reverificationFlow is true.
     */
    public void setConnectionType(ConnectionType type) {
        this.connectionType = type;
    }

    public void setPassportImage4(String passportImage4) {
        this.passportImage4 = passportImage4;
    }

    /**
     * Stores the caller's list itself, replacing the initial empty list. Later edits by the caller
     * are visible here, and a null argument makes getRvResponseList return null.
     */
    public void setRvResponseList(ArrayList<RVResponseList> responseLists) {
        this.rvResponseList = responseLists;
    }

    /**
     * See cafReceivedDate: the Date is stored by reference.
     */
    public void setCafReceivedDate(Date date) {
        this.cafReceivedDate = date;
    }

    /**
     * Kept by reference; later edits to the caller's list are visible through getCircles.
     */
    public void setCircles(List<Circle> circleList) {
        this.circles = circleList;
    }

    /**
     * Only stores the flag; getUserId ignores it.
     */
    public void setMnp(boolean mnp) {
        this.mnp = mnp;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setCustomerPermanentAddress2(String customerPermanentAddress2) {
        this.customerPermanentAddress2 = customerPermanentAddress2;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerPermanentAddress3(String customerPermanentAddress3) {
        this.customerPermanentAddress3 = customerPermanentAddress3;
    }

    /**
     * Returns only what setDateOfBirth stored, and null before that, even after setDob has been
     * called.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setCustomerPermanentAddressLandmark(String customerPermanentAddressLandmark) {
        this.customerPermanentAddressLandmark = customerPermanentAddressLandmark;
    }

    public String getAddOnServices() {
        return addOnServices;
    }

    public void setCustomerPermanentAddressPincode(String customerPermanentAddressPincode) {
        this.customerPermanentAddressPincode = customerPermanentAddressPincode;
    }

    public String getVisaImage3() {
        return visaImage3;
    }

    public void setCustomerPermanentCountry(String customerPermanentCountry) {
        this.customerPermanentCountry = customerPermanentCountry;
    }

    public String getVisaImage4() {
        return visaImage4;
    }

    public void setCustomerPermanentState(String customerPermanentState) {
        this.customerPermanentState = customerPermanentState;
    }

    public String getVisaImage5() {
        return visaImage5;
    }

    public void setCustomerPermanentCity(String customerPermanentCity) {
        this.customerPermanentCity = customerPermanentCity;
    }

    /**
     * The flat permanent-address getters read only strings stored through the matching flat
     * setters. An address set through setPermanentAddress is not visible here.
     */
    public String getCustomerPermanentAddress1() {
        return customerPermanentAddress1;
    }

    public void setCustomerPermanentDistrict(String customerPermanentDistrict) {
        this.customerPermanentDistrict = customerPermanentDistrict;
    }

    public String getCustomerSalutation() {
        return customerSalutation;
    }

    /**
     * The flat residential strings are independent of customerLocalAddress, so both forms must be
     * filled if code reads both.
     */
    public void setCustomerResidentialAddress1(String customerResidentialAddress1) {
        this.customerResidentialAddress1 = customerResidentialAddress1;
    }

    public String getCustomerPermanentAddress2() {
        return customerPermanentAddress2;
    }

    public void setCustomerResidentialAddress2(String customerResidentialAddress2) {
        this.customerResidentialAddress2 = customerResidentialAddress2;
    }

    public String getCustomerPermanentAddress3() {
        return customerPermanentAddress3;
    }

    public void setCustomerResidentialAddress3(String customerResidentialAddress3) {
        this.customerResidentialAddress3 = customerResidentialAddress3;
    }

    public String getCustomerPermanentAddressLandmark() {
        return customerPermanentAddressLandmark;
    }

    public void setCustomerResidentialAddressLandmark(String customerResidentialAddressLandmark) {
        this.customerResidentialAddressLandmark = customerResidentialAddressLandmark;
    }

    public String getCustomerPermanentAddressPincode() {
        return customerPermanentAddressPincode;
    }

    public void setCustomerResidentialAddressPincode(String customerResidentialAddressPincode) {
        this.customerResidentialAddressPincode = customerResidentialAddressPincode;
    }

    public String getCustomerPermanentCountry() {
        return customerPermanentCountry;
    }

    public void setCustomerResidentialCountry(String customerResidentialCountry) {
        this.customerResidentialCountry = customerResidentialCountry;
    }

    public String getCustomerPermanentState() {
        return customerPermanentState;
    }

    public void setCustomerResidentialState(String customerResidentialState) {
        this.customerResidentialState = customerResidentialState;
    }

    public String getCustomerPermanentCity() {
        return customerPermanentCity;
    }

    public void setCustomerResidentialCity(String customerResidentialCity) {
        this.customerResidentialCity = customerResidentialCity;
    }

    public String getCustomerPermanentDistrict() {
        return customerPermanentDistrict;
    }

    public void setCustomerResidentialDistrict(String customerResidentialDistrict) {
        this.customerResidentialDistrict = customerResidentialDistrict;
    }

    public String getCustomerResidentialAddress1() {
        return customerResidentialAddress1;
    }

    /**
     * Plain slot; getValue124 returns it unchanged.
     */
    public void setValue124(String value124) {
        this.value124 = value124;
    }

    public String getCustomerResidentialAddress2() {
        return customerResidentialAddress2;
    }

    public void setValue125(String value125) {
        this.value125 = value125;
    }

    public String getCustomerResidentialAddress3() {
        return customerResidentialAddress3;
    }

    public void setValue126(String value126) {
        this.value126 = value126;
    }

    public String getCustomerResidentialAddressLandmark() {
        return customerResidentialAddressLandmark;
    }

    /**
     * Stored as passed, with no format or uniqueness rule applied here.
     */
    public void setCafNumber(String cafNumber) {
        this.cafNumber = cafNumber;
    }

    public String getCustomerResidentialAddressPincode() {
        return customerResidentialAddressPincode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCustomerResidentialCountry() {
        return customerResidentialCountry;
    }

    public void setAgentAadhaarNumber(String agentAadhaarNumber) {
        this.agentAadhaarNumber = agentAadhaarNumber;
    }

    public String getCustomerResidentialState() {
        return customerResidentialState;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCustomerResidentialCity() {
        return customerResidentialCity;
    }

    public void setAgentCircle(String agentCircle) {
        this.agentCircle = agentCircle;
    }

    public String getCustomerResidentialDistrict() {
        return customerResidentialDistrict;
    }

    public void setAgentKycResponseXml(String agentKycResponseXml) {
        this.agentKycResponseXml = agentKycResponseXml;
    }

    public String getNationality() {
        return nationality;
    }

    /**
     * Writes value47, which getEmailAddress returns. customerGender is not changed, so
     * getCustomerGender keeps its earlier value.
     */
    public void setGender(String value47) {
        this.value47 = value47;
    }

    public String getProfession() {
        return profession;
    }

    public void setPanGir(String panGir) {
        this.panGir = panGir;
    }

    public Date getCafReceivedDate() {
        return cafReceivedDate;
    }

    public void setCustomerCategory(String customerCategory) {
        this.customerCategory = customerCategory;
    }

    /**
     * Returns the caller's list itself or null; adding to it changes this record.
     */
    public List<Circle> getCircles() {
        return circles;
    }

    public void setLicensedServiceArea(String licensedServiceArea) {
        this.licensedServiceArea = licensedServiceArea;
    }

    public List<CircleOperator> getCircleOperators() {
        return circleOperators;
    }

    public void setValueAddedService(String valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public String getPanGir() {
        return panGir;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public String getCustomerCategory() {
        return customerCategory;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    /**
     * Null until setAuthToken is called, since no other method writes value51.
     */
    public String getDeviceSerialNumber() {
        return value51;
    }

    public void setPassportExpiryDate(String passportExpiryDate) {
        this.passportExpiryDate = passportExpiryDate;
    }

    /**
     * Null until setSessionId is called, since no other method writes value52.
     */
    public String getDeviceModel() {
        return value52;
    }

    public void setVisaType(String visaType) {
        this.visaType = visaType;
    }

    public String getLicensedServiceArea() {
        return licensedServiceArea;
    }

    public void setVisaNumber(String visaNumber) {
        this.visaNumber = visaNumber;
    }

    public String getValueAddedService() {
        return valueAddedService;
    }

    public void setVisaExpiryDate(String visaExpiryDate) {
        this.visaExpiryDate = visaExpiryDate;
    }

    public String getPosCode() {
        return posCode;
    }

    /**
     * Kept as text; getTotalCompetitorConnections still returns the separately set int, 0 by
     * default.
     */
    public void setCompetitorConnections(String competitorConnections) {
        this.competitorConnections = competitorConnections;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setCafFormDetails(String cafFormDetails) {
        this.cafFormDetails = cafFormDetails;
    }

    public String getPassportExpiryDate() {
        return passportExpiryDate;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getVisaType() {
        return visaType;
    }

    public void setPassportImage1(String passportImage1) {
        this.passportImage1 = passportImage1;
    }

    public String getVisaNumber() {
        return visaNumber;
    }

    public void setPassportImage2(String passportImage2) {
        this.passportImage2 = passportImage2;
    }

    public String getVisaExpiryDate() {
        return visaExpiryDate;
    }

    public void setPassportImage3(String passportImage3) {
        this.passportImage3 = passportImage3;
    }

    public String getCompetitorConnections() {
        return competitorConnections;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public String getCafFormDetails() {
        return cafFormDetails;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPassportImage1() {
        return passportImage1;
    }

    public void setAddOnServices(String addOnServices) {
        this.addOnServices = addOnServices;
    }

    public String getPassportImage2() {
        return passportImage2;
    }

    public void setVisaImage3(String visaImage3) {
        this.visaImage3 = visaImage3;
    }

    public String getPassportImage3() {
        return passportImage3;
    }

    public void setVisaImage4(String visaImage4) {
        this.visaImage4 = visaImage4;
    }

    public void setVisaImage5(String visaImage5) {
        this.visaImage5 = visaImage5;
    }

    /**
     * False until setOutstationCustomer(true). It is unrelated to agentOutstationAuthData, which
     * is a separate string.
     */
    public boolean isOutstationCustomer() {
        return outstationCustomer;
    }

    public void setCustomerPermanentAddress1(String customerPermanentAddress1) {
        this.customerPermanentAddress1 = customerPermanentAddress1;
    }

    /**
     * The same flag that getUserId checks first.
     */
    public boolean isReverificationFlow() {
        return reverificationFlow;
    }

    /**
     * Returns the live list, not a copy, so items a caller adds become part of this record.
     */
    public ArrayList<RVResponseList> getRvResponseList() {
        return rvResponseList;
    }

    public void setCustomerSalutation(String customerSalutation) {
        this.customerSalutation = customerSalutation;
    }

    /**
     * The UserSession user name is value48, set through setDob. FingerCaptureActivity sends it as the
     * Morpho device key.
     */
    @Override
    public String getUserName() {
        return value48;
    }

    /**
     * Keeps the caller's SimpleRecord itself, as setPermanentAddress does.
     */
    public void setCustomerLocalAddress(SimpleRecord customerLocalAddress) {
        this.customerLocalAddress = customerLocalAddress;
    }

    public void setPassportImage5(String passportImage5) {
        this.passportImage5 = passportImage5;
    }

    /**
     * Kept by reference; later edits to the caller's list are visible through getCircleOperators.
     */
    public void setCircleOperators(List<CircleOperator> circleOperators) {
        this.circleOperators = circleOperators;
    }

    /**
     * Only stores the flag; no other field changes with it.
     */
    public void setOutstationCustomer(boolean outstationCustomer) {
        this.outstationCustomer = outstationCustomer;
    }

    public String getValue124() {
        return value124;
    }

    public void setAgentKycReferenceNumber(String agentKycReferenceNumber) {
        this.agentKycReferenceNumber = agentKycReferenceNumber;
    }

    public String getValue125() {
        return value125;
    }

    /**
     * Stored as passed; the class applies no format rule, so callers own any validation.
     */
    public void setCustomerAadhaarNumber(String customerAadhaarNumber) {
        this.customerAadhaarNumber = customerAadhaarNumber;
    }

    public String getValue126() {
        return value126;
    }

    public void setCustomerSignatureType(String customerSignatureType) {
        this.customerSignatureType = customerSignatureType;
    }

    public String getCafNumber() {
        return cafNumber;
    }

    public void setAgentKycTimestamp(String agentKycTimestamp) {
        this.agentKycTimestamp = agentKycTimestamp;
    }

    public String getProductType() {
        return productType;
    }

    public void setAgentAuthResCode(String agentAuthResCode) {
        this.agentAuthResCode = agentAuthResCode;
    }

    public String getAgentAadhaarNumber() {
        return agentAadhaarNumber;
    }

    public void setAgentOutstationAuthData(String agentOutstationAuthData) {
        this.agentOutstationAuthData = agentOutstationAuthData;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentAuthData(String agentAuthData) {
        this.agentAuthData = agentAuthData;
    }

    public String getAgentCircle() {
        return agentCircle;
    }

    public void setCustomerKycResponseXml(String customerKycResponseXml) {
        this.customerKycResponseXml = customerKycResponseXml;
    }

    public String getAgentKycResponseXml() {
        return agentKycResponseXml;
    }

    public void setCustomerKycReferenceNumber(String customerKycReferenceNumber) {
        this.customerKycReferenceNumber = customerKycReferenceNumber;
    }

    public String getAgentKycReferenceNumber() {
        return agentKycReferenceNumber;
    }

    public void setCustomerKycTimestamp(String customerKycTimestamp) {
        this.customerKycTimestamp = customerKycTimestamp;
    }

    public String getCustomerAadhaarNumber() {
        return customerAadhaarNumber;
    }

    public void setCustomerAuthData(String customerAuthData) {
        this.customerAuthData = customerAuthData;
    }

    public String getCustomerSignatureType() {
        return customerSignatureType;
    }

    public String getAgentKycTimestamp() {
        return agentKycTimestamp;
    }

    public String getAgentAuthResCode() {
        return agentAuthResCode;
    }

    public String getAgentOutstationAuthData() {
        return agentOutstationAuthData;
    }

    public String getAgentAuthData() {
        return agentAuthData;
    }

    public String getCustomerKycResponseXml() {
        return customerKycResponseXml;
    }

    public String getCustomerKycReferenceNumber() {
        return customerKycReferenceNumber;
    }

    public String getCustomerKycTimestamp() {
        return customerKycTimestamp;
    }

    public String getCustomerAuthData() {
        return customerAuthData;
    }

    /**
     * The UserSession mobile number is value46, which only setFullName supplies. FingerCaptureActivity
     * sends it as the Startek device key.
     */
    @Override
    public String getMobileNumber() {
        return value46;
    }

    public void setVisaImage1(String visaImage1) {
        this.visaImage1 = visaImage1;
    }

    /**
     * Setting this to true makes getUserId report re-verification regardless of connectionType.
     */
    public void setReverificationFlow(boolean reverificationFlow) {
        this.reverificationFlow = reverificationFlow;
    }

    /**
     * The UserSession email address is value47, which only setGender supplies. FingerCaptureActivity
     * sends it, Base64-encoded, as the Secugen device key.
     */
    @Override
    public String getEmailAddress() {
        return value47;
    }

    public void setVisaImage2(String visaImage2) {
        this.visaImage2 = visaImage2;
    }

    public String getPassportImage4() {
        return passportImage4;
    }

    /**
     * The auth token lands in value51, and getDeviceSerialNumber reads it back.
     */
    @Override
    public void setAuthToken(String value51) {
        this.value51 = value51;
    }

    public String getPassportImage5() {
        return passportImage5;
    }

    /**
     * The session id lands in value52, and getDeviceModel reads it back.
     */
    @Override
    public void setSessionId(String value52) {
        this.value52 = value52;
    }

    public String getVisaImage1() {
        return visaImage1;
    }

    public void setLocalRefState(String localRefState) {
        this.localRefState = localRefState;
    }

    public String getVisaImage2() {
        return visaImage2;
    }

    /**
     * Separate from the UserSession getEmailAddress, which returns value47;
     * getCustomerEmailAddress returns this value.
     */
    public void setCustomerEmailAddress(String customerEmailAddress) {
        this.customerEmailAddress = customerEmailAddress;
    }

    public String getLocalRefState() {
        return localRefState;
    }

    /**
     * Stored on its own; getMobileNumber does not read it.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCustomerEmailAddress() {
        return customerEmailAddress;
    }

    public void setCustomerAlternateMobileNumber(String customerAlternateMobileNumber) {
        this.customerAlternateMobileNumber = customerAlternateMobileNumber;
    }

    public String getCustomerAlternateMobileNumber() {
        return customerAlternateMobileNumber;
    }

    public void setLocalRefFlag(String localRefFlag) {
        this.localRefFlag = localRefFlag;
    }

    /**
     * This record's own care-of string, independent of getCareOf on either SimpleRecord address.
     */
    public String getCareOf() {
        return careOf;
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    public String getPaymentBankConsent() {
        return paymentBankConsent;
    }

    public void setPaymentBankConsent(String paymentBankConsent) {
        this.paymentBankConsent = paymentBankConsent;
    }

    public int getTotalCompetitorConnections() {
        return totalCompetitorConnections;
    }

    public void setDataConsentFlag(String dataConsentFlag) {
        this.dataConsentFlag = dataConsentFlag;
    }

    public String getState() {
        return state;
    }

    /**
     * A separate string from careOf; setting the flag does not fill or clear the care-of text.
     */
    public void setCareOfFlag(String careOfFlag) {
        this.careOfFlag = careOfFlag;
    }

    public String getDataConsentFlag() {
        return dataConsentFlag;
    }

    /**
     * One of the local-reference strings. These stand apart from customerLocalAddress, which
     * describes the customer, not the reference.
     */
    public void setLocalRefOutcallingPosContactNumber(String localRefOutcallingPosContactNumber) {
        this.localRefOutcallingPosContactNumber = localRefOutcallingPosContactNumber;
    }

    public String getCareOfFlag() {
        return careOfFlag;
    }

    public void setLocalRefAddress2(String localRefAddress2) {
        this.localRefAddress2 = localRefAddress2;
    }

    public String getLocalRefOutcallingPosContactNumber() {
        return localRefOutcallingPosContactNumber;
    }

    public void setLocalRefAddress3(String localRefAddress3) {
        this.localRefAddress3 = localRefAddress3;
    }

    public String getLocalRefAddress2() {
        return localRefAddress2;
    }

    public void setLocalRefLandmark(String localRefLandmark) {
        this.localRefLandmark = localRefLandmark;
    }

    public String getLocalRefAddress3() {
        return localRefAddress3;
    }

    public void setLocalRefCity(String localRefCity) {
        this.localRefCity = localRefCity;
    }

    public String getLocalRefLandmark() {
        return localRefLandmark;
    }

    public void setLocalRefPincode(String localRefPincode) {
        this.localRefPincode = localRefPincode;
    }

    public String getLocalRefCity() {
        return localRefCity;
    }

    public void setLocalRefCountry(String localRefCountry) {
        this.localRefCountry = localRefCountry;
    }

    public String getLocalRefPincode() {
        return localRefPincode;
    }

    public void setLocalRefVerificationStatus(String localRefVerificationStatus) {
        this.localRefVerificationStatus = localRefVerificationStatus;
    }

    public String getLocalRefCountry() {
        return localRefCountry;
    }

    public void setLocalRefDistrict(String localRefDistrict) {
        this.localRefDistrict = localRefDistrict;
    }

    public String getLocalRefVerificationStatus() {
        return localRefVerificationStatus;
    }

    /**
     * Read back by getLocalRefContactNumber; no other contact getter returns it.
     */
    public void setLocalRefContactNumber(String localRefContactNumber) {
        this.localRefContactNumber = localRefContactNumber;
    }

    public String getLocalRefDistrict() {
        return localRefDistrict;
    }

    public void setLocalRefAddress1(String localRefAddress1) {
        this.localRefAddress1 = localRefAddress1;
    }

    public boolean isDirectAgent() {
        return directAgent;
    }

    public boolean isSimUpgradeCheckEnabled() {
        return simUpgradeCheckEnabled;
    }

    /**
     * Independent of reverificationFlow: turning that flag on does not enable this check, so
     * callers set both when they need both.
     */
    public void setSimUpgradeCheckEnabled(boolean simUpgradeCheckEnabled) {
        this.simUpgradeCheckEnabled = simUpgradeCheckEnabled;
    }
}
