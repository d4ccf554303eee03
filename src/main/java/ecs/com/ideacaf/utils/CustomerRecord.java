package ecs.com.ideacaf.utils;

import com.torletec.idea.ecaf.xsd.Circle;
import com.torletec.idea.ecaf.xsd.CircleOperator;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Field bag for one customer application, also usable wherever a UserSession is expected. Its
 * getUserId returns a label, not an identifier. Fields are named only by number and the accessors
 * are not in numeric order. A field may have only a getter or only a setter, so check each
 * accessor by name before assuming a round trip.
 */
public class CustomerRecord implements UserSession {

    /**
     * Every String field starts null and stays null until its setter runs. No setter checks, trims
     * or copies its input.
     */
    private String value1, value2, value3, value4, value5, value6, value7, value8,
            value9, value10, value11, value12, value13, value14, value15, value16, value17, value18, value19, value20, value21, value22,
            value23, value24, value25;
    private SimpleRecord value26;
    private String value27, value28;
    /**
     * Defaults to 0 until setTotalCompetitorConnections is called.
     */
    private int value29;
    private String value30, value31, value32, value33, value34, value35;
    /**
     * Null until set; getUserId treats a null type as prepaid.
     */
    private ConnectionType value36;
    /**
     * The Date is held by reference. Changing the object passed to setCafReceivedDate, or the one
     * getCafReceivedDate returns, changes this record too.
     */
    private Date value37;
    private String value38, value39, value40, value41, value42, value43, value44, value45, value46, value47, value48,
            value49, value50, value51, value52;
    private List<Circle> value53;
    private SimpleRecord value54;
    private String value55, value56, value57, value58, value59, value60, value61, value62, value63, value64, value65,
            value66, value67, value68, value69, value70, value71, value72, value73, value74, value75, value76, value77,
            value78, value79, value80;
    private List<CircleOperator> value81;
    /**
     * Default false, like value97 and value98 below.
     */
    private boolean value82;
    private String value83, value84, value85, value86, value87, value88, value89, value90, value91, value92, value93,
            value94, value95, value96;
    /**
     * Takes priority over value36 when getUserId builds its label.
     */
    private boolean value97;
    private boolean value98;
    private String value99, value100, value101, value102;
    private String value103, value104, value105, value106, value107, value108, value109, value110, value111, value112,
            value113, value114, value115, value116, value117, value118, value119, value120, value121, value122,
            value123, value124, value125, value126;
    /**
     * Starts as an empty list, so getRvResponseList returns null only after setRvResponseList(null).
     */
    private ArrayList<RVResponseList> value127 = new ArrayList<>();
    /**
     * The direct-agent and SIM-upgrade-check flags. No screen sets the first, so it stays false;
     * the SIM-upgrade check is on for re-verification records (ShowSubAgentListActivity).
     */
    private boolean value128, value129;

    public String getLocalRefContactNumber() {
        return value62;
    }

    public void setLocalRefName(String value61) {
        this.value61 = value61;
    }

    public String getLocalRefAddress1() {
        return value63;
    }

    public void setCustomerFirstName(String value19) {
        this.value19 = value19;
    }

    public String getLocalRefName() {
        return value61;
    }

    public void setCustomerFatherLastName(String value24) {
        this.value24 = value24;
    }

    public String getCustomerFirstName() {
        return value19;
    }

    public void setCustomerMiddleName(String value20) {
        this.value20 = value20;
    }

    public String getCustomerFatherLastName() {
        return value24;
    }

    public void setCustomerFatherFirstName(String value22) {
        this.value22 = value22;
    }

    public String getCustomerMiddleName() {
        return value20;
    }

    public void setCustomerFatherMiddleName(String value23) {
        this.value23 = value23;
    }

    public String getCustomerFatherFirstName() {
        return value22;
    }

    public void setCustomerGender(String value25) {
        this.value25 = value25;
    }

    public String getCustomerFatherMiddleName() {
        return value23;
    }

