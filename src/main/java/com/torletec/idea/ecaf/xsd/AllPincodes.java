/*
 * Serializable holder for a single optional pincodes element, kept as one string and left null
 * when absent.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class AllPincodes implements Serializable {
	private static final long serialVersionUID = 1L;
	@Element(required = false)
	private String pincodes;

	public String getPincodes() {
		return pincodes;
	}

	public void setPincodes(String pincodes) {
		this.pincodes = pincodes;
	}
}
