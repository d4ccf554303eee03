/*
 * Describes a ChoiceNumberRequest XML document of three required strings, mapped by Simple XML
 * through the fields.
 */
package com.torletec.idea.ecaf.xsd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChoiceNumberRequest")
public class ChoiceNumberRequest {
	
	/**
	 * All three are required, so reading XML that lacks one fails, and so does writing an object
	 * with any field null.
	 */
	@Element(name = "circle", required = true)
	private String circle;

	/**
	 * searchCriteria and searchType are free strings here. This class does not check that they
	 * agree, so any pairing reaches the XML.
	 */
	@Element(name = "searchCriteria", required = true)
	private String searchCriteria;

	@Element(name = "searchType", required = true)
	private String searchType;

	/**
	 * circle property 
	 * @return the circle
	 */
	public String getCircle() {
		return circle;
	}

	/**
	 * searchCriteria property 
	 * @return the searchCriteria
	 */
	public String getSearchCriteria() {
		return searchCriteria;
	}

	/**
	 * searchType property 
	 * @return the searchType
	 */
	public String getSearchType() {
		return searchType;
	}

	/**
	 * circle property 
	 * @param circle the circle to set
	 */
	public void setCircle(String circle) {
		this.circle = circle;
	}

	/**
	 * searchCriteria property 
	 * @param searchCriteria the searchCriteria to set
	 */
	public void setSearchCriteria(String searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	/**
	 * searchType property 
	 * @param searchType the searchType to set
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}
