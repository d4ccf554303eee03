/*
 * Holds thirteen optional strings with no logic: the first nine make up an address, and the last
 * four are named house number, street address, locality and care-of. Several slots have both a
 * numbered accessor and a named one that reach the same field, so a write through either shows up
 * through both. Because it is Serializable, a whole address can be passed in an Intent or Bundle.
 */
package ecs.com.ideacaf.utils;

import java.io.Serializable;

public class SimpleRecord implements Serializable {
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    private String fifthValue;
    private String sixthValue;
    /**
     * Slots ten to thirteen have no numbered accessors. They are reached only through the
     * house-number, street-address, locality and care-of methods.
     */
    private String seventhValue, eighthValue, ninthValue, tenthValue, eleventhValue, twelfthValue, thirteenthValue;

    public String getFirstValue() {
        return firstValue;
    }

    /**
     * Address lines one to three, district and landmark can be written only through the numbered
     * setters, because there are no named setters for them.
     */
    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    public String getFifthValue() {
        return fifthValue;
    }

    public void setFifthValue(String fifthValue) {
        this.fifthValue = fifthValue;
    }

    public String getSixthValue() {
        return sixthValue;
    }

    public void setSixthValue(String sixthValue) {
        this.sixthValue = sixthValue;
    }

    public String getSeventhValue() {
        return seventhValue;
    }

    public void setSeventhValue(String seventhValue) {
        this.seventhValue = seventhValue;
    }

    public String getEighthValue() {
        return eighthValue;
    }

    public void setEighthValue(String eighthValue) {
        this.eighthValue = eighthValue;
    }

    public String getNinthValue() {
        return ninthValue;
    }

    public void setNinthValue(String ninthValue) {
        this.ninthValue = ninthValue;
    }

    /**
     * The tenth slot. setHouseNumber is its only writer.
     */
    public String getHouseNumber() {
        return tenthValue;
    }

    public void setHouseNumber(String tenthValue) {
        this.tenthValue = tenthValue;
    }

    public String getStreetAddress() {
        return eleventhValue;
    }

    public void setStreetAddress(String eleventhValue) {
        this.eleventhValue = eleventhValue;
    }

    public String getLocality() {
        return twelfthValue;
    }

    public void setLocality(String twelfthValue) {
        this.twelfthValue = twelfthValue;
    }

    /**
     * The thirteenth slot. It is unrelated to CustomerRecord.getCareOf, which keeps its own
     * string.
     */
    public String getCareOf() {
        return thirteenthValue;
    }

    public void setCareOf(String thirteenthValue) {
        this.thirteenthValue = thirteenthValue;
    }

    /*
     * Named views of the first nine slots, in the order KycUtils.buildAddress fills them: three
     * address lines, then city, district, state, landmark, pincode and country.
     */
    public String getAddress1() {
        return firstValue;
    }

    public String getAddress2() {
        return secondValue;
    }

    public String getAddress3() {
        return thirdValue;
    }

    public String getCity() {
        return fourthValue;
    }

    /**
     * Writes the same field as setFourthValue, so whichever of the two is called later wins.
     */
    public void setCity(String city) {
        this.fourthValue = city;
    }

    public String getDistrict() {
        return fifthValue;
    }

    public String getState() {
        return sixthValue;
    }

    /**
     * Writes the same field as setSixthValue, which getState reads.
     */
    public void setState(String state) {
        this.sixthValue = state;
    }

    public String getLandmark() {
        return seventhValue;
    }

    public String getPincode() {
        return eighthValue;
    }

    /**
     * Writes the same field as setEighthValue; no digit or length rule is applied.
     */
    public void setPincode(String pincode) {
        this.eighthValue = pincode;
    }

    public String getCountry() {
        return ninthValue;
    }

    /**
     * Writes the same field as setNinthValue.
     */
    public void setCountry(String country) {
        this.ninthValue = country;
    }
}
