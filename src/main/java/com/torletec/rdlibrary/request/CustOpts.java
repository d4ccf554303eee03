/*
 * Optional list of Param name/value pairs; inline means each Param is written straight under
 * CustOpts with no wrapping list element.
 */
package com.torletec.rdlibrary.request;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustOpts")
public class CustOpts {

    @ElementList(inline = true, entry = "Param", required = false)
    private List<Param> params;

    public List<Param> getParams() {
        return params;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }
}
