/*
 * Maps a Resp XML element through Simple XML annotations, turning the status, code and ts
 * attributes and the kycRes child into read-only strings. Because strict is false, unknown content
 * is skipped. Because nothing is required, an absent attribute or element leaves its getter
 * returning null.
 */
package in.gov.uidai.kyc.uid_kyc_response._1;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * UIDAI e-KYC response envelope. kycRes holds the Base64 of the KycRes XML.
 */
@Root(name = "Resp", strict = false)
public class Resp {

    @Attribute(name = "status", required = false)
    private String status;

    @Attribute(name = "code", required = false)
    private String code;

    @Attribute(name = "ts", required = false)
    private String ts;

    @Element(name = "kycRes", required = false)
    private String kycRes;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getTs() {
        return ts;
    }

    public String getKycRes() {
        return kycRes;
    }
}
