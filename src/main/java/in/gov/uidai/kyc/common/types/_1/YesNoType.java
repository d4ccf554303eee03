/*
 * Upper-case Y or N, read from the ret attribute of KycRes.
 */
package in.gov.uidai.kyc.common.types._1;

public enum YesNoType {
    Y,
    N
}
