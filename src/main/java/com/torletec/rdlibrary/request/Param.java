/*
 * Name/value pair mapped to a Param element with name and value attributes, used both when writing
 * capture options and when reading device information.
 */
package com.torletec.rdlibrary.request;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A name/value pair, used in CustOpts and in DeviceInfo's additional_info. Serializable because a
 * list of them is passed as an intent extra.
 */
@Root(name = "Param")
public class Param implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both attributes are optional: a Param read without one leaves that field null, and one
     * written with a null field omits it.
     */
    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "value", required = false)
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
