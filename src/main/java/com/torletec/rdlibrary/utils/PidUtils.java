/*
 * Masks PID XML for logging.
 */
package com.torletec.rdlibrary.utils;

public class PidUtils {

    /**
     * A copy of the PID XML fit for logging: the contents of Skey, Hmac and Data are masked.
     */
    public static String maskPIDXml(String pidXml) {
        // For example, <Data type="X">abc</Data> becomes <Data type="X">****</Data>; null input
        // throws.
        return pidXml.replaceAll("(<(Skey|Hmac|Data)\\b[^>]*>)[^<]*(</\\2>)", "$1****$3");
    }
}
