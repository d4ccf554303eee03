/*
 * Reads a KycRes document into nested objects. The root holds the result attributes and an
 * optional Rar, then UidData with the resident's uid, a Poi block of identity fields, a Poa block
 * of address fields and the photo. Every class is non-strict, so unmapped content is skipped, and
 * every getter apart from getRet may return null.
 */
package in.gov.uidai.kyc.uid_kyc_response._1;

import in.gov.uidai.kyc.common.types._1.GenderType;
import in.gov.uidai.kyc.common.types._1.YesNoType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * UIDAI e-KYC response. Rar holds the Base64 of the AuthRes XML, and Pht the Base64 of the
 * resident's photo.
 */
@Root(name = "KycRes", strict = false)
public class KycRes {

    /**
     * ret uses the upper-case YesNoType, unlike AuthRes, which uses the lower-case AuthResult; a
     * missing or different value fails the read.
     */
    @Attribute(name = "ret", required = true)
    private YesNoType ret;

    @Attribute(name = "code", required = false)
    private String code;

    @Attribute(name = "ts", required = false)
    private String ts;

    @Attribute(name = "err", required = false)
    private String err;

    /**
     * Kept as the Base64 text; nothing here decodes it.
     */
    @Element(name = "Rar", required = false)
    private String rar;

    /**
     * Optional, so callers must check for null before reaching Poi, Poa or Pht.
     */
    @Element(name = "UidData", required = false)
    private UidData uidData;

    public YesNoType getRet() {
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

    public String getRar() {
        return rar;
    }

    public UidData getUidData() {
        return uidData;
    }

    /**
     * Resident data block; uid is read as a string and the photo as its Base64 text, without
     * decoding.
     */
    @Root(name = "UidData", strict = false)
    public static class UidData {

        @Attribute(name = "uid", required = false)
        private String uid;

        @Element(name = "Poi", required = false)
        private Poi poi;

        @Element(name = "Poa", required = false)
        private Poa poa;

        @Element(name = "Pht", required = false)
        private String pht;

        public String getUid() {
            return uid;
        }

        public Poi getPoi() {
            return poi;
        }

        public Poa getPoa() {
            return poa;
        }

        public String getPht() {
            return pht;
        }
    }

    /**
     * Identity fields are read as strings, apart from gender; dob is not parsed, so its format is
     * whatever the response carries.
     */
    @Root(name = "Poi", strict = false)
    public static class Poi {

        @Attribute(name = "name", required = false)
        private String name;

        @Attribute(name = "dob", required = false)
        private String dob;

        /**
         * Read into GenderType by name, so only M, F or T are accepted and any other text fails
         * the read.
         */
        @Attribute(name = "gender", required = false)
        private GenderType gender;

        @Attribute(name = "phone", required = false)
        private String phone;

        @Attribute(name = "email", required = false)
        private String email;

        public String getName() {
            return name;
        }

        public String getDob() {
            return dob;
        }

        public GenderType getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * Address block; every part is an optional string attribute, so any combination may be null.
     */
    @Root(name = "Poa", strict = false)
    public static class Poa {

        @Attribute(name = "co", required = false)
        private String co;

        @Attribute(name = "house", required = false)
        private String house;

        @Attribute(name = "street", required = false)
        private String street;

        @Attribute(name = "lm", required = false)
        private String lm;

        @Attribute(name = "loc", required = false)
        private String loc;

        @Attribute(name = "vtc", required = false)
        private String vtc;

        @Attribute(name = "subdist", required = false)
        private String subdist;

        @Attribute(name = "dist", required = false)
        private String dist;

        @Attribute(name = "state", required = false)
        private String state;

        /**
         * pc and po are strings too, so a value with leading zeros keeps them.
         */
        @Attribute(name = "pc", required = false)
        private String pc;

        @Attribute(name = "po", required = false)
        private String po;

        public String getCo() {
            return co;
        }

        public String getHouse() {
            return house;
        }

        public String getStreet() {
            return street;
        }

        public String getLm() {
            return lm;
        }

        public String getLoc() {
            return loc;
        }

        public String getVtc() {
            return vtc;
        }

        public String getSubdist() {
            return subdist;
        }

        public String getDist() {
            return dist;
        }

        public String getState() {
            return state;
        }

        public String getPc() {
            return pc;
        }

        public String getPo() {
            return po;
        }
    }
}
