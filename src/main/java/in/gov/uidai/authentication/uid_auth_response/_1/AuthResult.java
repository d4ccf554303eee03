/*
 * Values matched by name against the ret attribute of AuthRes.
 */
package in.gov.uidai.authentication.uid_auth_response._1;

/**
 * Lower case, as the ret attribute carries it on the wire.
 */
public enum AuthResult {
    y,
    n
}
