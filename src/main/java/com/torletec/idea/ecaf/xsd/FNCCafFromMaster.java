/*
 * Serializable holder for one optional cafFrom element, kept as a string and left null when the
 * XML omits it.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class FNCCafFromMaster implements Serializable{

	private static final long serialVersionUID = 1L;
	@Element(required = false)
	private String cafFrom;

	public String getCafFrom() {
		return cafFrom;
	}

	public void setCafFrom(String cafFrom) {
		this.cafFrom = cafFrom;
	}
}
