/*
 * Root element tying together a version attribute, the capture Opts, and optional CustOpts and
 * Demo children.
 */
package com.torletec.rdlibrary.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The PID_OPTIONS document handed to an RD service capture.
 */
@Root(name = "PidOptions")
public class PidOptions {

    /**
     * ver and opts default to required, so serializing with either one null fails; custOpts and
     * demo are left out when null.
     */
    @Attribute(name = "ver")
    private String ver;

    @Element(name = "Opts")
    private Opts opts;

    @Element(name = "CustOpts", required = false)
    private CustOpts custOpts;

    @Element(name = "Demo", required = false)
    private Demo demo;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setOpts(Opts opts) {
        this.opts = opts;
    }

    public void setCustOpts(CustOpts custOpts) {
        this.custOpts = custOpts;
    }

    public void setDemo(Demo demo) {
        this.demo = demo;
    }
}
