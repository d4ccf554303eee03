/*
 * Wraps only an optional list of RVResponseList entries under the RvSimUpgradeRequest root; with a
 * null list Simple writes the root element with no children.
 */
package com.torletec.idea.ecaf.xsd;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RvSimUpgradeRequest")
public class RvSimUpgradeRequest {
	@ElementList(required = false)
	protected List<RVResponseList> rvResponseList;

	public List<RVResponseList> getRvResponseList() {
		return this.rvResponseList;
	}

	public void setRvResponseList(List<RVResponseList> rvResponseList) {
		this.rvResponseList = rvResponseList;
	}
}