    public void setCustomerLastName(String value21) {
        this.value21 = value21;
    }

    public String getCustomerGender() {
        return value25;
    }

    public void setPoiDocumentType(String value55) {
        this.value55 = value55;
    }

    public SimpleRecord getPermanentAddress() {
        return value26;
    }

    public void setPoiDocumentNumber(String value56) {
        this.value56 = value56;
    }

    public String getCustomerLastName() {
        return value21;
    }

    public void setPoiDocumentIssuingAuthority(String value57) {
        this.value57 = value57;
    }

    public String getPoiDocumentType() {
        return value55;
    }

    public void setPoaDocumentType(String value58) {
        this.value58 = value58;
    }

    public String getPoiDocumentNumber() {
        return value56;
    }

    public void setPoaDocumentNumber(String value59) {
        this.value59 = value59;
    }

    public String getPoiDocumentIssuingAuthority() {
        return value57;
    }

    public void setPoaDocumentIssuingAuthority(String value60) {
        this.value60 = value60;
    }

    public String getPoaDocumentType() {
        return value58;
    }

    public void setAlternateMobileNumber2(String value34) {
        this.value34 = value34;
    }

    public String getPoaDocumentNumber() {
        return value59;
    }

    public void setCustomerMobile(String value35) {
        this.value35 = value35;
    }

    public String getPoaDocumentIssuingAuthority() {
        return value60;
    }

    public void setFullSimNumber(String value38) {
        this.value38 = value38;
    }

    public SimpleRecord getCustomerLocalAddress() {
        return value54;
    }

    public void setNsmVerificationTime(String value39) {
        this.value39 = value39;
    }

    public ConnectionType getConnectionType() {
        return value36;
    }

    public void setUpcCode(String value40) {
        this.value40 = value40;
    }

    public String getAlternateMobileNumber2() {
        return value34;
    }

    public void setPreviousCircle(String value41) {
        this.value41 = value41;
    }

    public String getCustomerMobile() {
        return value35;
    }

    public void setPreviousServiceProvider(String value42) {
        this.value42 = value42;
    }

    public String getFullSimNumber() {
        return value38;
    }

    public void setNationality(String value43) {
        this.value43 = value43;
    }

    public String getNsmVerificationTime() {
        return value39;
    }

    public void setProfession(String value44) {
        this.value44 = value44;
    }

    public String getUpcCode() {
        return value40;
    }

    /**
     * The first of the four login tokens. No getter reads value45 back.
     */
    public void setEmail(String value45) {
        this.value45 = value45;
    }

    public String getPreviousCircle() {
        return value41;
    }

    public void setFullName(String value46) {
        this.value46 = value46;
    }

    public String getPreviousServiceProvider() {
        return value42;
    }

    public void setDob(String value48) {
        this.value48 = value48;
    }

    // Describes the application: re-verification, postpaid or prepaid connection
    @Override
    public String getUserId() {
        // If value97 is true, the re-verification label wins whatever value36 holds. Otherwise
        // only Postpaid gives the postpaid label; both Prepaid and null give the prepaid one.
        // Example: value97=false with value36=null gives "Prepaid Connection".
        return value97 ? "Customer Reverification" : value36 == ConnectionType.Postpaid ? "Postpaid Connection" : "Prepaid Connection";
    }

    public void setTotalCompetitorConnections(int value29) {
        this.value29 = value29;
    }

    /**
     * Keeps the caller's SimpleRecord itself, so later changes to it show up through getPermanentAddress.
     */
    public void setPermanentAddress(SimpleRecord value26) {
        this.value26 = value26;
    }

    /**
     * Changing the type changes the label getUserId returns, unless value97 is true.
     */
    public void setConnectionType(ConnectionType type) {
        this.value36 = type;
    }

    public void setPassportImage4(String value99) {
        this.value99 = value99;
    }

