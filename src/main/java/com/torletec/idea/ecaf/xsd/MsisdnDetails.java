/*
 * Describes one mobile number with its category and price, all optional strings, and implements
 * Serializable so instances can also pass through Java serialization.
 */
package com.torletec.idea.ecaf.xsd;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MsisdnDetails")
public class MsisdnDetails implements Serializable{

	@Element(name = "category", required = false)
	private String category;

	@Element(name = "msisdn", required = false)
	private String msisdn;

	/**
	 * Price is kept as text, so any numeric use needs parsing by the caller.
	 */
	@Element(name = "price", required = false)
	private String price;

	public String getCategory() {
		return category;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getPrice() {
		return price;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
