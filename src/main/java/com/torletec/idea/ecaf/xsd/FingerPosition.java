/*
 * Enumerates ten finger positions plus UNKNOWN. fromValue and value convert by exact constant
 * name, so fromValue("left_index") throws IllegalArgumentException.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Root;

@Root(name="FingerPosition")
public enum FingerPosition {

    LEFT_INDEX,
    LEFT_LITTLE,
    LEFT_MIDDLE,
    LEFT_RING,
    LEFT_THUMB,
    RIGHT_INDEX,
    RIGHT_LITTLE,
    RIGHT_MIDDLE,
    RIGHT_RING,
    RIGHT_THUMB,
    UNKNOWN;

    public static FingerPosition fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
