/*
 * Read-only holder. Each Param sits inline under additional_info, other children are skipped, and
 * params may be null when no Param is present.
 */
package com.torletec.rdlibrary.response;

import com.torletec.rdlibrary.request.Param;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The additional_info element of DeviceInfo: vendor-specific name/value pairs.
 */
@Root(name = "additional_info", strict = false)
public class AdditionalInfo {

    @ElementList(inline = true, entry = "Param", required = false)
    private List<Param> params;

    public List<Param> getParams() {
        return params;
    }
}
