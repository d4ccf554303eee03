/*
 * Reads the capture result: Resp gives the status and DeviceInfo the device details. Both are
 * optional, so either getter may return null.
 */
package com.torletec.rdlibrary.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The PID_DATA document returned by an RD service capture. Skey, Hmac and Data are carried on
 * untouched as raw XML, so they are not mapped here.
 */
@Root(name = "PidData", strict = false)
public class PidData {

    /**
     * A Resp element present without errCode still fails the read, since PidResp requires that
     * attribute.
     */
    @Element(name = "Resp", required = false)
    private PidResp resp;

    @Element(name = "DeviceInfo", required = false)
    private DeviceInfo deviceInfo;

    public PidResp getResp() {
        return resp;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