    /**
     * Stores the caller's list itself, replacing the initial empty list. Later edits by the caller
     * are visible here, and a null argument makes getRvResponseList return null.
     */
    public void setRvResponseList(ArrayList<RVResponseList> responseLists) {
        this.value127 = responseLists;
    }

    /**
     * See value37: the Date is stored by reference.
     */
    public void setCafReceivedDate(Date date) {
        this.value37 = date;
    }

    /**
     * Kept by reference; later edits to the caller's list are visible through getCircles.
     */
    public void setCircles(List<Circle> circleList) {
        this.value53 = circleList;
    }

    public void setMnp(boolean value98) {
        this.value98 = value98;
    }

    public String getConsumerType() {
        return value78;
    }

    public void setCustomerPermanentAddress2(String value107) {
        this.value107 = value107;
    }

    public String getCustomerStatus() {
        return value79;
    }

    public void setCustomerPermanentAddress3(String value108) {
        this.value108 = value108;
    }

    public String getDateOfBirth() {
        return value27;
    }

    public void setCustomerPermanentAddressLandmark(String value109) {
        this.value109 = value109;
    }

    public String getAddOnServices() {
        return value80;
    }

    public void setCustomerPermanentAddressPincode(String value110) {
        this.value110 = value110;
    }

    public String getVisaImage3() {
        return value103;
    }

    public void setCustomerPermanentCountry(String value111) {
        this.value111 = value111;
    }

    public String getVisaImage4() {
        return value104;
    }

    public void setCustomerPermanentState(String value112) {
        this.value112 = value112;
    }

    public String getVisaImage5() {
        return value105;
    }

    public void setCustomerPermanentCity(String value113) {
        this.value113 = value113;
    }

    public String getCustomerPermanentAddress1() {
        return value106;
    }

    public void setCustomerPermanentDistrict(String value114) {
        this.value114 = value114;
    }

    public String getCustomerSalutation() {
        return value18;
    }

    public void setCustomerResidentialAddress1(String value115) {
        this.value115 = value115;
    }

    public String getCustomerPermanentAddress2() {
        return value107;
    }

    public void setCustomerResidentialAddress2(String value116) {
        this.value116 = value116;
    }

    public String getCustomerPermanentAddress3() {
        return value108;
    }

    public void setCustomerResidentialAddress3(String value117) {
        this.value117 = value117;
    }

    public String getCustomerPermanentAddressLandmark() {
        return value109;
    }

    public void setCustomerResidentialAddressLandmark(String value118) {
        this.value118 = value118;
    }

    public String getCustomerPermanentAddressPincode() {
        return value110;
    }

    public void setCustomerResidentialAddressPincode(String value119) {
        this.value119 = value119;
    }

    public String getCustomerPermanentCountry() {
        return value111;
    }

    public void setCustomerResidentialCountry(String value120) {
        this.value120 = value120;
    }

    public String getCustomerPermanentState() {
        return value112;
    }

    public void setCustomerResidentialState(String value121) {
        this.value121 = value121;
    }

    public String getCustomerPermanentCity() {
        return value113;
    }

    public void setCustomerResidentialCity(String value122) {
        this.value122 = value122;
    }

    public String getCustomerPermanentDistrict() {
        return value114;
    }

    public void setCustomerResidentialDistrict(String value123) {
        this.value123 = value123;
    }

    public String getCustomerResidentialAddress1() {
        return value115;
    }

    public void setValue124(String value124) {
        this.value124 = value124;
    }

    public String getCustomerResidentialAddress2() {
        return value116;
    }

    public void setValue125(String value125) {
        this.value125 = value125;
    }

    public String getCustomerResidentialAddress3() {
        return value117;
    }

    public void setValue126(String value126) {
        this.value126 = value126;
    }

    public String getCustomerResidentialAddressLandmark() {
        return value118;
    }

    public void setCafNumber(String value1) {
        this.value1 = value1;
    }

    public String getCustomerResidentialAddressPincode() {
        return value119;
    }

