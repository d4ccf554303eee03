/*
 * Read-only view of the result, code, timestamp and error attributes.
 */
package in.gov.uidai.authentication.uid_auth_response._1;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * UIDAI authentication response. The optional Signature element is skipped by the non-strict
 * read.
 */
@Root(name = "AuthRes", strict = false)
public class AuthRes {

    /**
     * Required and read into AuthResult, so a missing ret, or one other than y or n, fails the
     * read.
     */
    @Attribute(name = "ret", required = true)
    private AuthResult ret;

    @Attribute(name = "code", required = false)
    private String code;

    @Attribute(name = "ts", required = false)
    private String ts;

    /**
     * err may be null; it stays a raw string.
     */
    @Attribute(name = "err", required = false)
    private String err;

    public AuthResult getRet() {
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getTs() {
        return ts;
    }

    public String getErr() {
        return err;
    }
}
