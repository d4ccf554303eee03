/*
 * Maps one PincodeData element to its country, state, city and district strings.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Entry type inside GetPincodeDataResponse's pincodeData array.
 */
@Root(name = "PincodeData")
public class PincodeData {

	/**
	 * All four elements are optional, and a missing one leaves its field null. The class is strict
	 * by default, so under a strict read an unmapped child element fails the read.
	 */
	@Element(name = "country", required = false)
	private String country;

	@Element(name = "state", required = false)
	private String state;

	@Element(name = "city", required = false)
	private String city;

	@Element(name = "district", required = false)
	private String district;

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getDistrict() {
		return district;
	}

	public String getState() {
		return state;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setState(String state) {
		this.state = state;
	}
}