    public void setProductType(String value2) {
        this.value2 = value2;
    }

    public String getCustomerResidentialCountry() {
        return value120;
    }

    public void setAgentAadhaarNumber(String value3) {
        this.value3 = value3;
    }

    public String getCustomerResidentialState() {
        return value121;
    }

    public void setAgentName(String value4) {
        this.value4 = value4;
    }

    public String getCustomerResidentialCity() {
        return value122;
    }

    public void setAgentCircle(String value5) {
        this.value5 = value5;
    }

    public String getCustomerResidentialDistrict() {
        return value123;
    }

    public void setAgentKycResponseXml(String value6) {
        this.value6 = value6;
    }

    public String getNationality() {
        return value43;
    }

    public void setGender(String value47) {
        this.value47 = value47;
    }

    public String getProfession() {
        return value44;
    }

    public void setPanGir(String value49) {
        this.value49 = value49;
    }

    /**
     * Returns the stored Date itself, so mutating it alters this record.
     */
    public Date getCafReceivedDate() {
        return value37;
    }

    public void setCustomerCategory(String value50) {
        this.value50 = value50;
    }

    public List<Circle> getCircles() {
        return value53;
    }

    public void setLicensedServiceArea(String value83) {
        this.value83 = value83;
    }

    public List<CircleOperator> getCircleOperators() {
        return value81;
    }

    public void setValueAddedService(String value84) {
        this.value84 = value84;
    }

    public String getPanGir() {
        return value49;
    }

    public void setPosCode(String value85) {
        this.value85 = value85;
    }

    public String getCustomerCategory() {
        return value50;
    }

    public void setPassportNumber(String value86) {
        this.value86 = value86;
    }

    /**
     * Returns what setAuthToken stored, or null before that call; no other setter writes value51.
     */
    public String getDeviceSerialNumber() {
        return value51;
    }

    public void setPassportExpiryDate(String value87) {
        this.value87 = value87;
    }

    /**
     * Returns what setSessionId stored, or null before that call; no other setter writes value52.
     */
    public String getDeviceModel() {
        return value52;
    }

    public void setVisaType(String value88) {
        this.value88 = value88;
    }

    public String getLicensedServiceArea() {
        return value83;
    }

    public void setVisaNumber(String value89) {
        this.value89 = value89;
    }

    public String getValueAddedService() {
        return value84;
    }

    public void setVisaExpiryDate(String value90) {
        this.value90 = value90;
    }

    public String getPosCode() {
        return value85;
    }

    public void setCompetitorConnections(String value91) {
        this.value91 = value91;
    }

    public String getPassportNumber() {
        return value86;
    }

    public void setCafFormDetails(String value92) {
        this.value92 = value92;
    }

    public String getPassportExpiryDate() {
        return value87;
    }

    public void setProfileImage(String value93) {
        this.value93 = value93;
    }

    public String getVisaType() {
        return value88;
    }

    public void setPassportImage1(String value94) {
        this.value94 = value94;
    }

    public String getVisaNumber() {
        return value89;
    }

    public void setPassportImage2(String value95) {
        this.value95 = value95;
    }

    public String getVisaExpiryDate() {
        return value90;
    }

    public void setPassportImage3(String value96) {
        this.value96 = value96;
    }

    public String getCompetitorConnections() {
        return value91;
    }

    public void setConsumerType(String value78) {
        this.value78 = value78;
    }

    public String getCafFormDetails() {
        return value92;
    }

    public void setCustomerStatus(String value79) {
        this.value79 = value79;
    }

    public String getProfileImage() {
        return value93;
    }

    public void setDateOfBirth(String value27) {
        this.value27 = value27;
    }

    public String getPassportImage1() {
        return value94;
    }

    public void setAddOnServices(String value80) {
        this.value80 = value80;
    }

    public String getPassportImage2() {
        return value95;
    }

    public void setVisaImage3(String value103) {
        this.value103 = value103;
    }

