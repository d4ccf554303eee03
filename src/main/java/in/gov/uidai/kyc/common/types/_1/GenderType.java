/*
 * Gender values for the Poi block of KycRes; any other value fails the read.
 */
package in.gov.uidai.kyc.common.types._1;

public enum GenderType {
    M,
    F,
    T
}
