/*
 * Carries a msisdn and a upcPrefix as the UPCRequest XML root element, read and written through
 * Simple XML annotations.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UPCRequest")
public class UPCRequest implements Serializable {

	/**
	 * Both elements are optional, so a missing one leaves its field null when the XML is read.
	 */
	@Element(name = "msisdn", required = false)
	private String msisdn;
	@Element(name = "upcPrefix", required = false)
	private String upcPrefix;

	public String getMsisdn() {
		return msisdn;
	}

	public String getUpcPrefix() {
		return upcPrefix;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setUpcPrefix(String upcPrefix) {
		this.upcPrefix = upcPrefix;
	}

}
