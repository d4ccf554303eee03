/*
 * Attribute-only element of the PidOptions document, filled through setters; the class has no
 * getters.
 */
package com.torletec.rdlibrary.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Capture options of the PID options. Attributes left null are not written.
 */
@Root(name = "Opts")
public class Opts {

    /**
     * Counts, types, timeout and version are all strings, so values are written exactly as set:
     * for example, setfCount("1") gives fCount="1". No range or format check is made here.
     */
    @Attribute(name = "fCount", required = false)
    private String fCount;

    @Attribute(name = "fType", required = false)
    private String fType;

    @Attribute(name = "iCount", required = false)
    private String iCount;

    @Attribute(name = "iType", required = false)
    private String iType;

    @Attribute(name = "format", required = false)
    private String format;

    @Attribute(name = "pidVer", required = false)
    private String pidVer;

    @Attribute(name = "timeout", required = false)
    private String timeout;

    @Attribute(name = "otp", required = false)
    private String otp;

    /**
     * wadh is carried as an opaque string; nothing here encodes or checks it.
     */
    @Attribute(name = "wadh", required = false)
    private String wadh;

    @Attribute(name = "posh", required = false)
    private String posh;

    @Attribute(name = "env", required = false)
    private String env;

    /**
     * Each setter only stores its value; the attributes reach the XML when the PidOptions holding
     * this Opts is serialized.
     */
    public void setfCount(String fCount) {
        this.fCount = fCount;
    }

    public void setfType(String fType) {
        this.fType = fType;
    }

    public void setiCount(String iCount) {
        this.iCount = iCount;
    }

    public void setiType(String iType) {
        this.iType = iType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPidVer(String pidVer) {
        this.pidVer = pidVer;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setWadh(String wadh) {
        this.wadh = wadh;
    }

    public void setPosh(String posh) {
        this.posh = posh;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