    public String getPassportImage3() {
        return value96;
    }

    public void setVisaImage4(String value104) {
        this.value104 = value104;
    }

    public void setVisaImage5(String value105) {
        this.value105 = value105;
    }

    public boolean isOutstationCustomer() {
        return value82;
    }

    public void setCustomerPermanentAddress1(String value106) {
        this.value106 = value106;
    }

    public boolean isReverificationFlow() {
        return value97;
    }

    /**
     * Returns the live list, so adding to or removing from it changes this record.
     */
    public ArrayList<RVResponseList> getRvResponseList() {
        return value127;
    }

    public void setCustomerSalutation(String value18) {
        this.value18 = value18;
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
    public void setCustomerLocalAddress(SimpleRecord value54) {
        this.value54 = value54;
    }

    public void setPassportImage5(String value100) {
        this.value100 = value100;
    }

    /**
     * Kept by reference; later edits to the caller's list are visible through getCircleOperators.
     */
    public void setCircleOperators(List<CircleOperator> value81) {
        this.value81 = value81;
    }

    public void setOutstationCustomer(boolean value82) {
        this.value82 = value82;
    }

    public String getValue124() {
        return value124;
    }

    public void setAgentKycReferenceNumber(String value7) {
        this.value7 = value7;
    }

    public String getValue125() {
        return value125;
    }

    public void setCustomerAadhaarNumber(String value12) {
        this.value12 = value12;
    }

    public String getValue126() {
        return value126;
    }

    public void setCustomerSignatureType(String value17) {
        this.value17 = value17;
    }

    public String getCafNumber() {
        return value1;
    }

    public void setAgentKycTimestamp(String value8) {
        this.value8 = value8;
    }

    public String getProductType() {
        return value2;
    }

    public void setAgentAuthResCode(String value9) {
        this.value9 = value9;
    }

    public String getAgentAadhaarNumber() {
        return value3;
    }

    public void setAgentOutstationAuthData(String value10) {
        this.value10 = value10;
    }

    public String getAgentName() {
        return value4;
    }

    public void setAgentAuthData(String value11) {
        this.value11 = value11;
    }

    public String getAgentCircle() {
        return value5;
    }

    public void setCustomerKycResponseXml(String value13) {
        this.value13 = value13;
    }

    public String getAgentKycResponseXml() {
        return value6;
    }

    public void setCustomerKycReferenceNumber(String value14) {
        this.value14 = value14;
    }

    public String getAgentKycReferenceNumber() {
        return value7;
    }

    public void setCustomerKycTimestamp(String value15) {
        this.value15 = value15;
    }

    public String getCustomerAadhaarNumber() {
        return value12;
    }

    public void setCustomerAuthData(String value16) {
        this.value16 = value16;
    }

    public String getCustomerSignatureType() {
        return value17;
    }

    public String getAgentKycTimestamp() {
        return value8;
    }

    public String getAgentAuthResCode() {
        return value9;
    }

    public String getAgentOutstationAuthData() {
        return value10;
    }

    public String getAgentAuthData() {
        return value11;
    }

    public String getCustomerKycResponseXml() {
        return value13;
    }

    public String getCustomerKycReferenceNumber() {
        return value14;
    }

    public String getCustomerKycTimestamp() {
        return value15;
    }

    public String getCustomerAuthData() {
        return value16;
    }

    /**
     * The UserSession mobile number is value46, which only setFullName supplies. FingerCaptureActivity
     * sends it as the Startek device key.
     */
    @Override
    public String getMobileNumber() {
        return value46;
    }

    public void setVisaImage1(String value101) {
        this.value101 = value101;
    }

    /**
     * Setting this to true makes getUserId report re-verification regardless of value36.
     */
    public void setReverificationFlow(boolean value97) {
        this.value97 = value97;
    }

    /**
     * The UserSession email address is value47, which only setGender supplies. FingerCaptureActivity
     * sends it, Base64-encoded, as the Secugen device key.
     */
    @Override
    public String getEmailAddress() {
        return value47;
    }

    public void setVisaImage2(String value102) {
        this.value102 = value102;
    }

    public String getPassportImage4() {
        return value99;
    }

    /**
     * The auth token lands in value51, and getDeviceSerialNumber reads it back.
     */
    @Override
    public void setAuthToken(String value51) {
        this.value51 = value51;
    }

    public String getPassportImage5() {
        return value100;
    }

    /**
     * The session id lands in value52, and getDeviceModel reads it back.
     */
    @Override
    public void setSessionId(String value52) {
        this.value52 = value52;
    }

    public String getVisaImage1() {
        return value101;
    }

    public void setLocalRefState(String value69) {
        this.value69 = value69;
    }

    public String getVisaImage2() {
        return value102;
    }

    public void setCustomerEmailAddress(String value30) {
        this.value30 = value30;
    }

    public String getLocalRefState() {
        return value69;
    }

    public void setPhoneNumber(String value31) {
        this.value31 = value31;
    }

    public String getCustomerEmailAddress() {
        return value30;
    }

    public void setCustomerAlternateMobileNumber(String value32) {
        this.value32 = value32;
    }

    public String getCustomerAlternateMobileNumber() {
        return value32;
    }

    public void setLocalRefFlag(String value33) {
        this.value33 = value33;
    }

    public String getCareOf() {
        return value75;
    }

    public void setCareOf(String value75) {
        this.value75 = value75;
    }

    public String getPaymentBankConsent() {
        return value76;
    }

    public void setPaymentBankConsent(String value76) {
        this.value76 = value76;
    }

    /**
     * Returns 0 when never set, which looks the same as an explicit 0.
     */
    public int getTotalCompetitorConnections() {
        return value29;
    }

    public void setDataConsentFlag(String value77) {
        this.value77 = value77;
    }

    public String getState() {
        return value28;
    }

    public void setCareOfFlag(String value74) {
        this.value74 = value74;
    }

    public String getDataConsentFlag() {
        return value77;
    }

    public void setLocalRefOutcallingPosContactNumber(String value73) {
        this.value73 = value73;
    }

    public String getCareOfFlag() {
        return value74;
    }

    public void setLocalRefAddress2(String value64) {
        this.value64 = value64;
    }

    public String getLocalRefOutcallingPosContactNumber() {
        return value73;
    }

    public void setLocalRefAddress3(String value65) {
        this.value65 = value65;
    }

    public String getLocalRefAddress2() {
        return value64;
    }

    public void setLocalRefLandmark(String value66) {
        this.value66 = value66;
    }

    public String getLocalRefAddress3() {
        return value65;
    }

    public void setLocalRefCity(String value67) {
        this.value67 = value67;
    }

    public String getLocalRefLandmark() {
        return value66;
    }

    public void setLocalRefPincode(String value70) {
        this.value70 = value70;
    }

    public String getLocalRefCity() {
        return value67;
    }

    public void setLocalRefCountry(String value71) {
        this.value71 = value71;
    }

    public String getLocalRefPincode() {
        return value70;
    }

    public void setLocalRefVerificationStatus(String value72) {
        this.value72 = value72;
    }

    public String getLocalRefCountry() {
        return value71;
    }

    public void setLocalRefDistrict(String value68) {
        this.value68 = value68;
    }

    public String getLocalRefVerificationStatus() {
        return value72;
    }

    public void setLocalRefContactNumber(String value62) {
        this.value62 = value62;
    }

    public String getLocalRefDistrict() {
        return value68;
    }

    public void setLocalRefAddress1(String value63) {
        this.value63 = value63;
    }

    public boolean isDirectAgent() {
        return value128;
    }

    public boolean isSimUpgradeCheckEnabled() {
        return value129;
    }

    public void setSimUpgradeCheckEnabled(boolean value129) {
        this.value129 = value129;
    }
}
