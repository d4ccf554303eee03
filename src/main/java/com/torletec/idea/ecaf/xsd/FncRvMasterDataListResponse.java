/*
 * Holds a master-data list reply mapped to and from XML by the Simple framework. It carries a
 * status code and description, five optional record lists and a required error flag. Callers read
 * a deserialized instance through the getters, and the setters let code fill one in before it is
 * written out.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FncRvMasterDataListResponse")
public class FncRvMasterDataListResponse {

    /**
     * Optional, so reading a reply without this element leaves the field null instead of failing.
     */
    @Element(name = "statusCode", required = false)
    private String statusCode;
    @Element(name = "statusDescription", required = false)
    private String statusDescription;
    /**
     * No name is given, so Simple takes the element name from the field name. An absent list
     * leaves the field null, not empty.
     */
    @ElementList(required = false)
    protected List<FNCNationalityMaster> fncNationalityMaster;
    @ElementList(required = false)
    protected List<VisaTypeMaster> visaTypeMaster;
    @ElementList(required = false)
    protected List<AllPincodes> allPincodes;
    @ElementList(required = false)
    protected List<FNCCafFromMaster> fncCafFromMaster;
    @ElementList(required = false)
    protected List<OperatorListMaster> operatorListMaster;

    /**
     * Unlike every other member this one is required, so reading XML without an error element
     * makes Simple throw rather than default to false.
     */
    @Element(name = "error", required = true)
    private boolean error;

    /**
     * Returns the stored list itself, which may be null. Changes made through it affect this
     * object.
     */
    public List<AllPincodes> getAllPincodes() {
        return allPincodes;
    }

    public List<FNCCafFromMaster> getFncCafFromMaster() {
        return fncCafFromMaster;
    }

    public List<FNCNationalityMaster> getFncNationalityMaster() {
        return fncNationalityMaster;
    }

    public List<OperatorListMaster> getOperatorListMaster() {
        return operatorListMaster;

    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public List<VisaTypeMaster> getVisaTypeMaster() {
        return visaTypeMaster;
    }

    public boolean isError() {
        return error;
    }

    public void setAllPincodes(List<AllPincodes> allPincodes) {
        this.allPincodes = allPincodes;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFncCafFromMaster(List<FNCCafFromMaster> fncCafFromMaster) {
        this.fncCafFromMaster = fncCafFromMaster;
    }

    public void setFncNationalityMaster(List<FNCNationalityMaster> fncNationalityMaster) {
        this.fncNationalityMaster = fncNationalityMaster;
    }

    public void setOperatorListMaster(List<OperatorListMaster> operatorListMaster) {
        this.operatorListMaster = operatorListMaster;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setVisaTypeMaster(List<VisaTypeMaster> visaTypeMaster) {
        this.visaTypeMaster = visaTypeMaster;
    }

}
