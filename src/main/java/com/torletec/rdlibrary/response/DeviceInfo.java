/*
 * Read-only view of a DeviceInfo element that keeps only rdsId, srno and additional_info; any
 * other attributes or children are skipped by the non-strict read.
 */
package com.torletec.rdlibrary.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device information returned by an RD service, inside PidData or from its INFO call. Some
 * services put the serial number in a srno attribute, others in an additional_info Param.
 */
@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {

    @Attribute(name = "rdsId", required = false)
    private String rdsId;

    /**
     * All three values are optional, so each getter can return null.
     */
    @Attribute(name = "srno", required = false)
    private String srno;

    @Element(name = "additional_info", required = false)
    private AdditionalInfo additionalInfo;

    public String getRdsId() {
        return rdsId;
    }

    public String getSrno() {
        return srno;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }
}
