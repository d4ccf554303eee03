/*
 * Serializable pair of country and nationality names read from optional child elements; either may
 * be null when its element is missing.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class FNCNationalityMaster implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	@Element(required = false)
	private String country;
	@Element(required = false)
	private String nationality;

	public String getCountry() {
		return country;
	}

	public String getNationality() {
		return nationality;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
}
