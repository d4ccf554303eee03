/*
 * Status of a capture, read from the Resp element.
 */
package com.torletec.rdlibrary.response;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The Resp element of PidData. errCode "0" means the capture succeeded.
 */
@Root(name = "Resp", strict = false)
public class PidResp {

    /**
     * errCode is required, so a Resp without it makes the read fail; errInfo may be null.
     */
    @Attribute(name = "errCode")
    private String errCode;

    @Attribute(name = "errInfo", required = false)
    private String errInfo;

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
